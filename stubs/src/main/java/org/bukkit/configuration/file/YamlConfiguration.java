// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                // Malformed YAML throws here, whereas Bukkit logs it and returns an empty
                // configuration.
                Map<String, Object> values = new Yaml().load(reader);
                if (values != null) configuration.values = values;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return configuration;
    }
}
