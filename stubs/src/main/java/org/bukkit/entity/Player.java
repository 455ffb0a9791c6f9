// Stand-in for the Bukkit API, called members only.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** An online player; all it receives is printed as lines "[name] ...". */
public class Player implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    public final Set<String> permissions = new HashSet<>();
    public boolean op;
    public Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Op, granted, or declared "default: true" in a plugin.yml; names are case-insensitive. */
    public boolean hasPermission(String permission) {
        String key = permission.toLowerCase();
        // An op passes every check here, while Bukkit refuses an op a permission declared with
        // default false.
        return op || permissions.contains(key) || "true".equals(String.valueOf(Bukkit.getPluginManager().permissionDefaults.get(key)));
    }

    public void print(String line) {
        System.out.println("[" + name + "] " + line);
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            print(line);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        print("sound " + sound + " " + volume + " " + pitch);
    }

    public void setCompassTarget(Location location) {
        print("compass target " + location);
    }

    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Offsets and extra are dropped; only the position, count and data show.
        print("particle " + particle + " " + x + " " + y + " " + z + " x" + count + " " + data);
    }
}
