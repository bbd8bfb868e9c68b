/*
 * Teleports a Bukkit entity by casting it to the CraftBukkit entity class, reading its wrapped
 * server-side entity from the "entity" field, and reflectively calling a method on it that takes
 * (x, y, z, yaw, pitch), all through ReflectionHelper.
 */
package me.galvevan.mikumsp.Mechanisms.NMS;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class NMSTeleportation 
{
    public static void nmsTeleport(Entity entity, Location loc) 
    {
        Object craftEntity = ReflectionHelper.castObject
        (entity, String.format
        ("org.bukkit.craftbukkit.%s.entity.CraftEntity", ReflectionHelper.version));
        Object nmsEntity = ReflectionHelper.getField
         (craftEntity, "entity", String.format
         ("org.bukkit.craftbukkit.%s.entity.CraftEntity", ReflectionHelper.version));
        // getYaw and getPitch return float, so the array boxes to Double, Double, Double, Float,
        // Float, which matches the (double, double, double, float, float) method that runMethod
        // picks.
        Object[] args = new Object[] {loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch()};
        ReflectionHelper.runMethod(nmsEntity, "b", args, "net.minecraft.world.entity.Entity");
    }
}
