// Stand-in for the MikuCore plugin, which no registry here serves: on each move of a minecart it
// fires a MinecartSignEvent for each sign in the 3 x 5 x 3 box around the cart's block that has
// not fired for that cart last.
package me.galvevan.mikucore;

import me.galvevan.mikucore.Vehicle.Cart;
import me.galvevan.mikucore.Vehicle.MinecartSignEvent;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Minecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MikuCore extends JavaPlugin implements Listener {
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onVehicleMove(VehicleMoveEvent event) {
        if (!(event.getVehicle() instanceof Minecart minecart)) return;
        Location l = minecart.getLocation();
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -2; dy <= 2; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockState state = l.getWorld().getBlockAt(l.getBlockX() + dx, l.getBlockY() + dy, l.getBlockZ() + dz).getState();
                    if (state instanceof Sign sign && !Cart.checkParityKey(minecart, sign)) {
                        Cart.setParityKey(minecart, sign);
                        getServer().getPluginManager().callEvent(new MinecartSignEvent(minecart, sign));
                    }
                }
    }
}
