// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.block.data;

public interface BlockData {
    /** The block's id and states, e.g. minecraft:rail[shape=east_west]. */
    String getAsString();
}
