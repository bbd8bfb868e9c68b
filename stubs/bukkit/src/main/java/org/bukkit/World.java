// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftMinecart;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleCreateEvent;

/** A world of blocks, all air until set, and the minecarts placed in it. */
public class World {
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** Places a minecart, the one entity this stand-in has, and fires VehicleCreateEvent. */
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        T entity = type.cast(new CraftMinecart(location));
        entities.add(entity);
        Bukkit.getServer().getPluginManager().callEvent(new VehicleCreateEvent((Vehicle) entity));
        return entity;
    }
}
