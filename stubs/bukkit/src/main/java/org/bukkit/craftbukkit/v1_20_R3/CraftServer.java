// Stand-in for the CraftBukkit server, which no registry here serves. It loads the plugins whose
// plugin.yml is on a class path, hands events to their @EventHandler methods, runs the scheduler
// and moves minecarts when ticked, and holds one world. ReflectionHelper reads this package's
// version segment, v1_20_R3.
package org.bukkit.craftbukkit.v1_20_R3;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager, BukkitScheduler {
    private record Handler(Listener listener, Method method) {
    }

    private record Task(long due, Runnable task) {
    }

    private final File folder;
    private final World world = new World();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    /** folder is the server's own: each plugin's data lies in its plugins/NAME. */
    public CraftServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public World getWorld() {
        return world;
    }

    /**
     * Creates the main class of each plugin.yml that loader finds, then enables each plugin after
     * the loaded ones that it names under depend or softdepend.
     */
    public void loadPlugins(ClassLoader loader) throws Exception {
        Map<String, List<String>> after = new LinkedHashMap<>();
        for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
            Map<String, Object> description;
            try (InputStream in = url.openStream()) {
                description = new Yaml().load(in);
            }
            String name = (String) description.get("name");
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
            plugin.init(this, new File(folder, "plugins/" + name), url);
            plugins.put(name, plugin);
            List<String> names = new ArrayList<>();
            for (String key : new String[] {"depend", "softdepend"})
                if (description.get(key) instanceof List<?> list) list.forEach(n -> names.add((String) n));
            after.put(name, names);
        }
        List<String> enabled = new ArrayList<>();
        while (enabled.size() < plugins.size())
            for (String name : plugins.keySet())
                if (!enabled.contains(name) && after.get(name).stream().noneMatch(n -> plugins.containsKey(n) && !enabled.contains(n))) {
                    enabled.add(name);
                    plugins.get(name).onEnable();
                }
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new Handler(listener, method));
    }

    /** Calls each handler whose parameter takes the event; what a handler throws is printed. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(currentTick + Math.max(1, delay), task));
    }

    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        runTaskLater(plugin, task, delay);
    }

    /**
     * Each tick runs the tasks that are due, then holds each axis of each minecart's velocity to
     * its max speed, moves the cart by it, and fires VehicleMoveEvent.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks))
                if (task.due <= currentTick) {
                    tasks.remove(task);
                    task.task.run();
                }
            for (Entity entity : new ArrayList<>(world.getEntities()))
                if (entity instanceof Minecart cart) {
                    Vector velocity = cart.getVelocity();
                    double max = cart.getMaxSpeed();
                    velocity = new Vector(held(velocity.getX(), max), held(velocity.getY(), max), held(velocity.getZ(), max));
                    cart.setVelocity(velocity);
                    cart.teleport(cart.getLocation().add(velocity));
                    callEvent(new VehicleMoveEvent(cart));
                }
        }
    }

    private static double held(double speed, double max) {
        return Math.max(-max, Math.min(max, speed));
    }
}
