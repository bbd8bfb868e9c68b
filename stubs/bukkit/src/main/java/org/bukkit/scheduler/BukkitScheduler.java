// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs task after delay ticks, one at the least. */
    void runTaskLater(Plugin plugin, Runnable task, long delay);

    void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}
