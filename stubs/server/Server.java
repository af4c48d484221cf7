// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names, with one player and the console.
package server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    public final List<String> messages = new ArrayList<>();
    public final CommandSender console = this::receive;
    public final Player player = new Player() {
        private final PlayerInventory inventory = new PlayerInventory();

        public boolean isOp() {
            return op;
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        public void sendMessage(String message) {
            receive(message);
        }
    };
    private final Map<String, Map<String, String>> commands;
    private final JavaPlugin plugin;
    private boolean op = true;

    @SuppressWarnings("unchecked")
    public Server() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    }

    private void receive(String message) {
        String plain = message.replaceAll("\u00a7.", "");
        messages.add(plain);
        System.out.println(plain);
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        // Console op or deop toggles the one player's flag without a target name, which a real
        // server requires.
        if (sender == console && words[0].matches("(de)?op")) {
            op = words[0].equals("op");
        } else if (!commands.containsKey(words[0])) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // Sent whole, unlike Bukkit, which replaces <command> with the label and splits the
            // usage at newlines.
            sender.sendMessage(commands.get(words[0]).get("usage"));
        }
    }

    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        if (!commands.containsKey(words[0])) {
            return List.of();
        }
        // A null from the plug-in comes back as is, whereas Bukkit then offers matching player
        // names.
        return plugin.onTabComplete(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        ItemStack item = new ItemStack(Material.valueOf(args[0]));
        if (args.length > 1) {
            Damageable meta = (Damageable) item.getItemMeta();
            meta.setDamage(Integer.parseInt(args[1]));
            item.setItemMeta(meta);
        }
        server.player.getInventory().setItemInMainHand(item);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            CommandSender sender = line.startsWith("/") ? server.player : server.console;
            String command = line.replaceFirst("^/", "");
            if (command.endsWith("\t")) {
                System.out.println(server.complete(sender, command.substring(0, command.length() - 1)));
            } else {
                server.dispatch(sender, command);
            }
            System.out.println(server.player.getInventory().getItemInMainHand());
        }
    }
}
