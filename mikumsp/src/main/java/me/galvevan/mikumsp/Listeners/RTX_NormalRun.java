/*
 * Lowers a registered minecart's max speed while a curve or slope lies under it or within the next
 * two blocks of its travel, and restores it afterwards. On each move event, the direction comes
 * from the cart's velocity through Util.StatefromVector, and up to three rail blocks are read
 * through TrackState. rtxOn marks carts that have been slowed. When the third block is reached
 * without a curve or slope, the max speed is rebuilt from the MovingCart's current speed, and the
 * cart is pushed along its direction unless its state is OMITTED.
 */
package me.galvevan.mikumsp.Listeners;

import java.util.ArrayList;
import java.util.List;

import me.galvevan.mikumsp.Main;
import me.galvevan.mikumsp.Utilities.MovingCart;
import me.galvevan.mikumsp.Utilities.State;
import me.galvevan.mikumsp.Utilities.TrackState;
import me.galvevan.mikumsp.Utilities.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Minecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.util.Vector;

public class RTX_NormalRun implements Listener {
    /**
     * Carts held at reduced max speed; each entry also expires after 6000 ticks through the task
     * scheduled when it is added.
     */
    public static final List<Minecart> rtxOn = new ArrayList<>();

    @EventHandler(priority = EventPriority.NORMAL)
    public void onCurveApproach(VehicleMoveEvent e) {
        if (e.getVehicle() instanceof Minecart) {
            Minecart minecart = (Minecart) e.getVehicle();
            Vector direction = minecart.getVelocity();
            if (CartListener.objectTable.containsKey(minecart)) {
                State state = Util.StatefromVector(direction);
                Location cartloc = minecart.getLocation();
                // Look at the rail under the cart and the two ahead of it
                for (int i = 0; i < 3; i++) {
                    TrackState ts;
                    try {
                        ts = TrackState.getTrackState(cartloc.getBlock().getBlockData().getAsString());
                    } catch (Exception ex) {
                        // An unreadable block skips the step that advances cartloc, so the next
                        // pass reads the same block.
                        continue;
                    }
                    if (ts != TrackState.X_STRAIGHT && ts != TrackState.Z_STRAIGHT && ts != TrackState.NULL) {
                        if (!rtxOn.contains(minecart)) {
                            rtxOn.add(minecart);
                            Bukkit.getScheduler().runTaskLater(Main.plugin, () -> rtxOn.remove(minecart), 6000);
                        }
                        // Curves clamp the max speed to 0.5 blocks per tick and slopes to 0.4; a
                        // max speed that is already lower is kept.
                        if (ts != TrackState.EAST_SLOPE && ts != TrackState.WEST_SLOPE && ts != TrackState.NORTH_SLOPE && ts != TrackState.SOUTH_SLOPE) {
                            if (minecart.getMaxSpeed() > 0.5) {
                                minecart.setMaxSpeed(0.5);
                            }
                            return;
                        }
                        if (minecart.getMaxSpeed() > 0.4) {
                            minecart.setMaxSpeed(0.4);
                        }
                        return;
                    }
                    if (i == 2 && rtxOn.contains(minecart)) {
                        MovingCart cart = CartListener.objectTable.get(minecart);
                        // Multiplying by 0.05 undoes the * 20 used at registration and turns the
                        // stored speed back into blocks per tick, so 8 becomes 0.4.
                        minecart.setMaxSpeed(cart.getCurrentSpeed() * 0.05);
                        if (cart.getState() != State.OMITTED) {
                            // The delayed push uses the direction read at the start of this event.
                            Bukkit.getScheduler().runTaskLater(Main.plugin, () -> minecart.setVelocity(Util.StatetoMotion(state, 20)), 2);
                            cart.setState(state);
                        }
                        rtxOn.remove(minecart);
                    }
                    // Directions other than the four compass states leave cartloc unchanged, so
                    // the same block is read again.
                    switch (state) {
                        case EAST:
                            cartloc.add(new Vector(1, 0, 0));
                            break;
                        case WEST:
                            cartloc.add(new Vector(-1, 0, 0));
                            break;
                        case SOUTH:
                            cartloc.add(new Vector(0, 0, 1));
                            break;
                        case NORTH:
                            cartloc.add(new Vector(0, 0, -1));
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
