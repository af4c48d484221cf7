// Stand-in for the Bukkit API.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    /**
     * Unlike Bukkit, this leaves the namespace unchecked.
     */
    public NamespacedKey {
        if (!key.matches("[a-z0-9/._-]*")) {
            throw new IllegalArgumentException("Invalid key: " + key);
        }
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }

    public String getKey() {
        return key;
    }
}
