// Stand-in for MikuSwitch's switcher, which no registry here serves.
package me.galvevan.mikuswitch;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Rail;
import org.bukkit.entity.Minecart;

public class Switcher {
    /**
     * When line 3 is blank or one of the cart's tags, the rail directly above the sign takes the
     * shape on line 2, e.g. north_east.
     */
    public static void switcher(Minecart minecart, Sign sign) {
        String tag = sign.getLine(2);
        if (!tag.isEmpty() && !minecart.getScoreboardTags().contains(tag)) return;
        Block below = sign.getBlock();
        Block rail = below.getWorld().getBlockAt(below.getX(), below.getY() + 1, below.getZ());
        if (rail.getBlockData() instanceof Rail data) {
            data.setShape(Rail.Shape.valueOf(sign.getLine(1).toUpperCase()));
            rail.setBlockData(data);
        }
    }
}
