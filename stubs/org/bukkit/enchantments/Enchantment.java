// Stand-in for the Bukkit API.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

/**
 * Concrete here, whereas Bukkit's Enchantment is abstract.
 */
public class Enchantment {

    private final NamespacedKey key;

    public Enchantment(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key.getKey();
    }
}
