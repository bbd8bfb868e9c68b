/*
 * Compass directions for cart motion plus OMITTED, which is parsed from a one-letter code.
 */
package me.galvevan.mikumsp.Utilities;

public enum State
{
    EAST,WEST,SOUTH,NORTH,OMITTED;

    public static State getState(String state)
    {
        // Lowercasing makes "E" and "e" equivalent; a null input throws NullPointerException, and
        // any other letter throws IllegalArgumentException.
        state = state.toLowerCase();
        switch (state) 
        {
            case "e":
                return EAST;
            case "w":
                return WEST;
            case "s":
                return SOUTH;
            case "n":
                return NORTH;
            case "o":
                return OMITTED;
            default:
                throw new IllegalArgumentException();
        }
    }
}
