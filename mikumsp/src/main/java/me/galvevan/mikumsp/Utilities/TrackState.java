/*
 * Classifies rail shapes by searching a text for a "shape=..." fragment, returning one of four
 * curves, two straights or four slopes, and NULL when none of them is found.
 */
package me.galvevan.mikumsp.Utilities;

public enum TrackState
{
    NORTH_EAST,NORTH_WEST,SOUTH_EAST,SOUTH_WEST,
    Z_STRAIGHT,X_STRAIGHT, NORTH_SLOPE, SOUTH_SLOPE, 
    EAST_SLOPE, WEST_SLOPE, NULL;
    
    public static TrackState getTrackState(String s)
    {
        // Checks run in order and the first substring found wins. For example, text containing
        // "shape=north_south" gives Z_STRAIGHT. Because this uses contains, the fragment may
        // appear anywhere in the text, and a null input throws.
        if(s.contains("shape=north_east"))
            return NORTH_EAST;
        else if(s.contains("shape=north_west"))
            return NORTH_WEST;
        else if(s.contains("shape=south_east"))
            return SOUTH_EAST;
        else if(s.contains("shape=south_west"))
            return SOUTH_WEST;
        else if(s.contains("shape=north_south"))
            return Z_STRAIGHT;
        else if(s.contains("shape=east_west"))
            return X_STRAIGHT;
        else if(s.contains("shape=ascending_north"))
            return NORTH_SLOPE;
        else if(s.contains("shape=ascending_south"))
            return SOUTH_SLOPE;
        else if(s.contains("shape=ascending_east"))
            return EAST_SLOPE;
        else if(s.contains("shape=ascending_west"))
            return WEST_SLOPE;
        else
            return NULL;
    }
}
