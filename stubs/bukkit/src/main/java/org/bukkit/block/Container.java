// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/** A chest: 27 slots. */
public class Container extends BlockState {
    private final Inventory inventory = new Inventory(27);

    public Container(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
