/*
 * Creates the config file if it is absent and registers default messages. It writes the merged
 * result back to disk, then copies each message into a public static field that the listener and
 * command classes read when building replies. registerConfigFile must run before any of those
 * fields are read, and Main calls it during enable before it registers the listener and commands.
 */
package de.evrator.tradechat.config;

import de.evrator.tradechat.main.Main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigFile {

    /**
     * Every field stays null until registerConfigFile runs.
     */
    public static List<String> tradeChatCommand;
    public static String toggleTradeCommand;
    public static String tradeChatEventJoinMessage;
    public static String tradeChatErrorChatDisabled;
    public static String tradeChatErrorEnterMessage;

    public static void registerConfigFile() {
        File configFile = Main.getFileHelper().configFile;
        // Creates only the last directory level, and mkdir just returns false if it already
        // exists. The path is relative to the server's working directory.
        new File("plugins/TradeChat").mkdir();
        if(!configFile.exists()) {
            try {
                // A failure here is only printed, and execution continues to the save below.
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileConfiguration cfg = Main.getFileHelper().configCfg;

        // With copyDefaults on, each addDefault value is written into the saved file for any key
        // the file lacks. Values already present are kept, so owners' edits survive restarts.
        cfg.options().copyDefaults(true);
        cfg.options().header("Thanks for purchasing this plugin! - With the Chars ae, oe, ue, %PREFIX%, %PLAYER%, .. you can replace some stuff! Have fun!");
        cfg.addDefault("TradeChat.Error.EnterMessage", "%PREFIX% &cBitte gebe eine Nachricht an: &e@tc <Nachricht>");
        cfg.addDefault("TradeChat.Error.ChatDisabled", "%PREFIX% &cDein TradeChat ist deaktiviert %nexLine% &cAktiviere ihn mit &e/toggletrade");
        cfg.addDefault("TradeChat.Event.JoinMessage", "%PREFIX% &cAuf SkyBlock gibt es ein besonderes ChatSystem. %nexLine% &cDer Befehl &e/tradechat &c zeigt dir hierzu eine Erklaerung %nexLine% %nexLine% &7Derzeit ist der TradeChat&7: %isTradeChat%");
        cfg.addDefault("TradeChat.Command.Toggletrade", "%PREFIX% &7TradeChat: %isTradeChat%");

        List<String> tradeChat = new ArrayList<>();
        tradeChat.add("&6&lTradeChat Informationen");
        tradeChat.add("&7Der Chat in diesem Spielmodus ist in den globalen und Handels-/TradeChat geteilt.");
        tradeChat.add("&7Der TradeChat ist nur für den Handel unter den Spielern gedacht.");
        tradeChat.add("&7Im globalen Chat ist dies verboten und wird als Spam angesehen.");
        tradeChat.add("%emptyLine%");
        tradeChat.add("&e@tc &7vor einer Nachricht sendet eine Nachricht im TradeChat");
        tradeChat.add("&e/toggletrade &7Aktiviert/Deaktiviert den TradeChat");

        cfg.addDefault("TradeChat.Command.Tradechat", tradeChat);

        try {
            cfg.save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Read after the save, so each field holds the config's value for that key, falling back
        // to the default when the key is absent.
        tradeChatCommand = cfg.getStringList("TradeChat.Command.Tradechat");
        toggleTradeCommand = cfg.getString("TradeChat.Command.Toggletrade");
        tradeChatEventJoinMessage = cfg.getString("TradeChat.Event.JoinMessage");
        tradeChatErrorChatDisabled = cfg.getString("TradeChat.Error.ChatDisabled");
        tradeChatErrorEnterMessage = cfg.getString("TradeChat.Error.EnterMessage");
    }


}
