/*
 * Runs a cart east at 20 blocks/s past a north-east curve at x 20 and an east-ascending slope at x
 * 40. It checks that max speed drops just before each one and returns once the cart is past.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.block.data.Rail;
import org.bukkit.entity.Minecart;
import org.junit.jupiter.api.Test;

/** RTX_NormalRun: curves and slopes ahead of a cart at 20 blocks/s (1 block a tick). */
class GuardTest extends ServerTest {
    void until(Minecart cart, double x) {
        while (cart.getLocation().getX() < x) server.tick(1);
    }

    @Test
    void curvesAndSlopesAheadCapTheSpeed() {
        track(0, 60, 0);
        rail(20, Y, 0, Rail.Shape.NORTH_EAST);
        rail(40, Y, 0, Rail.Shape.ASCENDING_EAST);
        sign(3, Y - 1, 0, "[speed]", "20", "e");
        Minecart cart = cart(0.5, 0, 0.4);
        until(cart, 17);
        assertEquals(1.0, cart.getMaxSpeed(), 1e-9);
        until(cart, 18);
        // One block before the curve the cap is 0.5 a tick, that is 10 blocks/s.
        assertEquals(0.5, cart.getMaxSpeed(), 1e-9);
        until(cart, 21);
        assertEquals(1.0, cart.getMaxSpeed(), 1e-9);
        until(cart, 39);
        // Before the slope the cap is 0.4 a tick, that is 8 blocks/s.
        assertEquals(0.4, cart.getMaxSpeed(), 1e-9);
        until(cart, 41);
        assertEquals(1.0, cart.getMaxSpeed(), 1e-9);
    }
}
