/*
 * Restarts the server with a class loader that hides every resource whose URL contains mikuswitch.
 * It then checks that the plugin reports the switch plugin as missing and that a [switch] sign
 * reached by hopping leaves its rail alone.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.data.Rail;
import org.junit.jupiter.api.Test;

/** The server without MikuSwitch: its plugin.yml is hidden, so it is not loaded. */
class WithoutSwitchTest extends ServerTest {
    @Override
    ClassLoader plugins() {
        // Only getResources is overridden, so classes still load through the parent loader; only
        // the resource listings lose the hidden entries.
        return new ClassLoader(getClass().getClassLoader()) {
            @Override
            public Enumeration<URL> getResources(String name) throws IOException {
                List<URL> urls = Collections.list(super.getResources(name));
                urls.removeIf(url -> url.toString().contains("mikuswitch"));
                return Collections.enumeration(urls);
            }
        };
    }

    @Test
    void switchIsNotInstalled() {
        assertFalse(Main.SwitchisInstalled);
    }

    @Test
    void switchSignDoesNothing() {
        track(0, 60, 0);
        sign(5, Y - 1, 0, "[speed]", "40", "e");
        sign(20, Y, 1, "[switch]", "north_east", "");
        Block rail = rail(20, Y + 1, 1, Rail.Shape.NORTH_SOUTH);
        cart(0.5, 0, 0.4);
        // Fourteen ticks bring the hopping cart from 14.1 to 24.1, past the switch sign at x 20.
        server.tick(14);
        assertEquals("minecraft:rail[shape=north_south]", rail.getBlockData().getAsString());
    }
}
