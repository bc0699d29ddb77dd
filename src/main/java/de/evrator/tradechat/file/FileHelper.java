/*
 * Gives each instance the path of plugins/TradeChat/config.yml and that file's contents, read from
 * disk when the instance is created.
 */
package de.evrator.tradechat.file;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileHelper {

    public File configFile = new File("plugins/TradeChat", "config.yml");
    public FileConfiguration configCfg = YamlConfiguration.loadConfiguration(configFile);

}
