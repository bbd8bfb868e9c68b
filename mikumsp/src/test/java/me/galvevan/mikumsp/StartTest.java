/*
 * Checks that enabling the plugin writes a config with exactly cap, delay, debug, maxbooks and
 * maxpages in that order, and that MikuSwitch is detected.
 */
package me.galvevan.mikumsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    @Test
    void enableWritesTheConfigAndFindsMikuSwitch() throws IOException {
        // Lines starting with # are dropped; each key is the text before its first colon.
        List<String> keys = Files.readAllLines(new File(folder, "plugins/MikuMSP/config.yml").toPath()).stream()
                .filter(line -> !line.startsWith("#")).map(line -> line.split(":")[0]).toList();
        assertEquals(List.of("cap", "delay", "debug", "maxbooks", "maxpages"), keys);
        assertTrue(Main.SwitchisInstalled);
    }
}
