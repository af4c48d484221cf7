// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();
    private int damage;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        // Air gets a plain ItemMeta here, whereas Bukkit gives null for air.
        if (type.getMaxDurability() == 0) {
            return new ItemMeta();
        }
        Damageable meta = new Damageable();
        meta.setDamage(damage);
        return meta;
    }

    /**
     * Keeps only the damage, whereas Bukkit keeps the whole meta.
     */
    public void setItemMeta(ItemMeta meta) {
        if (meta instanceof Damageable damageable) {
            damage = damageable.getDamage();
        }
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return Map.copyOf(enchantments);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }

    public void removeEnchantment(Enchantment enchantment) {
        enchantments.remove(enchantment);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + ", damage " + damage + ", " + enchantments + "}";
    }
}
