/*
 * Ramps a cart's speed linearly to its target, one step and one CartEngine hop per delay ticks,
 * then runs continuously at the target. A ramp stops once dynControl holds another token for its
 * cart.
 */
package me.galvevan.mikumsp.Mechanisms;

import java.util.HashMap;
import java.util.UUID;

import me.galvevan.mikumsp.Main;
import me.galvevan.mikumsp.Utilities.MovingCart;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class Dynamic implements Listener{

	public static HashMap<MovingCart,UUID> dynControl = new HashMap<MovingCart,UUID>();

	public static void Dyn(MovingCart cart,int tick,UUID token){
		if(dynControl.get(cart)==token){
			// For example, current 10, target 40 and tick 3 step through 20, then 30, then 40.
			if(tick==0){
				cart.setCurrentSpeed(cart.getTargetSpeed());
				dynControl.remove(cart);
				CartEngine.run(cart,true);
			}else{
				// step linearly towards the target speed over the remaining ticks
				double next_u = cart.getCurrentSpeed()+(cart.getTargetSpeed()-cart.getCurrentSpeed())/tick;
				cart.setNextSpeed(next_u);
				CartEngine.run(cart,false);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, () -> {cart.setCurrentSpeed(next_u);Dyn(cart,tick-1,token);}, Main.plugin.getConfig().getInt("delay"));
			}
		}
	}
}
