/*
 * Predicts where a minecart will end up after travelling a given distance along rails, and runs
 * the signs it passes on the way. railtest turns the gap between the cart and a target location
 * into a distance and hands it to motion. motion walks block by block from the cart's position,
 * reads each rail's shape, turns the cart at curves, climbs or descends slopes and builds up the
 * total displacement vector. At every block it visits, signtest scans the surrounding blocks for
 * speed, tag-speed, tag and switch signs and acts on them. Any exception in that walk makes
 * railtest report failure and return the unmoved location; this includes the one raised when a
 * speed sign asks for a different speed or when no usable rail is found. Shared state lives on the
 * MovingCart (its direction state and target speed) and in the minecart's "RTXSlopeAdjustment"
 * metadata, which motion sets when a walk stops on a slope and OnSlopeAdjustment consumes at the
 * start of the next walk.
 */
package me.galvevan.mikumsp.Mechanisms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.galvevan.mikucore.Vehicle.Cart;
import me.galvevan.mikumsp.Listeners.CartListener;
import me.galvevan.mikumsp.Main;
import me.galvevan.mikumsp.Utilities.MinecartUtil;
import me.galvevan.mikumsp.Utilities.MovingCart;
import me.galvevan.mikumsp.Utilities.State;
import me.galvevan.mikumsp.Utilities.TrackState;
import me.galvevan.mikumsp.Utilities.Util;
import me.galvevan.mikuswitch.Switcher;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.block.Sign;
import org.bukkit.block.data.Rail;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.util.Vector;

/**
 * Every member is static and the class has no fields, so all per-cart state is kept on the
 * MovingCart or in minecart metadata rather than here.
 */
public class RTX implements Listener {
    /**
     * Returns a two-element list: index 0 is a Boolean that is true when the rail walk failed, and
     * index 1 is the resulting Location. changeState is passed straight to motion and decides
     * whether turns and the slope flag persist on the cart after the walk.
     */
    public static List<Object> railtest(MovingCart cart, Location next, boolean changeState) {
        List<Object> output = new ArrayList<>();
        // motion's displacement is added to this location. When motion throws, the add is skipped,
        // so the caller receives the cart's starting position with the failure flag set.
        Location location = cart.getMinecart().getLocation();

        Vector distance_temp = next.toVector();

        if(Main.plugin.getConfig().getBoolean("debug")){
            System.out.println("distance_temp pre subtracton : " + distance_temp);
        }
        //Get the move distance
        distance_temp.subtract(cart.getMinecart().getLocation().toVector());

        if(Main.plugin.getConfig().getBoolean("debug")){
            System.out.println("distance_temp : " + distance_temp);
        }
        // Only the straight-line length of the offset to next is used, so the walk follows the
        // rails for that many blocks instead of heading towards next directly. Example: a cart at
        // (0,64,0) and next at (2,64,1.5) give an offset of (2,0,1.5) and a distance of 2.5.
        double distance = distance_temp.length();

        if (Main.plugin.getConfig().getBoolean("debug")){
            System.out.println("distance : " + distance);
        }

        boolean norailtest = false;
        // Any exception from motion counts as "no rail". That covers the IllegalArgumentException
        // thrown for a speed sign or an unrecognised track, and also any other runtime failure
        // inside the walk.
        try{
            Vector valueadd = motion(location, cart.getState(), distance, cart, changeState);

            if(Main.plugin.getConfig().getBoolean("debug")){
                System.out.println("valueadd : " + valueadd);
            }

            location.add(valueadd);
        } catch (Exception e){
            norailtest = true;
        }

        if (Main.plugin.getConfig().getBoolean("debug")){
            System.out.println("no rail test : " + norailtest);
            System.out.println("location : "+location);
        }

        // Callers rely on this order: the Boolean flag first, then the Location.
        output.add(norailtest);
        output.add(location);
        return output;
    }

    /**
     * Visits range = floor(distance) + 1 block positions starting at l, adds up the displacement
     * in v and returns it. v2 holds the step chosen on the previous iteration and is added to pos
     * at the top of the next one, so each iteration inspects the block the cart would reach next.
     * The last position is checked for signs and rail shape but never stepped past. direction is a
     * local copy that follows turns alongside cart.setState. When changeState is false, the entry
     * state is put back before a normal return and before the unknown-track throws.
     */
    public static Vector motion(Location l, State direction, double distance, MovingCart cart, boolean changeState) {
        State oldState = direction;

        Vector pos = l.toVector();

        Vector v = new Vector(0,0,0);
        Vector v2 = new Vector(0,0,0);

        //number of blocks to step through
        int range = (int)(distance + 1);
        if(Main.plugin.getConfig().getBoolean("debug")){
            System.out.println("range : "+ range);
        }

        //the remain distance
        double remaindistance = distance - (int)distance;

        //whether the cart should adjust it's location
        boolean adjustment = true;

        // Example: distance 2.4 gives range 3 and a remainder of 0.4. On straight east track, i=1
        // and i=2 each add (1,0,0), i=3 only inspects the third block, and the remainder makes v =
        // (2.4,0,0). A distance below 1, such as 0.3, gives range 1, no whole step, and v =
        // (0.3,0,0) on flat track.
        for(int i = 1; i <= range; i++){
            if(Main.plugin.getConfig().getBoolean("debug")){
                System.out.println("i : " + i);
                System.out.println("Pre Check Location : "+ new Location(l.getWorld(), pos.getX(), pos.getY(),pos.getZ(), l.getYaw(), l.getPitch()));
            }

            // v2 is zero on the first pass, so i=1 inspects the cart's own block. Later passes
            // move pos by the step picked one iteration earlier, which may be diagonal on slopes
            // or sideways after a curve.
            pos.add(v2);

            if(Main.plugin.getConfig().getBoolean("debug")){
                System.out.println("Pos Vector : "+ pos);
            }

            double x = pos.getX();
            double y = pos.getY();
            double z = pos.getZ();

            Location check = new Location(l.getWorld(), x, y, z, l.getYaw(), l.getPitch());

            //Checking Signs
            boolean signTest = signtest(check, cart);
            // Signs are scanned at every visited block, the first and last included. When signtest
            // returns true the walk aborts with an exception, which railtest reports as a failure
            // without moving the cart.
            if(signTest){
                throw new IllegalArgumentException();
            }

            Vector slopeadjust;
            // Only the first iteration of a walk with changeState may consume the slope flag. The
            // short-circuit keeps OnSlopeAdjustment, which clears the flag, from running in any
            // other case. A non-zero result replaces the rail-shape lookup for this block and
            // becomes v2, so the second iteration inspects the block one step past the slope.
            if(i == 1 && changeState && !(slopeadjust = OnSlopeAdjustment(cart)).equals(new Vector(0,0,0))){

                check.add(slopeadjust);

                if(Main.plugin.getConfig().getBoolean("debug")){
                    System.out.println("Slope Adjusted Location : "+ check);
                }

                v.add(slopeadjust);

                v2.setX(slopeadjust.getX());
                v2.setY(slopeadjust.getY());
                v2.setZ(slopeadjust.getZ());
            } else {

                // The TrackState comes from the block data string of the block at check. The
                // shapes each direction accepts below decide whether the cart goes straight,
                // turns, climbs or descends.
                TrackState ts = TrackState.getTrackState(check.getBlock().getBlockData().getAsString());

                if(Main.plugin.getConfig().getBoolean("debug")){
                    System.out.println("Check Location : "+check);
                    System.out.println("Cart State : " + cart.getState());
                    System.out.println(ts);
                }

                // Each case handles one travel direction. A matching shape adds a one-block step
                // unless this is the last iteration. Curves also switch the direction and the
                // cart's state, and slopes, curves and descents clear adjustment. A direction
                // outside these four cases matches nothing, so no step is added for it.
                switch (direction) {
                    case EAST:
                        switch (ts) {
                            // Meeting an ascending slope mid-walk adds a diagonal step one block
                            // up. If the slope is the final block, no step is added. With
                            // changeState, the RTXSlopeAdjustment metadata is then set, so the
                            // next walk's first iteration climbs through OnSlopeAdjustment instead
                            // of looking up the rail.
                            case EAST_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(1, 1, 0));

                                    v2.setX(1);
                                    v2.setY(1);
                                    v2.setZ(0);

                                } else if (changeState) {
                                    //Tell the cart it is on slope
                                    cart.getMinecart().setMetadata("RTXSlopeAdjustment", new FixedMetadataValue(Main.plugin, true));
                                }
                                adjustment = false;
                                break;
                            // These four shapes are all treated as flat travel one block along +X.
                            case X_STRAIGHT:
                            case SOUTH_EAST:
                            case NORTH_EAST:
                            case WEST_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(1, 0, 0));
                                    v2.setX(1);
                                    v2.setY(0);
                                    v2.setZ(0);

                                }
                                break;
                            // Heading east onto a SOUTH_WEST shape turns the cart to SOUTH. The
                            // step is +Z, so the next iteration inspects the block south of the
                            // curve.
                            case SOUTH_WEST:
                                if (i != range) {
                                    v.add(new Vector(0, 0, 1));

                                    v2.setX(0);
                                    v2.setY(0);
                                    v2.setZ(1);

                                }
                                // Both the local direction and the cart state change, so later
                                // iterations use the new direction and, with changeState, the turn
                                // outlasts the walk.
                                direction = State.SOUTH;
                                cart.setState(State.SOUTH);
                                adjustment = false;
                                break;
                            case NORTH_WEST:
                                if (i != range) {
                                    v.add(new Vector(0, 0, -1));
                                    v2.setX(0);
                                    v2.setY(0);
                                    v2.setZ(-1);

                                }
                                direction = State.NORTH;
                                cart.setState(State.NORTH);
                                adjustment = false;
                                break;
                            // Any other block, for example one with no rail at this height, is
                            // accepted only when the block one lower holds a WEST_SLOPE; the cart
                            // then continues down it with a (1,-1,0) step. Otherwise the state is
                            // restored when changeState is false and the walk aborts, which
                            // railtest reports as no rail.
                            default:
                                Location oneBelowCheck = new Location(l.getWorld(), check.getBlockX(), check.getBlockY() - 1, check.getBlockZ());
                                if (TrackState.getTrackState(oneBelowCheck.getBlock().getBlockData().getAsString()) == TrackState.WEST_SLOPE) {
                                    if (i != range) {
                                        v.add(new Vector(1, -1, 0));
                                        v2.setX(1);
                                        v2.setY(-1);
                                        v2.setZ(0);
                                    }
                                    adjustment = false;
                                    // This break leaves only the inner switch on track state; the
                                    // outer break that follows then ends the EAST case.
                                    break;
                                }
                                if (!changeState) cart.setState(oldState);
                                throw new IllegalArgumentException();
                        }
                        break;
                    // Mirror of the EAST case along -X. WEST_SLOPE climbs, NORTH_EAST and
                    // SOUTH_EAST turn the cart north and south, and a block with no accepted shape
                    // passes only above an EAST_SLOPE.
                    case WEST:
                        switch (ts) {
                            case WEST_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(-1, 1, 0));

                                    v2.setX(-1);
                                    v2.setY(1);
                                    v2.setZ(0);

                                } else if (changeState) {
                                    //Tell the cart it is on slope
                                    cart.getMinecart().setMetadata("RTXSlopeAdjustment", new FixedMetadataValue(Main.plugin, true));
                                }
                                adjustment = false;
                                break;
                            case NORTH_EAST:
                                if (i != range) {
                                    v.add(new Vector(0, 0, -1));

                                    v2.setX(0);
                                    v2.setY(0);
                                    v2.setZ(-1);

                                }
                                direction = State.NORTH;
                                cart.setState(State.NORTH);
                                adjustment = false;
                                break;
                            case SOUTH_EAST:
                                if (i != range) {
                                    v.add(new Vector(0, 0, 1));

                                    v2.setX(0);
                                    v2.setY(0);
                                    v2.setZ(1);

                                }
                                direction = State.SOUTH;
                                cart.setState(State.SOUTH);
                                adjustment = false;
                                break;
                            case X_STRAIGHT:
                            case SOUTH_WEST:
                            case NORTH_WEST:
                            case EAST_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(-1, 0, 0));

                                    v2.setX(-1);
                                    v2.setY(0);
                                    v2.setZ(0);

                                }
                                break;
                            default:
                                Location oneBelowCheck = new Location(l.getWorld(), check.getBlockX(), check.getBlockY() - 1, check.getBlockZ());
                                if (TrackState.getTrackState(oneBelowCheck.getBlock().getBlockData().getAsString()) == TrackState.EAST_SLOPE) {
                                    if (i != range) {
                                        v.add(new Vector(-1, -1, 0));

                                        v2.setX(-1);
                                        v2.setY(-1);
                                        v2.setZ(0);

                                    }
                                    adjustment = false;
                                    break;
                                }
                                if (!changeState) cart.setState(oldState);
                                throw new IllegalArgumentException();
                        }

                        break;
                    // SOUTH follows the same pattern along +Z. SOUTH_SLOPE climbs, NORTH_WEST and
                    // NORTH_EAST turn the cart west and east, and a descent passes only over a
                    // NORTH_SLOPE.
                    case SOUTH:
                        switch (ts) {
                            case NORTH_SLOPE:
                            case Z_STRAIGHT:
                            case SOUTH_EAST:
                            case SOUTH_WEST:
                                if (i != range) {
                                    v.add(new Vector(0, 0, 1));

                                    v2.setX(0);
                                    v2.setY(0);
                                    v2.setZ(1);

                                }
                                break;
                            case SOUTH_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(0, 1, 1));

                                    v2.setX(0);
                                    v2.setY(1);
                                    v2.setZ(1);

                                } else if (changeState) {
                                    //Tell the cart it is on slope
                                    cart.getMinecart().setMetadata("RTXSlopeAdjustment", new FixedMetadataValue(Main.plugin, true));
                                }
                                adjustment = false;
                                break;
                            case NORTH_WEST:
                                if (i != range) {
                                    v.add(new Vector(-1, 0, 0));

                                    v2.setX(-1);
                                    v2.setY(0);
                                    v2.setZ(0);

                                }
                                direction = State.WEST;
                                cart.setState(State.WEST);
                                adjustment = false;
                                break;
                            case NORTH_EAST:
                                if (i != range) {
                                    v.add(new Vector(1, 0, 0));

                                    v2.setX(1);
                                    v2.setY(0);
                                    v2.setZ(0);

                                }
                                direction = State.EAST;
                                cart.setState(State.EAST);
                                adjustment = false;
                                break;
                            default:
                                Location oneBelowCheck = new Location(l.getWorld(), check.getBlockX(), check.getBlockY() - 1, check.getBlockZ());
                                if (TrackState.getTrackState(oneBelowCheck.getBlock().getBlockData().getAsString()) == TrackState.NORTH_SLOPE) {
                                    if (i != range) {
                                        v.add(new Vector(0, -1, 1));

                                        v2.setX(0);
                                        v2.setY(-1);
                                        v2.setZ(1);

                                    }
                                    adjustment = false;
                                    break;
                                }
                                if (!changeState) cart.setState(oldState);
                                throw new IllegalArgumentException();
                        }

                        break;
                    // NORTH is the -Z counterpart. NORTH_SLOPE climbs, SOUTH_EAST and SOUTH_WEST
                    // turn the cart east and west, and a descent passes only over a SOUTH_SLOPE.
                    case NORTH:
                        switch (ts) {
                            case NORTH_EAST:
                            case NORTH_WEST:
                            case Z_STRAIGHT:
                            case SOUTH_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(0, 0, -1));

                                    v2.setX(0);
                                    v2.setY(0);
                                    v2.setZ(-1);

                                }
                                break;
                            case SOUTH_EAST:
                                if (i != range) {
                                    v.add(new Vector(1, 0, 0));

                                    v2.setX(1);
                                    v2.setY(0);
                                    v2.setZ(0);

                                }
                                direction = State.EAST;
                                cart.setState(State.EAST);
                                adjustment = false;
                                break;
                            case SOUTH_WEST:
                                if (i != range) {
                                    v.add(new Vector(-1, 0, 0));

                                    v2.setX(-1);
                                    v2.setY(0);
                                    v2.setZ(0);

                                }
                                direction = State.WEST;
                                cart.setState(State.WEST);
                                adjustment = false;
                                break;
                            case NORTH_SLOPE:
                                if (i != range) {
                                    v.add(new Vector(0, 1, -1));

                                    v2.setX(0);
                                    v2.setY(1);
                                    v2.setZ(-1);

                                } else if (changeState) {
                                    //Tell the cart it is on slope
                                    cart.getMinecart().setMetadata("RTXSlopeAdjustment", new FixedMetadataValue(Main.plugin, true));
                                }
                                adjustment = false;
                                break;
                            default:
                                Location oneBelowCheck = new Location(l.getWorld(), check.getBlockX(), check.getBlockY() - 1, check.getBlockZ());
                                if (TrackState.getTrackState(oneBelowCheck.getBlock().getBlockData().getAsString()) == TrackState.SOUTH_SLOPE) {
                                    if (i != range) {
                                        v.add(new Vector(0, -1, -1));

                                        v2.setX(0);
                                        v2.setY(-1);
                                        v2.setZ(-1);

                                    }
                                    adjustment = false;
                                    break;
                                }
                                if (!changeState) cart.setState(oldState);
                                throw new IllegalArgumentException();
                        }

                        break;
                }

                if(Main.plugin.getConfig().getBoolean("debug")){
                    System.out.println("V2 : "+ v2);
                }

                if (i == range && Main.plugin.getConfig().getBoolean("debug")){
                    System.out.println("Correct TP Location : "+ check);
                }
            }
        }

        if(Main.plugin.getConfig().getBoolean("debug")) System.out.println("Vector pre normalization : "+v);

        // adjustment stays true only when no slope, curve or descent branch ran, and only then is
        // the fractional remainder added along the final direction. Otherwise the result is whole
        // blocks only. For example, distance 2.4 heading east through a curve gives two whole
        // steps and drops the 0.4.
        if(adjustment) {
            switch (direction) {
                case EAST:
                    v.add(new Vector(remaindistance, 0, 0));
                    break;
                case WEST:
                    v.add(new Vector(-remaindistance, 0, 0));
                    break;
                case SOUTH:
                    v.add(new Vector(0,0,remaindistance));
                    break;
                case NORTH:
                    v.add(new Vector(0,0,-remaindistance));
                    break;
            }
        }

        if(Main.plugin.getConfig().getBoolean("debug")) System.out.println("Adjusted Vector : " + v);

        // Without changeState the walk is a dry run, and the cart's state, which may have changed
        // at curves, goes back to its value on entry. The slope flag is only written when
        // changeState is true, so dry runs leave it alone as well.
        if(!changeState) cart.setState(oldState);
        return v;
    }

    /**
     * Consumes the RTXSlopeAdjustment flag left by an earlier walk that ended on a slope. The flag
     * is cleared before the step is computed, so each flag yields at most one climb. The step is
     * one block in the cart's direction, with +1 Y unless the block at the cart's location is an
     * instance of Rail. A zero vector means no adjustment, and motion then falls back to the rail
     * lookup.
     */
    public static Vector OnSlopeAdjustment(MovingCart cart){
        boolean RTXSlopeAdjustment = false;

        try {
            // get(0) throws when no value is stored under the key, and the empty catch turns that
            // into false.
            RTXSlopeAdjustment = cart.getMinecart().getMetadata("RTXSlopeAdjustment").get(0).asBoolean();
        } catch (Exception e) {
        }
        if (RTXSlopeAdjustment){

            if(Main.plugin.getConfig().getBoolean("debug")) System.out.println("Slope Adjustment Executed");

            //Reset it to false since it already executed the adjustment.
            cart.getMinecart().setMetadata("RTXSlopeAdjustment", new FixedMetadataValue(Main.plugin, false));

            Location l = cart.getMinecart().getLocation();
            // A state other than the four directions reaches the zero vector below, even though
            // the flag has already been cleared.
            switch (cart.getState()){
                case NORTH:
                    if (l.getBlock() instanceof Rail) {
                        return new Vector(0,0,-1);
                    } else {
                        return new Vector(0,1,-1);
                    }
                case SOUTH:
                    if (l.getBlock() instanceof Rail) {
                        return new Vector(0,0,1);
                    } else {
                        return new Vector(0,1,1);
                    }
                case EAST:
                    if (l.getBlock() instanceof Rail) {
                        return new Vector(1,0,0);
                    } else {
                        return new Vector(1,1,0);
                    }
                case WEST:
                    if (l.getBlock() instanceof Rail) {
                        return new Vector(-1,0,0);
                    } else {
                        return new Vector(-1,1,0);
                    }
            }
        }

        return new Vector(0,0,0);
    }

    /**
     * Checks the 3 by 5 by 3 box of 45 blocks centred on check (two blocks up and down) in the
     * minecart's world and acts on each sign by its first line. Returns true when a [speed] sign,
     * or a [tagspeed] book entry matching one of the cart's scoreboard tags, gives a speed that
     * differs from the cart's target speed; motion treats true as a reason to stop the walk. Tag
     * and switch signs act on the minecart but never change the result.
     */
    public static boolean signtest(Location check, MovingCart cart){
        int[] xmodifier = {-1, 0, 1};
        int[] ymodifier = {-2, -1, 0, 1, 2};
        int[] zmodifier = {-1, 0, 1};
        boolean signtest = false;
        for(int dx:xmodifier){
            for(int dy:ymodifier){
                for(int dz:zmodifier){
                    int blockx = check.getBlockX() + dx;
                    int blocky = check.getBlockY() + dy;
                    int blockz = check.getBlockZ() + dz;
                    Block block = cart.getMinecart().getWorld().getBlockAt(blockx, blocky, blockz);
                    Sign sign = null;
                    boolean isSign = false;
                    try {
                        // A block state that is not a Sign fails this cast with
                        // ClassCastException, which is caught so the block is skipped.
                        sign = (Sign) block.getState();
                        isSign = true;
                    } catch (Exception ignore){}

                    if (isSign) {
                            String[] text = sign.getLines();
                            // Matches any first line that starts with "[speed" and ends with "]",
                            // such as "[speed]" or "[speed:north]".
                            if (text[0].startsWith("[speed") && text[0].endsWith("]")) { // Checks the sign at relative

                                boolean checkspeed;
                                // With a colon, the sign applies only to carts whose state name
                                // equals the text after the first colon, compared ignoring case
                                // and with "]" removed. "[speed:north]" yields "north", which
                                // matches state NORTH. Without a colon the sign applies in every
                                // direction.
                                if (text[0].contains(":")) {

                                    String[] parts = text[0].split(":", 2);
                                    String direction = cart.getState().toString();
                                    checkspeed = direction.equalsIgnoreCase(parts[1].replace("]", ""));
                                } else {
                                    checkspeed = true;
                                }
                                if (checkspeed) {
                                    if(Util.data(text[1]) / MinecartUtil.Line2Unit(text[1]) != cart.getTargetSpeed()){
                                        signtest = true;
                                        // speedLogic runs only while checkParityKey reports false
                                        // for this minecart and sign, and setParityKey is called
                                        // just before it.
                                        if(!Cart.checkParityKey(cart.getMinecart(), sign)) {
                                            Cart.setParityKey(cart.getMinecart(), sign);
                                            try {
                                                if (State.getState(text[2]) == State.OMITTED) {
                                                    text[2] = cart.getState().toString().substring(0, 1);
                                                }
                                            } catch (Exception e) {
                                                text[2] = cart.getState().toString().substring(0, 1);
                                            }
                                            CartListener.speedLogic(Arrays.copyOfRange(text, 1, 4), cart);
                                        }
                                    }
                                }
                            }
                            if (text[0].equalsIgnoreCase("[tagspeed]")) {
                                double x = 0, y = 0, z = 0;
                                boolean error = false;
                                try {
                                    x = Double.parseDouble(sign.getLine(1));
                                } catch (Exception e) {
                                    sign.setLine(1, "INVALID X");
                                    error = true;
                                }
                                try {
                                    y = Double.parseDouble(sign.getLine(2));
                                } catch (Exception e) {
                                    sign.setLine(2, "INVALID Y");
                                    error = true;
                                }
                                try {
                                    z = Double.parseDouble(sign.getLine(3));
                                } catch (Exception e) {
                                    sign.setLine(3, "INVALID Z");
                                    error = true;
                                }
                                if (error) sign.update();
                                if (!error) {
                                    //next check for Chest
                                    Block c = sign.getWorld().getBlockAt((int) x, (int) y, (int) z);
                                    Container ch = null;
                                    boolean error2 = false;
                                    try {
                                        // A block whose state is not a Container fails this cast,
                                        // and processing of this sign ends.
                                        ch = (Container) c.getState();
                                    } catch (Exception e) {
                                        error2 = true;
                                    }
                                    if (!error2) {
                                        //next get books
                                        boolean booksCopied = true;
                                        // Only the first maxbooks storage slots are read. If the
                                        // container has fewer slots than maxbooks, arraycopy
                                        // throws and no book is read at all.
                                        int bookcap = Main.plugin.getConfig().getInt("maxbooks");
                                        ItemStack[] books = new ItemStack[bookcap];
                                        try {
                                            ItemStack[] allbooks = ch.getInventory().getStorageContents();
                                            System.arraycopy(allbooks, 0, books, 0, bookcap);
                                        } catch (Exception e) {
                                            booksCopied = false;
                                        }
                                        if (booksCopied) {
                                            //check for book
                                            for (ItemStack book : books) {
                                                boolean isBook = false;
                                                try {
                                                    // Empty slots are null, so getType throws and the
                                                    // catch leaves isBook false. Written and writable
                                                    // books are both accepted.
                                                    if (book.getType().equals(Material.WRITTEN_BOOK) || book.getType().equals(Material.WRITABLE_BOOK)) {
                                                        isBook = true;
                                                    }
                                                } catch (Exception ignore) {
                                                }
                                                if (isBook) {
                                                    BookMeta bk = (BookMeta) book.getItemMeta();
                                                    int maxpages = Main.plugin.getConfig().getInt("maxpages");
                                                    assert bk != null;
                                                    // At most maxpages pages are read, counting from
                                                    // page 1, because getPage is 1-based.
                                                    String[] pages = new String[Math.min(maxpages, bk.getPageCount())];
                                                    for (int i = 0; i < pages.length; i++) {
                                                        pages[i] = bk.getPage(i + 1);
                                                    }
                                                    for (String i : pages) {
                                                        String datacollection = " ";
                                                        String tag = " ";
                                                        boolean pageerror = false;
                                                        try {
                                                            // Each page has the form "tag:data". split without a
                                                            // limit means any text after a second colon is
                                                            // dropped. A page with no colon has no temp[1] and
                                                            // is skipped.
                                                            String[] temp = i.split(":");
                                                            tag = temp[0];
                                                            datacollection = temp[1];
                                                        } catch (Exception e) {
                                                            pageerror = true;
                                                        }
                                                        if (!pageerror) {
                                                            for (String s : cart.getMinecart().getScoreboardTags()) {
                                                                if (s.equals(tag)) {
                                                                    String[] temp = datacollection.split(";");
                                                                    if(Util.data(temp[0]) / MinecartUtil.Line2Unit(temp[0]) != cart.getTargetSpeed()){
                                                                        signtest = true;
                                                                        // Same parity-key gate as for speed signs, but here
                                                                        // speedLogic receives the page's semicolon-separated
                                                                        // fields instead of sign lines.
                                                                        if(!Cart.checkParityKey(cart.getMinecart(), sign)) {
                                                                            Cart.setParityKey(cart.getMinecart(), sign);
                                                                            try {
                                                                                if (State.getState(text[2]) == State.OMITTED) {
                                                                                    text[2] = cart.getState().toString();
                                                                                }
                                                                            } catch (Exception e) {
                                                                                text[2] = cart.getState().toString();
                                                                            }
                                                                            CartListener.speedLogic(temp, cart);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                            if (text[0].equalsIgnoreCase("[addtag]")) {
                                try {
                                    cart.getMinecart().addScoreboardTag(text[1]);
                                } catch (Exception e ){}
                                try {
                                    cart.getMinecart().addScoreboardTag(text[2]);
                                } catch (Exception e ){}
                                try {
                                    cart.getMinecart().addScoreboardTag(text[3]);
                                } catch (Exception e ){}
                            }
                            if (text[0].equalsIgnoreCase("[removetag]")) {
                                try {
                                    cart.getMinecart().removeScoreboardTag(text[1]);
                                } catch (Exception e ){}
                                try {
                                    cart.getMinecart().removeScoreboardTag(text[2]);
                                } catch (Exception e ){}
                                try {
                                    cart.getMinecart().removeScoreboardTag(text[3]);
                                } catch (Exception e ){}
                            }
                        // Switch signs are handled only when Main.SwitchisInstalled is true. They
                        // hand the minecart and the sign to Switcher and do not affect the return
                        // value.
                        if(Main.SwitchisInstalled) {
                            if (text[0].equalsIgnoreCase("[switch]")) {
                                Switcher.switcher(cart.getMinecart(), sign);
                            }
                        }
                    }
                }
            }
        }
        if(Main.plugin.getConfig().getBoolean("debug")) System.out.println("Sign Test: "+signtest);
        return signtest;
    }
}
