// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    /**
     * Stores null as given, whereas Bukkit puts air instead.
     */
    public void setItemInMainHand(ItemStack item) {
        itemInMainHand = item;
    }
}
