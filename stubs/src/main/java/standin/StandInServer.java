// Stand-in for a Minecraft server: loads plug-ins from plugins/ (or a class loader), runs
// console verbs as players' commands, clicks and block breaks, and prints what players get.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private static final CommandSender CONSOLE = message -> System.out.println(message);
    private final File root;
    private final List<ClassLoader> loaders;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final World world = new World();

    /** Enables the plug-in whose plugin.yml each loader holds; data folders go to root/plugins. */
    public StandInServer(File root, List<ClassLoader> loaders) {
        this.root = root;
        this.loaders = loaders;
        Bukkit.players.clear();
        enable();
    }

    public static void main(String[] args) throws Exception {
        File root = new File(args.length > 0 ? args[0] : ".");
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<ClassLoader> loaders = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        StandInServer server = new StandInServer(root, loaders);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.execute(line); line = in.readLine()) {
        }
    }

    @SuppressWarnings("unchecked")
    private void enable() {
        Bukkit.pluginManager = new PluginManager();
        for (ClassLoader loader : loaders) {
            try {
                Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
                ((Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of())).forEach((name, entry) -> {
                    Command command = new Command(String.valueOf(entry.getOrDefault("usage", "/<command>")));
                    commands.put(name, command);
                    for (Object alias : (List<Object>) entry.getOrDefault("aliases", List.of())) {
                        commands.put(alias.toString(), command);
                    }
                });
                ((Map<String, Map<String, Object>>) yml.getOrDefault("permissions", Map.of())).forEach((name, entry) ->
                        Bukkit.pluginManager.permissionDefaults.put(name.toLowerCase(), entry.get("default")));
                // Each enable loads main through the same loader, so the plug-in's static fields
                // keep their values across reload, unlike a real server, which gives a reloaded
                // plug-in a new class loader.
                JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
                plugin.init(new File(root, "plugins/" + yml.get("name")), commands);
                plugins.add(plugin);
                plugin.onEnable();
                System.out.println("Enabled " + yml.get("name"));
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }

    private void disable() {
        plugins.forEach(JavaPlugin::onDisable);
        plugins.clear();
        commands.clear();
    }

    /** Runs one console line; false after stop. An exception is printed and the server goes on. */
    public boolean execute(String line) {
        String[] words = (line.startsWith("tab ") ? line : line.strip()).split(" ", -1);
        Player player = Bukkit.players.get(words.length > 1 ? words[1] : "");
        try {
            switch (words[0]) {
                case "join" -> {
                    player = new Player(words[1], new Location(world, 0, 64, 0));
                    Bukkit.players.put(words[1], player);
                    Bukkit.pluginManager.callEvent(new PlayerJoinEvent(player));
                }
                case "quit" -> {
                    Bukkit.pluginManager.callEvent(new PlayerQuitEvent(player));
                    Bukkit.players.remove(words[1]);
                }
                case "op" -> player.op = true;
                case "perm" -> player.permissions.add(words[2].toLowerCase());
                case "tp" -> player.location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                case "set" -> block(words, 1).setType(Material.valueOf(words[4]));
                case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
                case "tab" -> tab(player, words);
                case "click" -> Bukkit.pluginManager.callEvent(new PlayerInteractEvent(player,
                        Action.valueOf(words.length > 2 ? words[2] : "RIGHT_CLICK_AIR"), EquipmentSlot.HAND));
                case "break" -> {
                    Block block = block(words, 2);
                    Bukkit.pluginManager.callEvent(new BlockBreakEvent(block, player));
                    // The block always turns to air after the handlers run, since this event
                    // cannot be cancelled as a real server's can.
                    block.setType(Material.AIR);
                }
                case "inv" -> {
                    ItemStack[] items = player.getInventory().getContents();
                    for (int i = 0; i < items.length; i++) {
                        if (items[i] != null) {
                            System.out.println(i + " " + items[i]);
                        }
                    }
                }
                case "reload" -> {
                    disable();
                    enable();
                }
                case "stop" -> {
                    disable();
                    return false;
                }
                default -> {
                    if (words[0].startsWith("/")) {
                        command(CONSOLE, words, 0);
                    } else if (words.length > 1 && words[1].startsWith("/")) {
                        command(Bukkit.players.get(words[0]), words, 1);
                    } else {
                        System.out.println("Unknown line: " + line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return true;
    }

    private Block block(String[] words, int from) {
        return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    /** words[at] is "/label"; a false return sends the usage with <command> replaced by the label. */
    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1).toLowerCase();
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!command.executor.onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length))) {
            sender.sendMessage(command.usage.replace("<command>", label));
        }
    }

    /** Prints the completions; a completer returning null gets the online players' names. */
    private void tab(Player player, String[] words) {
        Command command = commands.get(words[2].substring(1).toLowerCase());
        String[] args = Arrays.copyOfRange(words, 3, words.length);
        List<String> completions = command.completer == null ? null : command.completer.onTabComplete(player, command, words[2].substring(1), args);
        if (completions == null) {
            completions = new ArrayList<>();
            for (String name : Bukkit.players.keySet()) {
                if (name.toLowerCase().startsWith(args[args.length - 1].toLowerCase())) {
                    completions.add(name);
                }
            }
        }
        player.print("tab " + completions);
    }
}
