// Stand-in for Bukkit's PluginDescriptionFile: the plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(ClassLoader loader) {
        yaml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        // A missing version gives the text "null" here, whereas Bukkit rejects such a plugin.yml.
        return String.valueOf(yaml.get("version"));
    }

    public String getWebsite() {
        return (String) yaml.get("website");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getCommands() {
        return (Map<String, Object>) yaml.get("commands");
    }
}
