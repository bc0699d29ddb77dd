/*
 * Sends the sender each configured line in order, with the prefix filled in, %emptyLine% blanked,
 * spelled-out umlauts turned into real ones and & colour codes turned into §.
 */
package de.evrator.tradechat.commands;

import de.evrator.tradechat.config.ConfigFile;
import de.evrator.tradechat.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TradeChatCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        for (String msgs : ConfigFile.tradeChatCommand) {
            msgs = msgs.replace("%PREFIX%", Main.getPrefix());
            msgs = msgs.replace("%emptyLine%", "");
            // The replacement applies anywhere in a line, so "Erklaerung" prints as "Erklärung".
            msgs = msgs.replace("ae", "ä").replace("oe", "ö").replace("ue", "ü");
            msgs = msgs.replace('&', '§');
            sender.sendMessage(msgs);
        }
        return true;
    }
}
