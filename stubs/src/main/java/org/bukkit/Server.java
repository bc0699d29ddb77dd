// Stand-in for a Bukkit server: loads the plug-in named by plugin.yml, runs its tasks at 20 ticks a
// second on one main thread and takes the lines typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final ConsoleCommandSender console = new ConsoleCommandSender();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    // Each task with its next tick and its period; a period of 0 runs it once.
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long tick;
    boolean running = true;
    private JavaPlugin plugin;

    public Server() throws ReflectiveOperationException {
        Bukkit.server = this;
        new File("plugins").mkdir();
        String main = new PluginDescriptionFile(Server.class.getClassLoader()).getMain();
        plugin = (JavaPlugin) Class.forName(main).getConstructor().newInstance();
        plugin.onLoad();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        var lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        Server server = new Server();
        while (server.running) {
            Thread.sleep(50);
            for (String line; server.running && (line = lines.poll()) != null; ) {
                try {
                    server.handle(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            server.tick();
        }
        server.plugin.onDisable();
    }

    public void handle(String line) throws ReflectiveOperationException {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> {
                players.put(words[1], new Player(words[1]));
                callEvent(new PlayerJoinEvent(players.get(words[1])));
            }
            case "chat" -> {
                // The chat event fires on the thread calling handle, whereas in Bukkit player chat
                // normally fires it asynchronously, off the main thread.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(players.get(words[1]), words[2]);
                callEvent(event);
                if (!event.isCancelled()) {
                    players.values().forEach(player -> player.sendMessage("<" + words[1] + "> " + words[2]));
                }
            }
            case "cmd" -> dispatch(players.get(words[1]), words[2]);
            case "console" -> dispatch(console, line.substring(8));
            case "stop" -> running = false;
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    // An exception from a handler propagates out of handle here, whereas Bukkit
                    // logs it and goes on to the remaining handlers.
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void tick() {
        tick++;
        new ArrayList<>(tasks.entrySet()).stream().filter(task -> task.getValue()[0] == tick).forEach(task -> {
            task.getKey().run();
            task.getValue()[0] += task.getValue()[1];
        });
    }

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + Math.max(delay, 1), period});
        return tasks.size();
    }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        scheduleSyncRepeatingTask(plugin, task, delay, 0);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean isRunning() {
        return running;
    }
}
