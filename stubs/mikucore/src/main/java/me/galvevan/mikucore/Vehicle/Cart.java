// Stand-in for MikuCore's parity key, which no registry here serves: a sign keeps, as metadata,
// the unique id of the last minecart that it fired for.
package me.galvevan.mikucore.Vehicle;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Sign;
import org.bukkit.entity.Minecart;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class Cart {
    private static final String KEY = "MikuCoreParityKey";

    /** True when the sign fired last for this minecart. */
    public static boolean checkParityKey(Minecart minecart, Sign sign) {
        List<MetadataValue> key = sign.getMetadata(KEY);
        return !key.isEmpty() && key.get(0).asString().equals(minecart.getUniqueId().toString());
    }

    public static void setParityKey(Minecart minecart, Sign sign) {
        sign.setMetadata(KEY, new FixedMetadataValue(Bukkit.getServer().getPluginManager().getPlugin("MikuCore"), minecart.getUniqueId().toString()));
    }
}
