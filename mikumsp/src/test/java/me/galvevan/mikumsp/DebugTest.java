/*
 * Writes a config with debug turned on before the server starts. It then captures standard output
 * while a cart passes a [speed] 40 east sign, and checks the printed speed, tick and hop-distance
 * lines.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class DebugTest extends ServerTest {
    /**
     * Runs before the server is built, so the plugin reads this file rather than writing its own.
     * A cap of 100 lets the 40 through.
     */
    @Override
    void prepare() throws Exception {
        File config = new File(folder, "plugins/MikuMSP/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "cap: 100\ndelay: 5\ndebug: true\nmaxbooks: 27\nmaxpages: 50\n");
    }

    @Test
    void debugPrintsSpeedTickAndHopFigures() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The finally block restores System.out, so a failing pass leaves later tests printing
        // normally.
        System.setOut(new PrintStream(out, true));
        try {
            pass(0, "[speed]", "40", "e");
        } finally {
            System.setOut(console);
        }
        String printed = out.toString();
        assertTrue(printed.contains("vfBPS : 40.0"), printed);
        assertTrue(printed.contains("tick : 0"));
        assertTrue(printed.contains("Next location is "));
        // The 10.0 matches a hop of 40 blocks/s over 5 ticks: 40 × 5 ÷ 20.
        assertTrue(printed.contains("distance : 10.0"));
    }
}
