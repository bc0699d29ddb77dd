/*
 * Reads and writes each player's trade chat flag in the TradeChat table, keyed by player name,
 * using the connection from Main.getMySQL(). Every statement goes through prepare, which binds the
 * given values in order as parameters 1, 2 and so on. update and isTradeChat close their
 * statements when done. SQL errors are printed and then ignored, and a failed read counts as off.
 */
package de.evrator.tradechat.mysql;

import de.evrator.tradechat.main.Main;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MySQLMethods {

    // A new player starts with trade chat on; a known player's state is kept.
    public void registerPlayer(Player p) {
        update("INSERT IGNORE INTO TradeChat (Name, TradeChat) VALUES (?, ?)", p.getName(), true);
    }

    public void setTradeChat(String name, boolean tradeChat) {
        update("UPDATE TradeChat SET TradeChat = ? WHERE Name = ?", tradeChat, name);
    }

    public boolean isTradeChat(String name) {
        try (PreparedStatement ps = prepare("SELECT TradeChat FROM TradeChat WHERE Name = ?", name); ResultSet rs = ps.executeQuery()) {
            // A name with no row reads as off, the same as a row whose flag is false.
            return rs.next() && rs.getBoolean("TradeChat");
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<Player> getTradeChatPlayers() {
        // This runs one query per online player on each call.
        return Bukkit.getOnlinePlayers().stream().filter(all -> isTradeChat(all.getName())).toList();
    }

    private void update(String sql, Object... values) {
        try (PreparedStatement ps = prepare(sql, values)) {
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private PreparedStatement prepare(String sql, Object... values) throws SQLException {
        PreparedStatement ps = Main.getMySQL().getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }
}
