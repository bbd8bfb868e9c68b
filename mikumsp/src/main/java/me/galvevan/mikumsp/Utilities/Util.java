/*
 * Parsing helpers that split strings such as "12.5kmh" into a number and a unit suffix, plus
 * conversions between State and axis-aligned vectors.
 */
package me.galvevan.mikumsp.Utilities;

import java.util.Arrays;

import org.bukkit.util.Vector;

public class Util
{
    public static int split(String s)
    {
        // Grows the prefix one character at a time and stops at the first prefix that fails to
        // parse. For "12.5kmh", the prefix "12.5k" fails, giving 4. A leading "-" or "." fails at
        // once and gives 0, and an empty string gives 0.
        for(int i = 1; i<=s.length();i++)
            try
            {
                String prefix = s.substring(0, i);
                Double.parseDouble(prefix);
            }
            catch(Exception e)
            {
                return i-1;
            }
        return s.length();
    }

    public static double data(String s)
    {
        int index = split(s);
        try
        {
            Double.parseDouble(s.substring(0, index));
            return Double.parseDouble(s.substring(0, index));
        } catch(Exception e){return -1;}
    }

    public static String unit(String s)
    {
        int index = split(s);
        // A fully numeric string, including the empty string, has nothing left over.
        if(index==s.length())
            return "no unit";
        return s.substring(index);
    }
    public static boolean useList(String[] arr, String targetValue) 
    {
        // The match is exact and case-sensitive.
        return Arrays.asList(arr).contains(targetValue);
    }

    public static Vector StatetoMotion(State state, double Magnitude)
    {
        // OMITTED matches no case and keeps the zero vector.
        Vector delta = new Vector(0, 0, 0);
        switch (state)
        {
            case EAST:
                delta = new Vector(Magnitude, 0, 0);
                break;
            case SOUTH:
                delta = new Vector(0, 0, Magnitude);
                break;
            case WEST:
                delta = new Vector(-Magnitude, 0, 0);
                break;
            case NORTH:
                delta = new Vector(0, 0, -Magnitude);
                break;
        }
        return delta;
    }

    public static State StatefromVector(Vector direction)
    {
        State state;
        // Ties between |x| and |z| resolve to EAST or WEST, and a zero vector resolves to EAST.
        if(Math.abs(direction.getX())>=Math.abs(direction.getZ()))
        {
            if(direction.getX()>=0)
                state = State.EAST;
            else
                state = State.WEST;
        } else
        {
            if(direction.getZ()>=0)
                state = State.SOUTH;
            else
                state = State.NORTH;
        }
        return state;
    }
}
