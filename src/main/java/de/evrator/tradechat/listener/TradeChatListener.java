/*
 * Reacts to two player events. On join it records the player in the MySQL store and sends the join
 * message showing their trade-chat state. On chat it intercepts messages starting with @tc in any
 * letter case, cancels normal delivery, and forwards the remaining text to each player from
 * getTradeChatPlayers. Config messages go through one chain: placeholders, ae/oe/ue to umlauts,
 * %nexLine% to a line break, & to §.
 */
package de.evrator.tradechat.listener;

import de.evrator.tradechat.config.ConfigFile;
import de.evrator.tradechat.main.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class TradeChatListener implements Listener {


    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Registration comes before the state lookup below, so a first-time player's flag is read
        // after they are recorded.
        Main.getMySQLMethods().registerPlayer(p);
        String msgs = ConfigFile.tradeChatEventJoinMessage;
        msgs = msgs.replace("%PREFIX%", Main.getPrefix());
        msgs = msgs.replace("%isTradeChat%", Main.getMySQLMethods().isTradeChat(p.getName()) ? "§a✔" : "§c✘");
        // Applied to the whole text, so every ae, oe and ue becomes ä, ö and ü. For example,
        // Erklaerung becomes Erklärung.
        msgs = msgs.replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        msgs = msgs.replace("%nexLine%", "\n ");
        msgs = msgs.replace('&', '§');
        p.sendMessage(msgs);
    }

    @EventHandler
    public void onTradeChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String msg = e.getMessage();
        if(msg.startsWith("@tc") || msg.startsWith("@Tc") || msg.startsWith("@tC") || msg.startsWith("@TC")) {
            // Cancelled before any check, so a trade message never reaches the normal chat, even
            // when it is rejected below.
            e.setCancelled(true);
            if(!Main.getMySQLMethods().isTradeChat(p.getName())) {
                String msgs = ConfigFile.tradeChatErrorChatDisabled;
                msgs = msgs.replace("%PREFIX%", Main.getPrefix());
                msgs = msgs.replace("%isTradeChat%", Main.getMySQLMethods().isTradeChat(p.getName()) ? "§a✔" : "§c✘");
                msgs = msgs.replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
                msgs = msgs.replace("%nexLine%", "\n ");
                msgs = msgs.replace('&', '§');
                p.sendMessage(msgs);
                return;
            }

            // Catches a bare prefix with nothing after it, such as @TC or @tc followed by one
            // space.
            if(msg.equalsIgnoreCase("@tc") || msg.equalsIgnoreCase("@tc ")) {
                String msgs = ConfigFile.tradeChatErrorEnterMessage;
                msgs = msgs.replace("%PREFIX%", Main.getPrefix());
                msgs = msgs.replace("%isTradeChat%", Main.getMySQLMethods().isTradeChat(p.getName()) ? "§a✔" : "§c✘");
                msgs = msgs.replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
                msgs = msgs.replace("%nexLine%", "\n ");
                msgs = msgs.replace('&', '§');
                p.sendMessage(msgs);

                return;
            }
            for (Player all : Main.getMySQLMethods().getTradeChatPlayers()) {
                // Strips four characters when a space follows the prefix, otherwise three. Both
                // @tc hello and @tchello forward hello.
                if(msg.startsWith("@tc ") || msg.startsWith("@Tc ") || msg.startsWith("@tC ") || msg.startsWith("@TC ")) {
                    all.sendMessage(Main.getPrefix() + "§e" + p.getName() + "§7:§r§f " + msg.substring(4));
                } else {
                    all.sendMessage(Main.getPrefix() + "§e" + p.getName() + "§7:§r§f " + msg.substring(3));
                }

            }

        }


    }
}
