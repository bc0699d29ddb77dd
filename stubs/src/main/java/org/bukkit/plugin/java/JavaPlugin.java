// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader());
    private final Map<String, Command> commands = new HashMap<>();

    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Command getCommand(String name) {
        // This throws when plugin.yml has no commands section, whereas Bukkit returns null.
        return description.getCommands().containsKey(name) ? commands.computeIfAbsent(name, key -> new Command()) : null;
    }

    public void onLoad() {
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
