/*
 * Mutable holder pairing a minecart with its current, target and next speeds and a direction
 * State. Speeds default to 0 and the state to null until set. MinecartUtil.StatetoVector reads the
 * state and may overwrite it.
 */
package me.galvevan.mikumsp.Utilities;

import org.bukkit.entity.Minecart;

public class MovingCart
{
    Minecart minecart;
    double CurrentSpeed;
    double TargetSpeed;
    double NextSpeed;
    /**
     * Starts as null, which callers that switch on it cannot accept.
     */
    State state;

    public MovingCart(Minecart cart)
    {
        minecart = cart;
    }

    public Minecart getMinecart()
    {
        return minecart;
    }

    public double getCurrentSpeed() 
    {
        return CurrentSpeed;
    }

    public void setCurrentSpeed(double cs)
    {
        CurrentSpeed = cs;
    }

    public double getTargetSpeed() 
    {
        return TargetSpeed;
    }

    public void setTargetSpeed(double ts)
    {
        TargetSpeed = ts;
    }

    public double getNextSpeed() 
    {
        return NextSpeed;
    }

    public void setNextSpeed(double ns)
    {
        NextSpeed = ns;
    }

    public State getState()
    {
        return state;
    }

    public void setState(State s)
    {
        state = s;
    }
}
