/*
 * Runs the plug-in end to end inside the org.bukkit Server class. Each test writes mysql.yml and
 * creates a Server, which loads and enables the plug-in. It then feeds the server join, chat, cmd
 * and console lines, advances ticks by hand and checks what was printed. Standard output goes into
 * a buffer that send empties on every read, so each check sees only the output of its own step.
 */
package de.evrator.tradechat;

import static org.junit.Assert.*;

import de.evrator.tradechat.main.Main;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TradeChatTest {

    private final Path config = Path.of("plugins/TradeChat/config.yml");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void setUp() throws Exception {
        Files.createDirectories(config.getParent());
        Files.deleteIfExists(config);
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() throws Exception {
        // Dropping the table removes rows such as a toggled flag, so no test sees another test's
        // players.
        if (Main.getMySQL().isConnected()) Main.getMySQL().getConnection().createStatement().execute("DROP TABLE TradeChat");
        Main.getInstance().onDisable();
    }

    private String start(boolean mysql) throws Exception {
        // Empty text leaves MySQL.MySQL at its default of false. The flow mapping turns it on and
        // sets only the user and password, so the host, port and database keep the defaults
        // localhost, 3306 and tradechat.
        Files.writeString(config.resolveSibling("mysql.yml"), mysql ? "MySQL: {MySQL: true, User: tradechat, Password: tradechat}" : "");
        server = new Server();
        return send();
    }

    private String send(String... lines) throws Exception {
        for (String line : lines) server.handle(line);
        String text = out.toString("UTF-8");
        out.reset();
        return text;
    }

    @Test
    public void startWritesConfigAndShowsBannerAfter15Ticks() throws Exception {
        assertTrue(start(true).contains("Starting up..."));
        assertTrue(Files.readString(config).matches("(?s)# Thanks for purchasing.*EnterMessage.*ChatDisabled.*JoinMessage.*Toggletrade.*Tradechat.*"));
        // Fourteen ticks print nothing and the fifteenth prints the banner, which pins the
        // banner's delay to exactly 15 ticks.
        for (int i = 0; i < 14; i++) server.tick();
        assertEquals("", send());
        server.tick();
        assertTrue(send().matches("(?s).*Successfully started!.*§ehttps://example.com\n.*§e1.0\n.*"));
    }

    @Test
    public void startWithoutMySQLSettingsShutsDown() throws Exception {
        assertTrue(start(false).contains("You have to complete your MySQL settings!"));
        assertTrue(Files.readString(config.resolveSibling("mysql.yml")).contains("MySQL: false"));
        assertFalse(server.isRunning());
        // Only Server.main calls onDisable once its loop ends, so the test calls it itself to see
        // the stop message.
        Main.getInstance().onDisable();
        assertTrue(send().contains("Successfully stopped!"));
    }

    @Test
    public void joinStoresNewPlayerWithTradeChatOn() throws Exception {
        start(true);
        assertTrue(send("join al").matches("(?s)\\[al] §7\\[§bTrading§7]§r  §cAuf .* Erklärung \n  \n  §7Derzeit .*: §a✔\n"));
    }

    @Test
    public void tradeChatReachesOnlyPlayersWithTradeChatOn() throws Exception {
        start(true);
        send("join al", "join bo", "join cy", "cmd cy toggletrade");
        String line = "§7[§bTrading§7]§r §eal§7:§r§f x\n";
        // cy turned trade chat off, so only al and bo get the line. No <al> line follows, which
        // shows the chat event was cancelled.
        assertEquals("[al] " + line + "[bo] " + line, send("chat al @tc x"));
        assertEquals("[al] " + line + "[bo] " + line, send("chat al @TCx"));
        assertTrue(send("chat cy @tc x").matches("\\[cy] .*deaktiviert \n  .*toggletrade\n"));
        assertTrue(send("chat al @tc").startsWith("[al] §7[§bTrading§7]§r  §cBitte gebe eine Nachricht an"));
        assertEquals("[al] <al> hi\n[bo] <al> hi\n[cy] <al> hi\n", send("chat al hi"));
    }

    @Test
    public void toggleTradeAndEditedConfigKeptAcrossStop() throws Exception {
        start(true);
        send("join al");
        assertEquals("[al] §7[§bTrading§7]§r  §7TradeChat: §c✘\n", send("cmd al toggletrade"));
        assertEquals("", send("console toggletrade"));
        Connection connection = Main.getMySQL().getConnection();
        Main.getInstance().onDisable();
        assertTrue(connection.isClosed());
        // This leaves only the Toggletrade line. The check after the restart expects the edit to
        // be kept and missing keys such as JoinMessage to be written back.
        Files.writeString(config, "TradeChat:\n  Command:\n    Toggletrade: Now %isTradeChat%\n");
        start(true);
        send("join al");
        // al was switched off before the stop, so toggling now turns it on, which shows the flag
        // outlived the restart in the table.
        assertEquals("[al] Now §a✔\n", send("cmd al toggletrade"));
        assertTrue(Files.readString(config).matches("(?s).*Toggletrade: Now %isTradeChat%.*JoinMessage.*"));
    }

    @Test
    public void tradeChatShowsHelpWithEmptyLine() throws Exception {
        start(true);
        assertTrue(send("console tradechat").matches("(?s)§6§lTradeChat Informationen\n.*angesehen.\n\n§e@tc .*"));
    }

    @Test
    public void connectionCheckReconnects() throws Exception {
        start(true);
        Main.getMySQL().disconnect();
        server.tick();
        // getConnection must be non-null here, so the tick after disconnect has to have connected
        // again. Closing that connection then leaves one that is held but invalid.
        Main.getMySQL().getConnection().close();
        // 600 ticks are 30 seconds at 20 ticks a second, and within them a valid connection must
        // be back.
        for (int i = 0; i < 600; i++) server.tick();
        assertTrue(Main.getMySQL().getConnection().isValid(1));
    }
}
