// Stand-in for the Bukkit API, called members only.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final List<Integer> xyz;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.xyz = List.of(x, y, z);
    }

    public Material getType() {
        return world.blocks.getOrDefault(xyz, Material.AIR);
    }

    public void setType(Material type) {
        // Stores the type only; Bukkit's setType also applies physics.
        world.blocks.put(xyz, type);
    }

    public Location getLocation() {
        return new Location(world, xyz.get(0), xyz.get(1), xyz.get(2));
    }
}
