// Stand-in for the Bukkit API, called members only.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COMPASS, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, EMERALD_ORE;

    /** The material of exactly that name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
