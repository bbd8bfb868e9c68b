/*
 * Places signs directly and runs carts over them to check what each sign does at normal speed.
 * Covers the registered defaults, speed and unit conversion, the cap, directed signs, timed ramps,
 * [tagspeed] books and tag signs. Max speed is read in blocks a tick, which is blocks/s ÷ 20: 8 →
 * 0.4 and 20 → 1.0.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.galvevan.mikumsp.Listeners.CartListener;
import me.galvevan.mikumsp.Utilities.MovingCart;
import me.galvevan.mikumsp.Utilities.State;

import org.bukkit.entity.Minecart;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

/** Speed signs at normal speed, as MikuCore hands them to CartListener. */
class SpeedSignTest extends ServerTest {
    @Test
    void placedCartIsRegistered() {
        // A cart with no push is still registered at 8 blocks/s, the 0.4 a tick that unchanged
        // carts keep in the other tests.
        Minecart minecart = cart(0.5, 0, 0);
        MovingCart cart = CartListener.objectTable.get(minecart);
        assertEquals(8.0, cart.getCurrentSpeed());
        assertEquals(8.0, cart.getTargetSpeed());
        assertEquals(8.0, cart.getNextSpeed());
        assertEquals(State.OMITTED, cart.getState());
        assertTrue(minecart.getScoreboardTags().contains("default"));
    }

    @Test
    void speedSignSetsSpeedAndDirection() {
        // 20 blocks/s gives 1.0 a tick.
        Minecart plain = pass(0, "[speed]", "20", "e");
        assertEquals(1.0, plain.getMaxSpeed(), 1e-9);
        assertEquals(new Vector(1, 0, 0), plain.getVelocity(), "set east, held to max speed");
        // 72 kmh converts to 72 ÷ 28.8 × 8 = 20 blocks/s, so the sign needs no direction line.
        assertEquals(1.0, pass(4, "[speed]", "72kmh").getMaxSpeed(), 1e-9);
        // This sign is placed, not written, so no listener marks the 101 invalid; the cart simply
        // ignores the over-cap speed.
        Minecart aboveCap = pass(8, "[speed]", "101", "e");
        assertEquals(0.4, aboveCap.getMaxSpeed());
        assertEquals(8.0, CartListener.objectTable.get(aboveCap).getTargetSpeed());
    }

    @Test
    void signAppliesToThePassingCartNotTheLastPlaced() {
        track(0, 40, 0);
        sign(10, Y - 1, 0, "[speed]", "20", "e");
        Minecart passing = cart(0.5, 0, 0.4);
        // The last cart placed stands at z 8, off the track, and must not take the sign's speed.
        Minecart standing = cart(0.5, 8, 0);
        server.tick(40);
        assertEquals(1.0, passing.getMaxSpeed(), 1e-9);
        assertEquals(0.4, standing.getMaxSpeed());
    }

    @Test
    void directedSignAppliesOnlyToItsHeading() {
        track(0, 40, 0);
        sign(10, Y - 1, 0, "[speed:east]", "20");
        // The west-bound cart passes the east-only sign at x 10 without change.
        Minecart west = cart(20.5, 0, -0.4);
        server.tick(40);
        assertEquals(0.4, west.getMaxSpeed());
        Minecart east = cart(0.5, 0, 0.4);
        server.tick(40);
        assertEquals(1.0, east.getMaxSpeed(), 1e-9);
    }

    @Test
    void rampStepsEveryDelayTicks() {
        track(0, 40, 0);
        sign(10, Y - 1, 0, "[speed]", "20", "e", "2s");
        Minecart cart = cart(0.5, 0, 0.4);
        List<Double> steps = new ArrayList<>();
        List<Integer> ticks = new ArrayList<>();
        for (int tick = 0; tick < 80; tick++) {
            server.tick(1);
            // Records each new max speed once, skipping the starting 0.4.
            if (cart.getMaxSpeed() != 0.4 && (steps.isEmpty() || steps.get(steps.size() - 1) != cart.getMaxSpeed())) {
                steps.add(cart.getMaxSpeed());
                ticks.add(tick);
            }
        }
        // 2 s is 40 ticks, so 8 steps of 1.5 blocks/s, one each 5 ticks, from 8 to 20 blocks/s
        assertEquals(8, steps.size());
        // The first step is 8 + 1.5 = 9.5 blocks/s, that is 0.475 a tick.
        assertEquals(0.475, steps.get(0), 1e-9);
        assertEquals(1.0, steps.get(7), 1e-9);
        // Seven gaps of 5 ticks between the first and last step give 35.
        assertEquals(35, ticks.get(7) - ticks.get(0));
    }

    @Test
    void newerSignEndsOlderRamp() {
        // The 10 blocks/s sign at x 14 is met while the 2 s ramp from x 10 is still running.
        sign(14, Y - 1, 0, "[speed]", "10", "e");
        Minecart cart = pass(0, "[speed]", "20", "e", "2s");
        assertEquals(0.5, cart.getMaxSpeed(), 1e-9);
        for (int tick = 0; tick < 40; tick++) {
            server.tick(1);
            // Checked every tick, so a step from the old ramp would show at once.
            assertEquals(0.5, cart.getMaxSpeed(), 1e-9);
        }
    }

    @Test
    void tagSpeedReadsTheChestsBooks() {
        // The cart is tagged default, so the default:20 page gives it 1.0 a tick.
        chest(5, 60, 5, "express:30", "default:20");
        assertEquals(1.0, pass(0, "[tagspeed]", "5", "60", "5").getMaxSpeed(), 1e-9);
        // With only an express page the default-tagged cart keeps 0.4.
        chest(6, 60, 6, "express:30");
        assertEquals(0.4, pass(4, "[tagspeed]", "6", "60", "6").getMaxSpeed());
    }

    @Test
    void tagSignsChangeTheCartsTags() {
        // This sign sits two blocks under the rail at x 20, yet still removes red and the initial
        // default tag.
        sign(20, Y - 2, 0, "[removetag]", "red", "default");
        Minecart cart = pass(0, "[addtag]", "gold", "red");
        server.tick(20);
        assertTrue(cart.getScoreboardTags().contains("gold"));
        assertFalse(cart.getScoreboardTags().contains("red"));
        assertFalse(cart.getScoreboardTags().contains("default"));
    }
}
