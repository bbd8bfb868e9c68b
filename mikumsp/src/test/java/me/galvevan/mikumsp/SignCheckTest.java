/*
 * Fires SignChangeEvent through the server as if a player had written the lines. It checks how the
 * registered listeners rewrite bad lines and which messages the player gets.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.junit.jupiter.api.Test;

/** Signs as a player writes them: SignListener and Sign check the lines. */
class SignCheckTest extends ServerTest {
    /**
     * Collects the messages sent to the writing player; it must stay empty when no line is
     * changed.
     */
    final Player.Spigot spigot = new Player.Spigot();

    String[] write(String... lines) {
        // The lines are cloned, so an array the test compares against is not the one the listeners
        // rewrite.
        SignChangeEvent event = new SignChangeEvent(() -> spigot, lines.clone());
        server.callEvent(event);
        return new String[] {event.getLine(0), event.getLine(1), event.getLine(2), event.getLine(3)};
    }

    /** With a direction, which Sign (it checks [speed] alike) leaves to SignListener. */
    @Test
    void speedSignLinesAreChecked() {
        String[] good = {"[speed:north]", "20", "e", "2s"};
        assertArrayEquals(good, write(good));
        assertEquals("INVALID SPEED", write("[speed:north]", "fast", "e", "2s")[1]);
        assertEquals("INVALID SPEED", write("[speed:north]", "-5", "e", "2s")[1]);
        // 400 kmh is 400 ÷ 28.8 × 8 ≈ 111 blocks/s and 6 bpt is 6 × 20 = 120 blocks/s; both are
        // above the cap.
        assertEquals("INVALID SPEED", write("[speed:north]", "400kmh", "e", "2s")[1]);
        assertEquals("INVALID SPEED", write("[speed:north]", "6bpt", "e", "2s")[1]);
        assertEquals("INVALID STATE", write("[speed:north]", "20", "x", "2s")[2]);
        assertEquals("STATIC SPEED", write("[speed:north]", "20", "e", "2h")[3]);
        assertEquals("2bpts", write("[speed]", "20", "e", "2bpts")[3], "both listeners accept it");
        // None of these rewrites sends the player a message.
        assertEquals(List.of(), spigot.messages);
    }

    @Test
    void unknownDirectionBecomesSpeed() {
        assertEquals("[speed]", write("[speed:up]", "20", "e", "2s")[0]);
        assertEquals(List.of("ACTION_BAR: \u00A7dUnknown direction, changed line 1 to [speed]."), spigot.messages);
    }

    @Test
    void tagSpeedCoordinatesMustBeNumbers() {
        // Each coordinate is checked on its own: the valid 64 stays as written.
        assertArrayEquals(new String[] {"[tagspeed]", "INVALID X", "64", "INVALID Z"}, write("[tagspeed]", "a", "64", "b"));
        assertEquals("INVALID Y", write("[tagspeed]", "1", "y", "3")[2]);
    }
}
