// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Rail;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockData data = () -> "minecraft:air";
    private BlockState state;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    /** A rail starts north_south; a sign or chest gets its state, which keeps its lines or items. */
    public void setType(Material type) {
        this.type = type;
        String name = "minecraft:" + type.name().toLowerCase();
        data = type == Material.RAILS ? new RailData() : () -> name;
        state = type == Material.SIGN ? new Sign(this) : type == Material.CHEST ? new Container(this) : null;
    }

    public BlockData getBlockData() {
        return data;
    }

    public void setBlockData(BlockData data) {
        this.data = data;
    }

    public BlockState getState() {
        return state != null ? state : new BlockState(this);
    }

    private static class RailData implements Rail {
        private Shape shape = Shape.NORTH_SOUTH;

        public void setShape(Shape shape) {
            this.shape = shape;
        }

        public String getAsString() {
            return "minecraft:rail[shape=" + shape.name().toLowerCase() + "]";
        }
    }
}
