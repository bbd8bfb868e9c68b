// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        boolean book = type == Material.WRITTEN_BOOK || type == Material.WRITABLE_BOOK || type == Material.BOOK_AND_QUILL;
        meta = book ? new BookMeta() : new ItemMeta();
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }
}
