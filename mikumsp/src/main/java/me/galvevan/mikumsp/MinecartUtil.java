/*
 * Turns sign text into cart motion values: a unit factor for speeds, the number of ticks a speed
 * change should take, and a velocity vector for a compass state, each using Util to split a line
 * into number and unit.
 */
package me.galvevan.mikumsp;

import org.bukkit.util.Vector;

/**
 * A utility class for minecarts
 */
public class MinecartUtil {

	// Conversion factor between blocks per second and the unit written on the sign
	public static double Line2Unit(String unit) {

		switch (Util.unit(unit)) {

		case "kmh":return 3.6;

		case "mph":return 2.2369362920544025;

		case "msp":return 0.125;

		case "bpt":return 0.05;

		// Any other suffix, including "no unit", leaves the value as blocks per second.
		default:return 1;
		}

	} 

	// Number of ticks the speed change described on the sign should take
	public static int Line3Process(String text,double u,double vfBPS) {

		String unit= "no unit";

		double param= 0;

		int tick= 0;

		String[] distanceunit= {"b","m"};

		String[] timeunit= {"s","t"};

		String[] accelerationunit= {"kmhs","bps2","msps","mphs","bpts"};

		try {

			// If parsing throws, param stays 0 and unit stays "no unit", so no branch below
			// matches and 0 ticks are returned.
			param= Util.data(text);

			unit= Util.unit(text);

		} 

		catch (Exception e) {}

		// Distance over the mean of the two speeds, in ticks: 10 b from 4 to 6 gives 2*10/10 = 2
		// s, so 40 ticks.
		if(Util.useList(distanceunit, unit))tick=(int) (2* param / (u+vfBPS) * 20);

		else if(Util.useList(timeunit, unit)) {

			if(unit.equals("s")) param*=20;

			tick=(int) param;

		}

		else if(Util.useList(accelerationunit, unit)) {

			// Converts to blocks per second squared; bps2 already is and falls to the default.
			switch(unit){

			case "kmhs":param/=3.6;break;

			case "mphs":param*=0.44704;break;

			case "msps":param*=8;break;

			case "bpts":param*=20;break;

			default:break;

			}

			// Time to close the speed gap at that rate: 0 to 10 at 2 bps2 is 5 s, so 100 ticks.
			tick=(int) (Math.abs((vfBPS-u)/param) * 20);

		}

		return tick;

	}

	public static Vector StatetoVector(MovingCart cart,double Magnitude) {

		Vector delta=new Vector(0,0,0);

		switch(cart.getState()){

		case "e":delta= new Vector(Magnitude,0,0);break;

		case "s":delta= new Vector(0,0,Magnitude);break;

		case "w":delta= new Vector(-Magnitude,0,0);break;

		case "n":delta= new Vector(0,0,-Magnitude);break;

		case "o":
		// Uppercase letters also land here because the cases are lowercase. A zero vector is
		// returned, and the stored state applies on the next call; equal x and z, or zero
		// velocity, choose east.
		default:
			// Derive the direction from the cart's current velocity
			Vector direction=cart.getMinecart().getVelocity();
			String state;
			if(Math.abs(direction.getX())>=Math.abs(direction.getZ())) {
				if(direction.getX()>=0)state="e";
				else state="w";
			}
			else{
				if(direction.getZ()>=0)state="s";
				else state="n";
			}
			cart.setState(state);break;
		}

		return delta;

	}

}
