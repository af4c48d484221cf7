/*
 * Sends command lines to the plug-in that Server loads, as its one player, and checks the chat
 * replies, with colour codes stripped, and the diamond sword held in the main hand. JUnit builds a
 * new instance for each test, so every test starts with its own server, sword and empty message
 * list, with the op flag set.
 */
package talnelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

import server.Server;

class MainTest {

    private final Server server = new Server();
    /**
     * Kept as a field so assertions read the same object that the commands change in the player's
     * hand.
     */
    private final ItemStack item = new ItemStack(Material.DIAMOND_SWORD);

    MainTest() throws ReflectiveOperationException {
        server.player.getInventory().setItemInMainHand(item);
    }

    private String run(String line) {
        server.dispatch(server.player, line);
        // Only the newest reply comes back, so earlier lines of the same command need message(2)
        // or further back.
        return message(1);
    }

    private String message(int fromEnd) {
        // fromEnd 1 is the last message: with three messages, message(2) reads index 1.
        return server.messages.get(server.messages.size() - fromEnd);
    }

    private int level(String key) {
        return item.getEnchantmentLevel(Registry.ENCHANTMENT.get(NamespacedKey.minecraft(key)));
    }

    @Test
    void enchantsAtLevel() {
        assertEquals("Enchanted diamond_sword with sharpness level 5", run("enchant sharpness 5"));
        assertEquals(5, level("sharpness"));
    }

    @Test
    void levelsUpByOne() {
        run("enchant sharpness 5");
        assertEquals("Leveled up sharpness to 6", run("enchant sharpness"));
        assertEquals(6, level("sharpness"));
    }

    @Test
    void clearsOneOrAll() {
        run("enchant sharpness 5");
        run("enchant smite 2");
        assertEquals("Enchantment smite removed", run("enchant clear smite"));
        assertEquals(5, level("sharpness"));
        assertEquals(0, level("smite"));
        assertEquals("Enchants cleared", run("enchant remove"));
        assertTrue(item.getEnchantments().isEmpty());
    }

    @Test
    void listsEveryEnchantmentSorted() {
        // The keys arrive as one line split on comma-space, after a heading, which is therefore
        // message(2).
        List<String> keys = List.of(run("enchant list").split(", "));
        assertEquals("List of all available enchants:", message(2));
        assertEquals(42, keys.size());
        // This is equal only if the keys arrive in alphabetical order; registry order, which
        // starts with protection, would fail.
        assertEquals(keys.stream().sorted().toList(), keys);
    }

    @Test
    void printsHelpWithoutArguments() {
        assertEquals("/enchant list", run("enchant"));
        // Index 0 is the first line the help printed, and its last line is the /enchant list
        // usage.
        assertEquals("--------- Help: TalneLix -----------------", server.messages.get(0));
    }

    @Test
    void repairsOnlyDamagedItems() {
        Damageable meta = (Damageable) item.getItemMeta();
        meta.setDamage(100);
        item.setItemMeta(meta);
        assertEquals("Repaired diamond_sword to full durability", run("repair"));
        assertFalse(((Damageable) item.getItemMeta()).hasDamage());
        assertEquals("That item is already at full durability", run("repair"));
    }

    @Test
    void completesSubCommandsKeysAndHeldEnchantments() {
        // The space after clear leaves an empty last word, which matches all 42 keys.
        assertEquals(List.of("clear", "channeling"), server.complete(server.player, "enchant c"));
        assertEquals(42, server.complete(server.player, "enchant clear ").size());
        run("enchant smite 1");
        run("enchant sharpness 1");
        // Only enchantments on the sword are offered, matched from a capital S and sorted even
        // though smite went on first.
        assertEquals(List.of("sharpness", "smite"), server.complete(server.player, "enchant remove S"));
    }

    @Test
    void refusesConsoleAndNonOp() {
        server.dispatch(server.console, "enchant sharpness 5");
        assertEquals("This command can only be used by a player", message(1));
        // deop from the console clears the shared op flag, so the player is refused and the level
        // stays 0.
        server.dispatch(server.console, "deop");
        assertEquals("You do not have permission to use this command", run("enchant sharpness 5"));
        assertEquals(0, level("sharpness"));
    }

    @Test
    void resolvesAliasesAndRefusesOtherNames() {
        // Names that are not full keys still resolve, and with no level given the level goes from
        // 0 to 1.
        assertEquals("Leveled up luck_of_the_sea to 1", run("enchant LUCK"));
        assertEquals("Leveled up bane_of_arthropods to 1", run("enchant Arthro_pods"));
        assertEquals("foo is not an enchantment", run("enchant foo"));
        // A name that NamespacedKey would reject still gets the plain refusal.
        assertEquals("Sharp! is not an enchantment", run("enchant clear Sharp!"));
    }

    @Test
    void appliesLevelRules() {
        assertEquals("x is not a valid level", run("enchant sharpness x"));
        run("enchant sharpness 3");
        // Level 0 removes the enchantment instead of setting it.
        assertEquals("Enchantment sharpness removed", run("enchant sharpness 0"));
        assertEquals(0, level("sharpness"));
        // 40000 is cut to 32767, which is Short.MAX_VALUE, and the warning comes just before the
        // result.
        assertEquals("Enchanted diamond_sword with sharpness level 32767", run("enchant sharpness 40000"));
        assertEquals("Maximum enchant level of 32767", message(2));
        assertEquals(32767, level("sharpness"));
    }

    @Test
    void refusesEmptyHandAndUndamageableItem() {
        server.player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
        assertEquals("Hold an item to enchant", run("enchant sharpness 5"));
        assertEquals("Hold an item to clear enchants", run("enchant clear"));
        assertEquals("Hold an item to repair", run("repair"));
        server.player.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
        // A stick has no durability, so its meta is not Damageable.
        assertEquals("That item cannot be damaged", run("repair"));
    }
}
