/*
 * Plugin entry point: on enable it stores itself in the static plugin field, writes the default
 * config if absent, records whether another named plugin is loaded, and registers four event
 * listeners.
 */
package me.galvevan.mikumsp;

import me.galvevan.mikumsp.Listeners.CartListener;
import me.galvevan.mikumsp.Listeners.RTX_NormalRun;
import me.galvevan.mikumsp.Listeners.SignListener;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
    public static Main plugin;
    public static boolean SwitchisInstalled=false;
    public void onEnable() {
        // Set first, because the listeners read Main.plugin.getConfig() while handling events.
        plugin=this;
        saveDefaultConfig();
        if (getServer().getPluginManager().getPlugin("MikuSwitch")!=null)SwitchisInstalled=true;
        //Events
        PluginManager pm=getServer().getPluginManager();
        pm.registerEvents(new CartListener(),this);
        pm.registerEvents(new SignListener(),this);
        pm.registerEvents(new RTX_NormalRun(),this);
        pm.registerEvents(new Sign(this),this);
    }
}
