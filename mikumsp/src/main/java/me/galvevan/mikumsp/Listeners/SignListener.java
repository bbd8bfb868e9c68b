package me.galvevan.mikumsp.Listeners;

import java.util.Objects;

import me.galvevan.mikumsp.Main;
import me.galvevan.mikumsp.Utilities.Util;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class SignListener implements Listener {
    @EventHandler(priority = EventPriority.NORMAL)
    public void onSignChange(SignChangeEvent event) {
        String prefix = Objects.requireNonNull(event.getLine(0)).toLowerCase();
        if (prefix.startsWith("[speed") && prefix.endsWith("]")) {
            // Stays -1 when nothing parses, which later marks the speed invalid.
            double speed = -1;
            String state = "a";
            String param = "a";
            boolean error2 = false;
            boolean error3 = false;
            String unit = "a";
            double cap = Main.plugin.getConfig().getDouble("cap");
            String[] statearray = new String[]{"E","e","S","s","W","w","N","n","O","o"};
            String[] paramarray = new String[]{"b","m","s","t","kmhs","msps","bps2","mphs","bpts"};
            String[] directionarray = new String[]{"east","west","south","north"};
            if (prefix.contains(":")){
                //Direction specific
                String[] dat = prefix.split(":",2);
                if (!Util.useList(directionarray,dat[1].replace("]",""))){
                    event.setLine(0,"[speed]");
                    event.getPlayer().spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(ChatColor.LIGHT_PURPLE + "Unknown direction, changed line 1 to [speed]."));
                }
            }
            try {
                speed = Double.parseDouble(Objects.requireNonNull(event.getLine(1)));
            }catch (Exception ex){
                String s = event.getLine(1);
                try {
                    assert s != null;
                    // The last three characters are taken as the unit, so "72kmh" gives "kmh" and
                    // 72. If the rest still fails to parse, one more character is dropped, so
                    // "5msps" gives unit "sps" and speed 5, which falls to the default case. Text
                    // shorter than three characters leaves unit and speed unchanged.
                    unit = s.substring(s.length() - 3);
                    try {
                        speed = Double.parseDouble(s.substring(0, s.length() - 3));
                    } catch (Exception exc){
                        speed = Double.parseDouble(s.substring(0, s.length() - 4));
                    }
                } catch (Exception ignore) {
                }
            }
            // Compare the speed against the cap in blocks per second
            boolean error;
            // For example, 72kmh becomes 20, 2msp becomes 16 and 0.4bpt becomes 8; a plain number
            // is compared as it stands.
            switch (unit) {
                case "kmh":
                    error = speed/28.8*8 > cap;
                    break;
                case "msp":
                    error = speed*8 > cap;
                    break;
                case "mph":
                    error = speed/17.89549033643522*8 > cap;
                    break;
                case "bpt":
                    error = speed*20 > cap;
                    break;
                default:
                    error = speed > cap;
                    break;
            }
            try {
                state = event.getLine(2);
            }catch (Exception ex){
                error2=true;
            }
            try {
                param = Util.unit(event.getLine(3));
            }catch (Exception ex){
                error3=true;
            }
            if (error || speed<0)
                event.setLine(1, "INVALID SPEED");
            if (error2 || !Util.useList(statearray,state))
                event.setLine(2,"INVALID STATE");
            if (error3 || !Util.useList(paramarray,param))
                event.setLine(3,"STATIC SPEED");
        }
    }
}
