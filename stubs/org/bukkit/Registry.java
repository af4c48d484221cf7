// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.bukkit.enchantments.Enchantment;

/**
 * This is a final class here, whereas Bukkit's Registry is an interface.
 */
public final class Registry<T> implements Iterable<T> {

    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(Enchantment::new,
            "protection", "fire_protection", "feather_falling", "blast_protection", "projectile_protection",
            "respiration", "aqua_affinity", "thorns", "depth_strider", "frost_walker", "binding_curse",
            "soul_speed", "swift_sneak", "sharpness", "smite", "bane_of_arthropods", "knockback", "fire_aspect",
            "looting", "sweeping_edge", "efficiency", "silk_touch", "unbreaking", "fortune", "power", "punch",
            "flame", "infinity", "luck_of_the_sea", "lure", "loyalty", "impaling", "riptide", "channeling",
            "multishot", "quick_charge", "piercing", "mending", "vanishing_curse", "density", "breach",
            "wind_burst");

    private final Map<NamespacedKey, T> entries = new LinkedHashMap<>();

    private Registry(Function<NamespacedKey, T> create, String... keys) {
        for (String key : keys) {
            NamespacedKey namespacedKey = NamespacedKey.minecraft(key);
            entries.put(namespacedKey, create.apply(namespacedKey));
        }
    }

    public T get(NamespacedKey key) {
        return entries.get(key);
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
