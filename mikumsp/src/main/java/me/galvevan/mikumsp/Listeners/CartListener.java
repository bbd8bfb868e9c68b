/*
 * Keeps a MovingCart record for each minecart whose creation event fires, and applies speed signs
 * to it. onVehicleCreate registers new carts in the static objectTable, which RTX_NormalRun also
 * reads. onSignInteract looks the cart up and handles tag signs, [tagspeed] signs that read speed
 * data from books in a container, and [speed] signs. It gathers a three-field array of speed,
 * state and tick text and passes it to speedLogic. speedLogic checks the speed against the
 * configured cap, then either applies it at once through CartEngine or starts a gradual change
 * through Dynamic.
 */
package me.galvevan.mikumsp.Listeners;

import java.util.HashMap;
import java.util.UUID;

import me.galvevan.mikucore.Vehicle.MinecartSignEvent;
import me.galvevan.mikumsp.Main;
import me.galvevan.mikumsp.Mechanisms.CartEngine;
import me.galvevan.mikumsp.Mechanisms.Dynamic;
import me.galvevan.mikumsp.Utilities.MinecartUtil;
import me.galvevan.mikumsp.Utilities.MovingCart;
import me.galvevan.mikumsp.Utilities.State;
import me.galvevan.mikumsp.Utilities.Util;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Minecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class CartListener implements Listener {
    /**
     * Keyed by the Bukkit Minecart entity and filled only by onVehicleCreate here; onSignInteract
     * and RTX_NormalRun.onCurveApproach both ignore carts that are not in it.
     */
    public static HashMap<Minecart, MovingCart> objectTable = new HashMap<>();
    /**
     * Holds the cart from the latest onVehicleCreate call.
     */
    MovingCart cart;

    @EventHandler(priority = EventPriority.NORMAL)
    public void onVehicleCreate(VehicleCreateEvent event){
        if (event.getVehicle() instanceof Minecart){
            Minecart minecart = (Minecart) event.getVehicle();
            // A cart already in the table keeps its record, so a repeated create event does not
            // reset its speeds or state.
            if (!objectTable.containsKey(minecart)) {
                cart = new MovingCart(minecart);

                // getMaxSpeed is in blocks per tick, and multiplying by 20 ticks per second turns
                // the default 0.4 into 8; RTX_NormalRun reverses this with * 0.05.
                cart.setCurrentSpeed(cart.getMinecart().getMaxSpeed()*20);
                cart.setTargetSpeed(cart.getMinecart().getMaxSpeed()*20);
                cart.setNextSpeed(cart.getMinecart().getMaxSpeed()*20);
                cart.setState(State.OMITTED);

                // Every newly registered cart carries the "default" scoreboard tag, so [tagspeed]
                // book pages whose tag is "default" match it.
                cart.getMinecart().addScoreboardTag("default");
                objectTable.put(minecart, cart);
            } else {
                cart = objectTable.get(minecart);
            }
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignInteract(MinecartSignEvent event) {
        // The cart passing the sign; one placed before the plugin was enabled is not registered.
        MovingCart cart = objectTable.get(event.getMinecart());
        if (cart == null) return;
        // Set by the [tagspeed] or [speed] branch; speedLogic runs only when one of them found a
        // match.
        boolean executeSpeed = false;
        String prefix;
        // Holds speed, state and tick text in that order; a slot that no matching page supplies
        // stays null.
        String[] data = new String[3];

        // [addtag] [removetag]: lines 2-4, each tried on its own
        for (String tag : event.getDetails()) {
            try {
                if (event.getHeader().equalsIgnoreCase("[addtag]")) cart.getMinecart().addScoreboardTag(tag);
                if (event.getHeader().equalsIgnoreCase("[removetag]")) cart.getMinecart().removeScoreboardTag(tag);
            } catch (Exception ignore) {
            }
        }

        // Cart data change [tagspeed]
        Block c;
        Container ch;
        if (event.getHeader().equalsIgnoreCase("[tagspeed]")) {
            double x;
            double y;
            double z;
            try {
                x = Double.parseDouble(event.getLine(1));
                y = Double.parseDouble(event.getLine(2));
                z = Double.parseDouble(event.getLine(3));
            } catch (Exception e) {
                // A non-numeric coordinate ends the whole handler, so nothing else on this sign is
                // applied.
                return;
            }
            // The casts truncate toward zero, so a coordinate of -3.7 reads block -3 rather than
            // -4.
            c = event.getWorld().getBlockAt((int) x, (int) y, (int) z);
            ch = null;
            boolean error2 = true;
            try {
                // Throws ClassCastException when the block is not a container, which leaves error2
                // true and skips the book scan.
                ch = (Container) c.getState();
                error2 = false;
            } catch (Exception ignore) {
            }
            if (!error2) {
                ItemStack[] books;
                ItemStack[] allbooks;
                boolean booksCopied = true;

                // Only the first maxbooks storage slots are scanned. If maxbooks exceeds the
                // inventory size, for example 30 on a 27-slot chest, arraycopy throws and no book
                // is read at all.
                int bookcap = Main.plugin.getConfig().getInt("maxbooks");
                books = new ItemStack[bookcap];
                try {
                    allbooks = ch.getInventory().getStorageContents();
                    System.arraycopy(allbooks, 0, books, 0, bookcap);
                } catch (Exception e) {
                    booksCopied = false;
                }
                if (booksCopied) {
                    // Empty slots are null. getType then throws, isBook stays false, and the slot
                    // is skipped.
                    for (ItemStack book : books) {
                        boolean isBook = false;
                        try {
                            if (book.getType().equals(Material.WRITTEN_BOOK) || book.getType().equals(Material.WRITABLE_BOOK))
                                isBook = true;
                        } catch (Exception ignore) {
                        }
                        if (isBook) {
                            BookMeta bk = (BookMeta) book.getItemMeta();
                            int maxpages = Main.plugin.getConfig().getInt("maxpages");
                            assert bk != null;
                            // At most maxpages pages are read; BookMeta numbers pages from 1,
                            // hence i + 1.
                            String[] pages = new String[Math.min(maxpages, bk.getPageCount())];
                            for (int i = 0; i < pages.length; i++)
                                pages[i] = bk.getPage(i + 1);
                            for (String i : pages) {
                                String datacollection = " ";
                                String tag = " ";
                                boolean pageerror = false;
                                try {
                                    // A page reads tag:data, for example "express:20;east;40"
                                    // gives tag "express" and data "20;east;40". Text after a
                                    // second colon is dropped, and a page without a colon throws
                                    // on temp[1] and is skipped.
                                    String[] temp = i.split(":");
                                    tag = temp[0];
                                    datacollection = temp[1];
                                } catch (Exception e) {
                                    pageerror = true;
                                }
                                if (!pageerror) {
                                    for (String s : cart.getMinecart().getScoreboardTags()) {
                                        if (s.equals(tag)) {
                                            // Each field present overwrites its slot in data, so
                                            // for every field it supplies, the last matching page
                                            // or tag wins.
                                            String[] temp = datacollection.split(";");
                                            try {
                                                data[0] = temp[0];
                                            } catch (Exception ignore) {
                                            }
                                            try {
                                                data[1] = temp[1];
                                            } catch (Exception ignore) {
                                            }
                                            try {
                                                data[2] = temp[2];
                                            } catch (Exception ignore) {
                                            }
                                            executeSpeed = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // [speed] [speed:DIRECTION]
        prefix = event.getHeader().toLowerCase();
        // "[speed:east]" splits into "[speed" and "east]". With the bracket stripped, it is
        // compared with the direction of the cart's velocity, so the sign fires only for carts
        // travelling that way.
        if (prefix.startsWith("[speed") && prefix.endsWith("]")) {
            if (prefix.contains(":")) {
                //Direction Specifics
                String[] parts = prefix.split(":", 2);
                String direction = Util.StatefromVector(cart.getMinecart().getVelocity()).toString();
                executeSpeed = direction.equalsIgnoreCase(parts[1].replace("]", ""));
            } else executeSpeed = true;

            // The sign's own detail lines become the speed, state and tick fields.
            data = event.getDetails();
        }

        // Speed Logic
        if (executeSpeed) {
            speedLogic(data, cart);
        }
    }

    /**
     * data[0] goes to Util.data for the number and to MinecartUtil.Line2Unit for its divisor.
     * data[1] names the State. data[2] goes to MinecartUtil.Line3Process, together with the
     * current speed and the new value, to produce a tick count.
     */
    public static void speedLogic(String[] data, MovingCart cart) {
        Object[] cartsetdata = new Object[3];

        double vf = Util.data(data[0]);

        double multiplier = MinecartUtil.Line2Unit(data[0]);

        double vfBPS = vf / multiplier;

        State state;
        // Any failure to resolve data[1] falls back to OMITTED.
        try {
            state = State.getState(data[1]);
        } catch (Exception ignore) {
            state = State.OMITTED;
        }

        // Stays 0, meaning an immediate change, when Line3Process throws.
        int tick=0;
        try {
            tick = MinecartUtil.Line3Process(data[2], cart.getCurrentSpeed(), vfBPS);
        } catch (Exception ignore){
        }
        if (cartsetdata[0]==null) {
            cartsetdata[0] = vfBPS;
            cartsetdata[1] = state;
            cartsetdata[2] = tick;
        }else {
            double altvfBPS = (double)cartsetdata[0];
            State altstate = (State)cartsetdata[1];
            if (vfBPS < altvfBPS) {
                cartsetdata[0] = vfBPS;
            }
            if (!(altstate.equals(State.OMITTED))) {
                if (state.equals(State.OMITTED)) {
                    cartsetdata[1] = State.OMITTED;
                } else if (altstate.equals(state)) {
                    cartsetdata[1] = State.OMITTED;
                }
            }
        }

        vfBPS = (double) cartsetdata[0];
        state = (State) cartsetdata[1];
        tick = 0;
        try {
            tick = (int) cartsetdata[2];
        } catch (Exception ignore) {
        }

        if (Main.plugin.getConfig().getBoolean("debug")) {
            System.out.println("vfBPS : "+vfBPS);
            System.out.println("tick : "+tick);
        }

        // Real Operation section
        if (vfBPS<=Main.plugin.getConfig().getDouble("cap")) {
            // A value above the configured cap is ignored entirely. Otherwise the target speed and
            // state are set whatever the tick count.
            cart.setTargetSpeed(vfBPS);
            cart.setState(state);
            // With tick 0, current and next speed are set at once, the cart's entry in
            // Dynamic.dynControl is dropped, and CartEngine runs. A negative tick changes only the
            // target and state.
            if (tick==0) {
                cart.setCurrentSpeed(vfBPS);
                cart.setNextSpeed(vfBPS);
                Dynamic.dynControl.remove(cart);
                CartEngine.run(cart,true);
            }
            if (tick>0){
                // Integer division by the configured delay: 100 ticks with delay 4 gives 25, while
                // a tick smaller than the delay becomes 0 and is still passed to Dyn.
                tick/=Main.plugin.getConfig().getInt("delay");
                // Each call stores a fresh UUID for this cart, replacing any earlier one, and Dyn
                // receives the same UUID.
                UUID uuid = UUID.randomUUID();
                Dynamic.dynControl.put(cart,uuid);
                Dynamic.Dyn(cart, tick, uuid);
            }
        }
    }
}
