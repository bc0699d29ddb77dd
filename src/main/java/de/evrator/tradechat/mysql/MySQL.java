/*
 * Holds one JDBC connection to the MySQL database set in plugins/TradeChat/mysql.yml. The
 * constructor writes the file back with a default for every missing setting, so a first run leaves
 * a complete file to edit. connect builds the connection from those settings, and createTables
 * needs that connection to be open. isConnected only checks that a connection object is held, and
 * checkConnection relies on it before testing the connection against the server.
 */
package de.evrator.tradechat.mysql;

import de.evrator.tradechat.main.Main;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MySQL {

    private File sqlFile = new File("plugins/TradeChat", "mysql.yml");
    private FileConfiguration sqlCfg = YamlConfiguration.loadConfiguration(sqlFile);
    private Connection con;

    public MySQL() {
        // With copyDefaults on, save adds each default only where the file has no value, so
        // settings that were edited are kept.
        sqlCfg.options().copyDefaults(true);
        sqlCfg.addDefault("MySQL.MySQL", false);
        sqlCfg.addDefault("MySQL.Host", "localhost");
        sqlCfg.addDefault("MySQL.Port", 3306);
        sqlCfg.addDefault("MySQL.Database", "tradechat");
        sqlCfg.addDefault("MySQL.User", "root");
        sqlCfg.addDefault("MySQL.Password", "");
        try {
            sqlCfg.save(sqlFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getSQLFileConfiguration() {
        return sqlCfg;
    }

    public Connection getConnection() {
        return con;
    }

    public boolean isConnected() {
        return con != null;
    }

    public void connect() {
        try {
            con = DriverManager.getConnection("jdbc:mysql://" + sqlCfg.getString("MySQL.Host") + ":" + sqlCfg.getString("MySQL.Port") + "/" + sqlCfg.getString("MySQL.Database"), sqlCfg.getString("MySQL.User"), sqlCfg.getString("MySQL.Password"));
        } catch (SQLException e) {
            // A failed attempt leaves con as it was, so a failure on the first attempt keeps
            // isConnected false.
            Main.getInstance().CONSOLE.sendMessage(Main.getPrefix() + "§4MySQL: " + e.getMessage());
        }
    }

    public void disconnect() {
        try {
            if (isConnected()) {
                con.close();
                // Setting con to null makes isConnected false, after which checkConnection no
                // longer tries to reconnect.
                con = null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Replaces a connection that the database has dropped.
    public void checkConnection() {
        try {
            if (isConnected() && !con.isValid(2)) connect();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createTables() {
        try {
            con.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS TradeChat (Name VARCHAR(16) PRIMARY KEY, TradeChat BOOLEAN NOT NULL)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
