/*
 * Handles the toggle command by flipping the sender's trade-chat flag in the MySQL store, then
 * sends the configured toggle message with the new state filled in.
 */
package de.evrator.tradechat.commands;

import de.evrator.tradechat.config.ConfigFile;
import de.evrator.tradechat.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ToggleTradeCommand implements CommandExecutor {

  

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and other non-player senders get no reply, and returning true suppresses the
        // usage text.
        if(!(sender instanceof Player)) return true;
        Player p = (Player) sender;
        // Reads the current flag and writes its negation. The flag is read again below, so the
        // message shows the stored state after the write.
        Main.getMySQLMethods().setTradeChat(p.getName(), !Main.getMySQLMethods().isTradeChat(p.getName()));
        String msgs = ConfigFile.toggleTradeCommand;
        msgs = msgs.replace("%PREFIX%", Main.getPrefix());
        msgs = msgs.replace("%isTradeChat%", Main.getMySQLMethods().isTradeChat(p.getName()) ? "§a✔" : "§c✘");
        msgs = msgs.replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
        msgs = msgs.replace("%nexLine%", "\n ");
        msgs = msgs.replace('&', '§');
        p.sendMessage(msgs);
        return true;
    }
}
