/*
 * Moves a minecart at its next speed in blocks per second, either by setting its velocity and max
 * speed or, above 30, by teleporting it ahead along the rail in repeated hops. run issues a fresh
 * token per cart in tpControl. tprun hops every configured delay ticks only while that token is
 * unchanged.
 */
package me.galvevan.mikumsp.Mechanisms;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.galvevan.mikumsp.Listeners.RTX_NormalRun;
import me.galvevan.mikumsp.Main;
import me.galvevan.mikumsp.Mechanisms.NMS.NMSTeleportation;
import me.galvevan.mikumsp.Utilities.MinecartUtil;
import me.galvevan.mikumsp.Utilities.MovingCart;
import me.galvevan.mikumsp.Utilities.State;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.util.Vector;

public class CartEngine {
	
	/**
	 * Each run starts a new chain of hops for its cart; an older chain stops at its next hop.
	 */
	public static HashMap<MovingCart,UUID> tpControl = new HashMap<MovingCart,UUID>();
	
	/**
	 * Speeds above the configured cap do nothing. Replacing the token before either path stops any
	 * pending hop from an earlier call.
	 */
	public static void run(MovingCart cart,boolean cont){
		double v_f_bps = cart.getNextSpeed();
		if(v_f_bps<=Main.plugin.getConfig().getDouble("cap")){
			tpControl.put(cart,UUID.randomUUID());
			if(v_f_bps>30){
				tprun(cart,cont);
			}else{
				normalrun(cart);
			}
		}
	}
	
	public static void normalrun(MovingCart cart){
		double targetSpeed = cart.getNextSpeed();
		double cap = Main.plugin.getConfig().getDouble("cap");
		// Zero, negative or over-cap speeds leave the cart untouched.
		if(0<targetSpeed && targetSpeed<=cap){
			// blocks per second to blocks per tick
			if(targetSpeed*0.05<0.4){
				cart.getMinecart().setMaxSpeed(targetSpeed*0.05);
			}else if(!RTX_NormalRun.rtxOn.contains(cart.getMinecart())){
				cart.getMinecart().setMaxSpeed(targetSpeed*0.05);
			}
			if(!cart.getState().equals(State.OMITTED) && !RTX_NormalRun.rtxOn.contains(cart.getMinecart()))cart.getMinecart().setVelocity(MinecartUtil.StatetoVector(cart, 20));
		}
	}
	
	public static void tprun(MovingCart cart,boolean cont){
		final UUID token = tpControl.get(cart);
		double cap = Main.plugin.getConfig().getDouble("cap");
		int delay = Main.plugin.getConfig().getInt("delay");
		double nextSpeed = cart.getNextSpeed();
		if(0<nextSpeed && nextSpeed<=cap){
			cart.getMinecart().setMaxSpeed(0.0);
			// The probe lands one block past the hop. For example, 40 blocks per second with a
			// delay of 5 gives 40/20*5 = 10 blocks, probed at 11.
			double tpdistance2 = nextSpeed/20*delay+1;
			MinecartUtil.StatetoVector(cart, tpdistance2);
			Vector delta2 = MinecartUtil.StatetoVector(cart, tpdistance2);
			Location next2 = cart.getMinecart().getLocation();
			next2.add(delta2);
			List<Object> rtxOUT2 = RTX.railtest(cart, next2, false);
			// When this flag is true, or the cart is dead, normalrun replaces the hop.
			boolean norailtest = (boolean) rtxOUT2.get(0);
			double tpdistance = nextSpeed/20*delay;
			Location current = cart.getMinecart().getLocation();
			MinecartUtil.StatetoVector(cart, tpdistance);
			Vector delta = MinecartUtil.StatetoVector(cart, tpdistance);
			Location next = cart.getMinecart().getLocation();
			next.add(delta);
			if(Main.plugin.getConfig().getBoolean("debug")){
				System.out.println("Current Tick is "+System.currentTimeMillis());
				System.out.println("Current location is "+current);
				System.out.println("Next location is "+next);
			}
			// This second railtest supplies the landing location as element 1.
			List<Object> rtxOUT = RTX.railtest(cart, next, true);
			Location newloc = (Location) rtxOUT.get(1);
			Location oldloc = cart.getMinecart().getLocation();
			if(norailtest || cart.getMinecart().isDead()){
				normalrun(cart);
				return;
			}else{
				// Keeps the cart's facing across the teleport.
				newloc.setYaw(oldloc.getYaw());
				newloc.setPitch(oldloc.getPitch());
				NMSTeleportation.nmsTeleport(cart.getMinecart(), newloc);
				
				// Restored just before the next hop.
				final State heldState = cart.getState();
				
				// With cont false only one hop is made, and a newer run ends this chain.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, () -> {if(cont&&!cart.getMinecart().isDead()&&tpControl.get(cart)==token){
					cart.setState(heldState);
					tprun(cart,true);
				}}, delay);
			}
		}
	}

}
