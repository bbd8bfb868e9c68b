/*
 * Converts speeds between blocks per second and the units written on a line of text, turns a
 * "number+unit" string into a tick count, and maps a MovingCart's direction to a motion vector.
 * Parsing relies on Util.data and Util.unit, and time is expressed at 20 ticks per second.
 */
package me.galvevan.mikumsp.Utilities;

import org.bukkit.util.Vector;

public class MinecartUtil
{
    //conversion factor from blocks per second to the unit of the line (kmh, msp, mph, bpt)
    public static double Line2Unit(String s)
    {
        // Multiplying a blocks-per-second value by this factor gives the line's unit. For example,
        // 10 b/s × 3.6 = 36 kmh, and 10 b/s × 0.05 = 0.5 blocks per tick.
        double conversion = 1;//no conversion for unknown units
        // A bare number with no suffix yields "no unit", which matches no case and keeps the
        // factor 1.
        String unit = Util.unit(s);
        switch (unit) 
        {
            case "kmh":
                conversion = 3.6;
                break;
            case "msp":
                conversion = .125;
                break;
            case "mph":
                conversion = 2.2369362920544025;
                break;
            case "bpt":
                conversion = .05;
                break;
        }
        return conversion;
    }

    /**
     * Returns how many ticks a change from speed u to vfBPS (both in blocks per second) takes,
     * given as a distance, a time or an acceleration. An unrecognised unit returns 0, and the
     * (int) casts truncate toward zero.
     */
    public static int Line3Process(String s, double u, double vfBPS)
    {
        int tick = 0;
        String[] distanceunit = new String [] {"b", "m"};
        String[] timeunit = new String [] {"s", "t"};
        String[] accelerationunit = new String [] {"kmhs", "bps2", "msps", "mphs", "bpts"};
        double param;
        String unit;
        try
        {
            param = Util.data(s);
            unit = Util.unit(s);
        }catch(Exception e){throw new IllegalArgumentException();}
        if(Util.useList(distanceunit, unit))
        {tick = (int)(2*param/(u+vfBPS)*20);}
        else if(Util.useList(timeunit, unit))
        {
            if(unit.equals("s"))
                param*=20;
            tick = (int)param; //(->t) use t in tick
        } else if(Util.useList(accelerationunit, unit))
        {
            switch (unit) 
            {
                case "kmhs":
                    param/= 3.6;
                    break;
                case "msps":
                    param*= 8;
                    break;
                case "mphs":
                    param*= .44704;
                    break;
                case "bpts":
                    param*= 20;
                    break;
            }
                //bps -> t(tick)
                tick = (int)(Math.abs((vfBPS-u)/param)*20); //(->t) use t in tick    
        }
        return tick;
    }

    /**
     * Requires a non-null cart state, because switching on a null enum throws.
     */
    public static Vector StatetoVector(MovingCart cart, double Magnitude)
    {
        Vector delta = new Vector(0, 0, 0);
        switch (cart.getState())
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
            // For OMITTED, the direction is inferred from the velocity and stored, but this call
            // still returns the zero vector; only the next call returns the motion. Ties go to the
            // x axis, and zero velocity gives EAST.
            default:
                Vector direction = cart.getMinecart().getVelocity();
                State state;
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
                cart.setState(state);
                break;
        }
        return delta;
    }
}
