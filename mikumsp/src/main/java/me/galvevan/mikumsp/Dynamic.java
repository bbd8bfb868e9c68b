/*
 * Ramps a cart's speed toward its target in equal steps, one every delay ticks, ending with
 * continuous running at the target; a changed dynamic stamp stops the ramp.
 */
package me.galvevan.mikumsp;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class Dynamic implements Listener {
	public static Main plugin;

	public Dynamic(Main instance) {
		plugin = instance;
	}

	public static void Dyn(final MovingCart cart, final int tick, final long DynamicParityID) {
		if (cart.getDynamicParityID() == DynamicParityID) {
			if (tick == 0) {
				cart.setCurrentSpeed(cart.getTargetSpeed());
				CartEngine.run(cart, true);
			} else {
				// Each step takes an equal share of the remaining gap, e.g. 10 to 40 over 3 steps
				// gives 20, 30, then 40.
				final double next_u = cart.getCurrentSpeed() + ((cart.getTargetSpeed() - cart.getCurrentSpeed()) / tick);
				/* Update Next Speed for MovingCart object */
				cart.setNextSpeed(next_u);
				/* Execute run */
				CartEngine.run(cart, false);
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					@Override
					public void run() {
						cart.setCurrentSpeed(next_u);
						Dynamic.Dyn(cart, tick - 1, DynamicParityID);
					}
				}, plugin.getConfig().getInt("delay"));
			}
		}
	}

}
