// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * Only five of Bukkit's colours.
     */
    GOLD('6'), GRAY('7'), RED('c'), WHITE('f'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
