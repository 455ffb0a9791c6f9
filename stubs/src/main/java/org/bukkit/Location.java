// Stand-in for the Bukkit API, called members only.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    /** Same world and same block coordinates. */
    @Override
    public boolean equals(Object o) {
        // Compares floored block coordinates only, while Bukkit's Location.equals compares exact
        // x, y, z, yaw and pitch.
        return o instanceof Location l && l.world == world && l.getBlockX() == getBlockX()
                && l.getBlockY() == getBlockY() && l.getBlockZ() == getBlockZ();
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, getBlockX(), getBlockY(), getBlockZ());
    }

    @Override
    public String toString() {
        return getBlockX() + " " + getBlockY() + " " + getBlockZ();
    }
}
