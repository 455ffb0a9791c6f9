/*
 * Per-player search state: radius and block name seeded from config, plus the found target
 * location, which reset clears while keeping both settings.
 */
package com.talvemex.diamondfinder.diamondfinder;

import org.bukkit.Location;

public class CompassInfo {

    public int radius;
    public String block;
    public Location diamondLocation;

    public CompassInfo() {
        this.radius = DiamondFinder.df.getConfig().getInt("DEFAULT_RADIUS");
        this.block = DiamondFinder.df.getConfig().getString("DEFAULT_BLOCK");
        this.diamondLocation = null;
    }

    public void reset() {
        this.diamondLocation = null;
    }
}
