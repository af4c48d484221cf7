// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    /**
     * Only three of Bukkit's materials.
     */
    AIR(0), DIAMOND_SWORD(1561), STICK(0);

    private final int maxDurability;

    Material(int maxDurability) {
        this.maxDurability = maxDurability;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public int getMaxDurability() {
        return maxDurability;
    }
}
