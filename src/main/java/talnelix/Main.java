/*
 * Handles two operator-only player commands, enchant and repair, which act on the item in the
 * player's main hand. onCommand turns away non-players and non-operators, then dispatches by
 * command name. Enchant either shows help, lists the registry, clears enchantments, or applies an
 * enchantment. The enchantment name is resolved through an alias table into a minecraft key in the
 * enchantment registry. Tab completion offers the subcommand words and registry keys, and for
 * clear or remove it narrows the keys to enchantments already on the held item.
 */
package talnelix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Keys are the lowercased input with spaces and underscores stripped, so "Luck_Of_The_Sea"
     * becomes "luckofthesea" and maps to luck_of_the_sea; values must be valid minecraft registry
     * keys.
     */
    private static final Map<String, String> ALIASES = Map.ofEntries(
            Map.entry("arthropods", "bane_of_arthropods"),
            Map.entry("arthopods", "bane_of_arthropods"),
            Map.entry("arthipods", "bane_of_arthropods"),
            Map.entry("baneofarthropods", "bane_of_arthropods"),
            Map.entry("strider", "depth_strider"),
            Map.entry("waterbreathing", "respiration"),
            Map.entry("waterefficiency", "aqua_affinity"),
            Map.entry("luckofthesea", "luck_of_the_sea"),
            Map.entry("luck", "luck_of_the_sea"),
            Map.entry("binding", "binding_curse"),
            Map.entry("vanishing", "vanishing_curse"));

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player");
            return true;
        }

        if (!player.isOp()) {
            player.sendMessage(ChatColor.RED + "You do not have permission to use this command");
            return true;
        }
        // Returning false for any other command name lets Bukkit print that command's usage text;
        // the handlers always return true, so they never trigger it.
        String name = command.getName().toLowerCase(Locale.ROOT);
        switch (name) {
            case "enchant":
                return enchantItem(player, args);
            case "repair":
                return repairItem(player);
        }
        return false;
    }

    boolean repairItem(Player player) {
        ItemStack item = player.getInventory().getItemInMainHand();
        // An empty hand is reported as air, not null, so checking the type is enough before
        // reading the meta.
        if (item.getType().isAir()) {
            player.sendMessage(ChatColor.RED + "Hold an item to repair");
            return true;
        }
        ItemMeta meta = item.getItemMeta();
        // Only meta that implements Damageable has a damage value; anything else is rejected
        // before any change.
        if (!(meta instanceof Damageable damageable)) {
            player.sendMessage(ChatColor.RED + "That item cannot be damaged");
            return true;
        }
        if (!damageable.hasDamage()) {
            player.sendMessage(ChatColor.GOLD + "That item is already at full durability");
            return true;
        }
        damageable.setDamage(0);
        // getItemMeta hands back a copy, so the zeroed damage only reaches the stack once the meta
        // is written back here.
        item.setItemMeta(meta);
        player.sendMessage(ChatColor.GOLD + "Repaired " + ChatColor.RED + item.getType().name().toLowerCase(Locale.ROOT)
                + ChatColor.GOLD + " to full durability");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (!command.getName().equalsIgnoreCase("enchant")) {
            return Collections.emptyList();
        }
        // The first argument completes to the subcommand words followed by every registry key in
        // alphabetical order.
        if (args.length == 1) {
            List<String> suggestions = new ArrayList<>();
            suggestions.add("list");
            suggestions.add("clear");
            suggestions.add("remove");
            suggestions.addAll(allEnchantKeys());
            return filter(suggestions, args[0]);
        }
        if (args.length == 2) {
            String sub = args[0].toLowerCase(Locale.ROOT);
            if (sub.equals("clear") || sub.equals("remove")) {
                List<String> suggestions = new ArrayList<>();
                if (sender instanceof Player player) {
                    ItemStack item = player.getInventory().getItemInMainHand();
                    // Suggests only the enchantments currently on the held item, by their key
                    // without the minecraft namespace.
                    for (Enchantment enchantment : item.getEnchantments().keySet()) {
                        suggestions.add(enchantment.getKey().getKey());
                    }
                }
                // An empty hand or an unenchanted item falls back to the full registry list, so
                // the player still gets suggestions.
                if (suggestions.isEmpty()) {
                    suggestions = allEnchantKeys();
                } else {
                    suggestions.sort(String::compareTo);
                }
                return filter(suggestions, args[1]);
            }
        }
        return Collections.emptyList();
    }

    private List<String> allEnchantKeys() {
        List<String> keys = new ArrayList<>();
        for (Enchantment enchantment : Registry.ENCHANTMENT) {
            keys.add(enchantment.getKey().getKey());
        }
        keys.sort(String::compareTo);
        return keys;
    }

    /**
     * Case-insensitive prefix match that keeps the input order; an empty prefix returns every
     * option.
     */
    private List<String> filter(List<String> options, String prefix) {
        String lowerPrefix = prefix.toLowerCase(Locale.ROOT);
        List<String> result = new ArrayList<>();
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(lowerPrefix)) {
                result.add(option);
            }
        }
        return result;
    }

    // Aliases are matched without underscores; anything else is looked up as a minecraft key.
    private Enchantment resolve(String input) {
        // Worked example: "Bane of Arthropods" becomes "baneofarthropods", which hits the alias
        // table and yields bane_of_arthropods; "fire_aspect" strips to "fireaspect", misses, and
        // is looked up unchanged as fire_aspect.
        String normalized = input.toLowerCase(Locale.ROOT).replace(" ", "");
        String stripped = normalized.replace("_", "");
        String key = ALIASES.getOrDefault(stripped, normalized);
        try {
            // An unknown but well-formed key gives null from the registry, while characters that
            // are illegal in a key make NamespacedKey throw, which is also turned into null.
            return Registry.ENCHANTMENT.get(NamespacedKey.minecraft(key));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    boolean clearEnchants(Player player, String[] args) {
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType().isAir()) {
            player.sendMessage(ChatColor.RED + "Hold an item to clear enchants");
            return true;
        }
        // With a second argument only that one enchantment is removed; without one, every
        // enchantment on the item is.
        if (args.length >= 2) {
            Enchantment enchantment = resolve(args[1]);
            if (enchantment == null) {
                player.sendMessage(ChatColor.RED + args[1] + " is not an enchantment");
                return true;
            }
            item.removeEnchantment(enchantment);
            player.sendMessage(ChatColor.GOLD + "Enchantment " + ChatColor.RED
                    + enchantment.getKey().getKey() + ChatColor.GOLD + " removed");
            return true;
        }
        // Iterates over a separate list so the removals do not act on the collection being walked.
        List<Enchantment> enchants = new ArrayList<>(item.getEnchantments().keySet());
        enchants.forEach(item::removeEnchantment);
        player.sendMessage(ChatColor.GOLD + "Enchants " + ChatColor.RED + "cleared");
        return true;
    }

    boolean listEnchants(Player player) {
        player.sendMessage(ChatColor.GOLD + "List of all available enchants:");
        // Each name is shown in white, separated by gray commas; the list comes from the registry,
        // not from the held item.
        player.sendMessage(ChatColor.WHITE + String.join(ChatColor.GRAY + ", " + ChatColor.WHITE, allEnchantKeys()));
        return true;
    }

    boolean enchantItem(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage(ChatColor.YELLOW + "--------- " + ChatColor.WHITE + "Help: TalneLix"
                    + ChatColor.YELLOW + " -----------------");
            player.sendMessage(ChatColor.GRAY + "Below is a list of all TalneLix commands");
            player.sendMessage(ChatColor.GOLD + "/enchant " + ChatColor.WHITE + "<" + ChatColor.RED + "enchantment"
                    + ChatColor.WHITE + "> <" + ChatColor.RED + "level" + ChatColor.WHITE + ">");
            player.sendMessage(ChatColor.GOLD + "/enchant " + ChatColor.WHITE + "<" + ChatColor.RED + "enchantment"
                    + ChatColor.WHITE + ">");
            player.sendMessage(ChatColor.GOLD + "/enchant clear " + ChatColor.WHITE + "<" + ChatColor.RED + "enchantment"
                    + ChatColor.WHITE + ">");
            player.sendMessage(ChatColor.GOLD + "/enchant clear");
            player.sendMessage(ChatColor.GOLD + "/enchant list");
            return true;
        }
        // list, clear and remove are checked before the hand check, so list works with an empty
        // hand and clear does its own check.
        String first = args[0].toLowerCase(Locale.ROOT);
        if (first.equals("list")) {
            return listEnchants(player);
        }
        if (first.equals("clear") || first.equals("remove")) {
            return clearEnchants(player, args);
        }
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item.getType().isAir()) {
            player.sendMessage(ChatColor.RED + "Hold an item to enchant");
            return true;
        }
        // Resolves the raw argument rather than the lowercased copy, though resolve lowercases it
        // anyway.
        Enchantment enchantment = resolve(args[0]);
        if (enchantment == null) {
            player.sendMessage(ChatColor.RED + args[0] + " is not an enchantment");
            return true;
        }
        if (args.length == 1) {
            // A missing enchantment reads as level 0, so the first use gives level 1, and
            // sharpness at 5 becomes 6; the unsafe add ignores the usual level cap and item-type
            // limits.
            int level = item.getEnchantmentLevel(enchantment) + 1;
            item.addUnsafeEnchantment(enchantment, level);
            player.sendMessage(ChatColor.GOLD + "Leveled up " + ChatColor.RED
                    + enchantment.getKey().getKey() + ChatColor.GOLD + " to " + ChatColor.RED + level);
            return true;
        }
        int level;
        try {
            // Non-numeric input, and numbers beyond the int range, both end up in the error
            // message below.
            level = Integer.parseInt(args[1]);
        } catch (NumberFormatException e) {
            player.sendMessage(ChatColor.RED + args[1] + " is not a valid level");
            return true;
        }
        // Zero or a negative level removes the enchantment instead of setting it.
        if (level < 1) {
            item.removeEnchantment(enchantment);
            player.sendMessage(ChatColor.GOLD + "Enchantment " + ChatColor.RED
                    + enchantment.getKey().getKey() + ChatColor.GOLD + " removed");
            return true;
        }
        // Levels above 32767 are clamped rather than refused: 40000 prints the warning and is then
        // applied as 32767.
        if (level > Short.MAX_VALUE) {
            player.sendMessage(ChatColor.RED + "Maximum enchant level of 32767");
            level = Short.MAX_VALUE;
        }
        item.addUnsafeEnchantment(enchantment, level);
        player.sendMessage(ChatColor.GOLD + "Enchanted " + ChatColor.RED
                + item.getType().name().toLowerCase(Locale.ROOT)
                + ChatColor.GOLD + " with " + ChatColor.RED + enchantment.getKey().getKey()
                + ChatColor.GOLD + " level " + ChatColor.RED + level);
        return true;
    }
}
