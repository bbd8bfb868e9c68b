// The start: does the server's part and no more. It starts the stand-in server with the plugin
// jars, lays a short straight track with a [speed] sign, places a cart, ticks, and prints what
// MikuMSP did.
package example;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Rail;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.entity.Minecart;
import org.bukkit.util.Vector;

/**
 * Builds a minimal world in one process and watches the plugin react to it. The plugins load
 * before their config file is read, and the track and sign are placed before the cart spawns. The
 * cart is then pushed and sampled every four ticks.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "server");
        CraftServer server = new CraftServer(folder);
        // Loading must come first, because the config file read next is written by MikuMSP during
        // loading.
        server.loadPlugins(Example.class.getClassLoader());
        File config = new File(folder, "plugins/MikuMSP/config.yml");
        System.out.println("MikuMSP wrote " + config + ":\n" + Files.readString(config.toPath()));

        World world = server.getWorld();
        for (int x = 0; x < 24; x++) {
            Block rail = world.getBlockAt(x, 64, 0);
            rail.setType(Material.RAILS);
            ((Rail) rail.getBlockData()).setShape(Rail.Shape.EAST_WEST);
        }
        // At y=63 the sign is one block below the rails, within Cart's scan while the cart's block
        // x is 5 to 7.
        Block block = world.getBlockAt(6, 63, 0);
        block.setType(Material.SIGN);
        Sign sign = (Sign) block.getState();
        String[] lines = {"[speed]", "20", "e", ""};
        for (int i = 0; i < 4; i++) sign.setLine(i, lines[i]);
        System.out.println("Sign under the rail at x=6: " + String.join(" | ", lines));

        Minecart cart = world.spawn(new Location(world, 0.5, 64, 0.5), Minecart.class);
        System.out.println("Cart placed; its tags: " + cart.getScoreboardTags());
        // 0.4 blocks per tick is 8 blocks per second.
        cart.setVelocity(new Vector(0.4, 0, 0));
        // This prints six lines, at ticks 0, 4, 8, 12, 16 and 20, and runs 24 ticks in all.
        for (int tick = 0; tick <= 20; tick += 4) {
            System.out.printf("tick %2d: x = %5.2f, max speed = %.2f blocks/tick (%.0f blocks/s)%n",
                    tick, cart.getLocation().getX(), cart.getMaxSpeed(), cart.getMaxSpeed() * 20);
            server.tick(4);
        }
    }
}
