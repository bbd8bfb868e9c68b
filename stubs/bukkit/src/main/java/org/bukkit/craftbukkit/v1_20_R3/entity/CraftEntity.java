// Stand-in for CraftBukkit's entity, which no registry here serves. Its position lives in the
// field entity, the server's own entity, which NMSTeleportation reaches by reflection.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {
    private final net.minecraft.world.entity.Entity entity = new net.minecraft.world.entity.Entity();
    private final World world;
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    private Vector velocity = new Vector(0, 0, 0);

    public CraftEntity(Location location) {
        world = location.getWorld();
        teleport(location);
    }

    public Location getLocation() {
        return new Location(world, entity.x, entity.y, entity.z, entity.yaw, entity.pitch);
    }

    public World getWorld() {
        return world;
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public boolean teleport(Location location) {
        entity.moveTo(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        return true;
    }

    public boolean isDead() {
        // Always false in this stub, whereas CraftBukkit reports whether the entity has died.
        return false;
    }

    /** No entity rides another here. */
    public Entity getPassenger() {
        return null;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Set<String> getScoreboardTags() {
        return tags;
    }

    public boolean addScoreboardTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeScoreboardTag(String tag) {
        return tags.remove(tag);
    }

    public void setMetadata(String key, MetadataValue value) {
        metadata.put(key, value);
    }

    public List<MetadataValue> getMetadata(String key) {
        // Holds one value per key, whichever plugin set it, whereas Bukkit keeps a value for each
        // plugin and lists them all.
        return metadata.containsKey(key) ? List.of(metadata.get(key)) : List.of();
    }
}
