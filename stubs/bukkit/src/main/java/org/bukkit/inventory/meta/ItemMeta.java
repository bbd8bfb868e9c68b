// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
