// Stand-in for Bukkit's CommandSender: what it is sent is printed, a player's as [NAME] message.
package org.bukkit.command;

import org.bukkit.entity.Player;

public class CommandSender {

    private final String name;

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        System.out.println(this instanceof Player ? "[" + name + "] " + message : message);
    }
}
