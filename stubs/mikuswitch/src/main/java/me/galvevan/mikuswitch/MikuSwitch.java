// Stand-in for the MikuSwitch plugin, which no registry here serves; its work is in Switcher.
package me.galvevan.mikuswitch;

import org.bukkit.plugin.java.JavaPlugin;

public class MikuSwitch extends JavaPlugin {
}
