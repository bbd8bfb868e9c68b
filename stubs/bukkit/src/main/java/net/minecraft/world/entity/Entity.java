// Stand-in for the Minecraft server's entity, which no registry here serves: it holds the position
// and rotation that CraftEntity reports, and has one (double, double, double, float, float) method.
package net.minecraft.world.entity;

public class Entity {
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
