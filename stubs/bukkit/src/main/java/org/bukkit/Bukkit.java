// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static final CommandSender CONSOLE = new CommandSender() {
    };
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static CommandSender getConsoleSender() {
        return CONSOLE;
    }

    /** Prints the command; the stand-in runs no commands. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        System.out.println("dispatchCommand: " + commandLine);
        return true;
    }
}
