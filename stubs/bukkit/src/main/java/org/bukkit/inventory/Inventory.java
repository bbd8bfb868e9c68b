// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    /** A copy; empty slots are null. */
    public ItemStack[] getStorageContents() {
        return contents.clone();
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }
}
