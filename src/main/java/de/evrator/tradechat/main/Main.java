/*
 * Plugin entry point that wires the parts together and shares them through static getters.
 * onEnable sets the order: the instance and prefix first, then a FileHelper, which ConfigFile
 * reads and so must exist before it loads the messages. The MySQL objects are built next, and if
 * the MySQL.MySQL setting is true they are connected and a reconnect check is scheduled; otherwise
 * the server is asked to shut down. The listener and both commands are registered afterwards, and
 * a startup banner prints after a short delay.
 */
package de.evrator.tradechat.main;

import de.evrator.tradechat.commands.ToggleTradeCommand;
import de.evrator.tradechat.commands.TradeChatCommand;
import de.evrator.tradechat.config.ConfigFile;
import de.evrator.tradechat.file.FileHelper;
import de.evrator.tradechat.listener.TradeChatListener;
import de.evrator.tradechat.mysql.MySQL;
import de.evrator.tradechat.mysql.MySQLMethods;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

    /**
     * These static fields are set in onEnable, and the getters return null before it runs.
     */
    private static Main main;
    private static String prefix;

    private static MySQL mysql;
    private static MySQLMethods mysqlmethods;
    private static FileHelper filemanager;



    /**
     * Field initializers run when the plugin object is constructed, so the console sender is
     * already available in onLoad, which runs before onEnable.
     */
    private Server SERVER = getServer();
    public ConsoleCommandSender CONSOLE = SERVER.getConsoleSender();

    public void onLoad() {
        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage(" \t\t§7|  §bTradeChat §7| \t\t\t\t");
        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage("§7[§bServer§7]§r §aStarting up...");
        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage(" ");
    }

    public void onEnable() {

        main = this;
        prefix = "§7[§bTrading§7]§r ";
        filemanager = new FileHelper();

        ConfigFile.registerConfigFile();
        mysql = new MySQL();
        mysqlmethods = new MySQLMethods();

        // Only a true value in the SQL settings file leads to connecting and creating tables.
        if(mysql.getSQLFileConfiguration().getBoolean("MySQL.MySQL") == true) {
            mysql.connect();
            mysql.createTables();
            checkMySQLConnection();
        } else {
            CONSOLE.sendMessage(" ");
            CONSOLE.sendMessage(" ");
            CONSOLE.sendMessage(prefix + "§4You have to complete your MySQL settings! Without these settings the server can not run sucessfuly!");
            CONSOLE.sendMessage(" ");
            Bukkit.shutdown();

        }



        Bukkit.getPluginManager().registerEvents(new TradeChatListener(), this);
        getCommand("toggletrade").setExecutor(new ToggleTradeCommand());
        getCommand("tradechat").setExecutor(new TradeChatCommand());

        // Printed 15 ticks after enable, about 0.75 seconds at 20 ticks per second.
        new BukkitRunnable() {
            @Override
            public void run() {
                CONSOLE.sendMessage(" ");
                CONSOLE.sendMessage(" \t\t§7|  §bTradeChat §7| \t\t\t\t");
                CONSOLE.sendMessage(" ");
                CONSOLE.sendMessage("§7[§bServer§7]§r §aSuccessfully started!");
                CONSOLE.sendMessage(" ");
                CONSOLE.sendMessage("§7[§bServer§7]§r §cDeveloper§7: §eSampleDev");
                CONSOLE.sendMessage("§7[§bServer§7]§r §cWebsite§7: §e" + getDescription().getWebsite());
                CONSOLE.sendMessage("§7[§bServer§7]§r §cVersion§7: §e" + getDescription().getVersion());
                CONSOLE.sendMessage(" ");
                CONSOLE.sendMessage(" ");

            }
        }.runTaskLater(this, 15);

    }

    public void onDisable() {
        // Closes the database connection before the shutdown banner is printed.
        getMySQL().disconnect();

        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage(" \t\t§7|  §bTradeChat §7| \t\t\t\t");
        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage("§7[§bServer§7]§r §aSuccessfully stopped!");
        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage("§7[§bServer§7]§r §cDeveloper§7: §eSampleDev");
        CONSOLE.sendMessage("§7[§bServer§7]§r §cWebsite§7: §e" + getDescription().getWebsite());
        CONSOLE.sendMessage("§7[§bServer§7]§r §cVersion§7: §e" + getDescription().getVersion());
        CONSOLE.sendMessage(" ");
        CONSOLE.sendMessage(" ");

    }

    public static String getPrefix() {
        return prefix;
    }

    public static MySQLMethods getMySQLMethods() {
        return mysqlmethods;
    }

    public static FileHelper getFileHelper() {
        return filemanager;
    }

    public static MySQL getMySQL() {
        return mysql;
    }

    public void checkMySQLConnection() {
        // Repeats on the main thread every 600 ticks (20*30, about 30 seconds at 20 ticks per
        // second), starting with no delay. Each run reconnects if the connection is down, then
        // calls checkConnection.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                if(!(getMySQL().isConnected())) {
                    getMySQL().connect();
                }
                getMySQL().checkConnection();
            }
        }, 0, 20*30);
    }

    public static Main getInstance() {
        return main;
    }

}
