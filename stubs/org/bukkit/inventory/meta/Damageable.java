// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

public class Damageable extends ItemMeta {

    private int damage;

    public boolean hasDamage() {
        return damage > 0;
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }
}
