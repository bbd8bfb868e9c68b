// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

/** Only what a sign's editor needs here: the messages sent to it. */
public interface Player {
    Spigot spigot();

    class Spigot {
        /** Each message sent, as "POSITION: text". */
        public final List<String> messages = new ArrayList<>();

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            messages.add(position + ": " + BaseComponent.toPlainText(components));
        }
    }
}
