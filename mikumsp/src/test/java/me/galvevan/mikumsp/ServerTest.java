package me.galvevan.mikumsp;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Rail;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.Minecart;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server, which enables MikuCore, MikuSwitch and MikuMSP from their plugin.yml. */
abstract class ServerTest {
    static final int Y = 64;

    @TempDir
    File folder;
    CraftServer server;
    World world;

    @BeforeEach
    void start() throws Exception {
        prepare();
        server = new CraftServer(folder);
        server.loadPlugins(plugins());
        world = server.getWorld();
    }

    /** Runs before the server starts. */
    void prepare() throws Exception {
    }

    ClassLoader plugins() {
        return getClass().getClassLoader();
    }

    Block rail(int x, int y, int z, Rail.Shape shape) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(Material.RAILS);
        ((Rail) block.getBlockData()).setShape(shape);
        return block;
    }

    /** Straight rails from x0 to x1 along z. */
    void track(int x0, int x1, int z) {
        for (int x = x0; x <= x1; x++) rail(x, Y, z, Rail.Shape.EAST_WEST);
    }

    Sign sign(int x, int y, int z, String... lines) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(Material.SIGN);
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < lines.length; i++) sign.setLine(i, lines[i]);
        return sign;
    }

    /** A chest at x, y, z with one book of these pages. */
    void chest(int x, int y, int z, String... pages) {
        Block block = world.getBlockAt(x, y, z);
        block.setType(Material.CHEST);
        ItemStack book = new ItemStack(Material.WRITABLE_BOOK);
        ((BookMeta) book.getItemMeta()).addPage(pages);
        ((Container) block.getState()).getInventory().setItem(3, book);
    }

    /** Places a minecart on the track at x, z and pushes it at vx blocks per tick. */
    Minecart cart(double x, int z, double vx) {
        Minecart cart = world.spawn(new Location(world, x, Y, z + 0.5), Minecart.class);
        cart.setVelocity(new Vector(vx, 0, 0));
        return cart;
    }

    /** A cart pushed east at 0.4 along a track at z past a sign under the rail at x = 10. */
    Minecart pass(int z, String... lines) {
        track(0, 40, z);
        sign(10, Y - 1, z, lines);
        Minecart cart = cart(0.5, z, 0.4);
        server.tick(40);
        return cart;
    }
}
