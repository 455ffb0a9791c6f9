// Stand-in for the Bukkit API, called members only.
package org.bukkit;

public enum Particle {
    REDSTONE;

    public record DustOptions(Color color, float size) {
    }
}
