// Stand-in for CraftBukkit's minecart, which no registry here serves.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.Minecart;

public class CraftMinecart extends CraftEntity implements Minecart {
    private double maxSpeed = 0.4;

    public CraftMinecart(Location location) {
        super(location);
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double speed) {
        // Negative speeds are stored here; CraftBukkit ignores them.
        maxSpeed = speed;
    }
}
