// Stand-in for MikuCore's event, which no registry here serves: a minecart came near a sign.
package me.galvevan.mikucore.Vehicle;

import java.util.Arrays;

import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.entity.Minecart;
import org.bukkit.event.Event;

public class MinecartSignEvent extends Event {
    private final Minecart minecart;
    private final Sign sign;
    private final String[] lines;

    public MinecartSignEvent(Minecart minecart, Sign sign) {
        this.minecart = minecart;
        this.sign = sign;
        lines = sign.getLines();
    }

    /** The minecart that came near the sign. */
    public Minecart getMinecart() {
        return minecart;
    }

    /** Line 1. */
    public String getHeader() {
        return lines[0];
    }

    /** Numbered from 0, as Sign.getLine. */
    public String getLine(int index) {
        return lines[index];
    }

    /** Lines 2 to 4. */
    public String[] getDetails() {
        return Arrays.copyOfRange(lines, 1, 4);
    }

    public World getWorld() {
        return sign.getWorld();
    }
}
