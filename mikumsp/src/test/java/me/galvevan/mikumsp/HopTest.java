/*
 * Checks teleport hops: hopper runs a cart at 0.4 a tick over a [speed] 40 east sign for nine
 * ticks, by which point it has made its first hop. The tests follow the hops along a straight
 * track and round a curve, and check how a landing cart reacts to [speed], [tagspeed], tag and
 * [switch] signs.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.block.Block;
import org.bukkit.block.data.Rail;
import org.bukkit.entity.Minecart;
import org.junit.jupiter.api.Test;

/** Teleport hops above 30 blocks/s, and the signs met on the way (MikuSwitch loaded). */
class HopTest extends ServerTest {
    /** A cart that a [speed] 40 sign at x = 5 sends hopping east: first hop at the 9th tick. */
    Minecart hopper(int trackEnd) {
        track(0, trackEnd, 0);
        sign(5, Y - 1, 0, "[speed]", "40", "e");
        Minecart cart = cart(0.5, 0, 0.4);
        server.tick(9);
        return cart;
    }

    @Test
    void hopsAlongStraightTrackThenRunsNormallyAtItsEnd() {
        Minecart cart = hopper(60);
        assertEquals(14.1, cart.getLocation().getX(), 1e-9);
        // While hopping, max speed is 0, so the cart moves only by hops of 10 blocks, one every 5
        // ticks (40 × 5 ÷ 20).
        assertEquals(0.0, cart.getMaxSpeed());
        // Four more ticks leave the cart in place; the fifth makes the next hop, from 14.1 to
        // 24.1.
        server.tick(4);
        assertEquals(14.1, cart.getLocation().getX(), 1e-9);
        server.tick(1);
        assertEquals(24.1, cart.getLocation().getX(), 1e-9);
        // Fifteen ticks are three hops, from 24.1 to 54.1.
        server.tick(15);
        assertEquals(54.1, cart.getLocation().getX(), 1e-9);
        // A further hop would land past the track's end at 60, so the cart runs on rails again
        // with max speed 2.0 a tick, that is 40 blocks/s.
        server.tick(5);
        assertEquals(2.0, cart.getMaxSpeed(), 1e-9);
        assertEquals(56.1, cart.getLocation().getX(), 1e-9);
    }

    /** A sign of the speed the cart hops at, met where it lands, starts no second chain of hops. */
    @Test
    void sameSpeedSignKeepsOneChainOfHops() {
        // The first hop lands at 24.1, on this sign's column.
        sign(24, Y - 1, 0, "[speed]", "40", "e");
        Minecart cart = hopper(60);
        server.tick(10);
        // Two hops in ten ticks, from 24.1 to 44.1; a second chain would have added extra hops.
        assertEquals(44.1, cart.getLocation().getX(), 1e-9);
    }

    @Test
    void hopsRoundACurve() {
        // A curve at x 21 turns the track south, toward +z.
        rail(21, Y, 0, Rail.Shape.SOUTH_WEST);
        for (int z = 1; z < 30; z++) rail(21, Y, z, Rail.Shape.NORTH_SOUTH);
        Minecart cart = hopper(20);
        server.tick(5);
        // The hop from 14.1 covers 7 blocks to x 21 and the remaining 3 along z, from 0.5 to 3.5.
        assertEquals(21.1, cart.getLocation().getX(), 1e-9);
        assertEquals(3.5, cart.getLocation().getZ(), 1e-9);
        server.tick(5);
        // The next hop goes a full 10 blocks south.
        assertEquals(13.5, cart.getLocation().getZ(), 1e-9);
    }

    /** A blank direction keeps the cart's heading: west here. */
    @Test
    void speedSignStopsTheHop() {
        track(0, 60, 0);
        sign(55, Y - 1, 0, "[speed]", "40", "w");
        sign(38, Y - 1, 0, "[speed]", "20", "");
        // The cart starts at the east end moving west, so it reaches the w sign at 55 first and
        // starts hopping.
        Minecart cart = cart(59.5, 0, -0.4);
        server.tick(14);
        // The blank-direction sign at 38 ends the hops at 20 blocks/s, that is 1.0 a tick.
        assertEquals(1.0, cart.getMaxSpeed(), 1e-9);
        double x = cart.getLocation().getX();
        server.tick(5);
        // Five ticks at one block a tick move the cart 5 blocks west, not a 10-block hop.
        assertEquals(x - 5, cart.getLocation().getX(), 1e-9);
    }

    @Test
    void tagSpeedSignAppliesTheBooksSpeed() {
        // The book gives carts tagged default 20 blocks/s; the [tagspeed] sign's lines point at
        // this chest.
        chest(10, 60, -5, "default:20");
        sign(22, Y - 1, 0, "[tagspeed]", "10", "60", "-5");
        Minecart cart = hopper(60);
        server.tick(5);
        assertEquals(1.0, cart.getMaxSpeed(), 1e-9);
    }

    @Test
    void tagSignsChangeTheCartsTags() {
        // Both tag signs sit at z 1, beside the track at z 0 rather than under it.
        sign(20, Y - 1, 1, "[addtag]", "express", "", "");
        sign(22, Y - 1, 1, "[removetag]", "default", "", "");
        Minecart cart = hopper(60);
        server.tick(5);
        assertTrue(cart.getScoreboardTags().contains("express"));
        assertFalse(cart.getScoreboardTags().contains("default"));
    }

    @Test
    void switchSignReshapesTheRailAboveIt() {
        // This sign is one block higher than the others, directly under a rail at Y + 1.
        sign(20, Y, 1, "[switch]", "north_east", "");
        Block rail = rail(20, Y + 1, 1, Rail.Shape.NORTH_SOUTH);
        hopper(60);
        server.tick(5);
        assertEquals("minecraft:rail[shape=north_east]", rail.getBlockData().getAsString());
    }
}
