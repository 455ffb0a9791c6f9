/*
 * Runs the search itself. A main-hand right-click with the named compass scans the cube of blocks
 * within the player's radius, stores the nearest block of the chosen type in the player's
 * CompassInfo and points the compass at it; later clicks only repeat the detected message until
 * that block stops having the chosen type, which clears the target. Join and quit add and remove
 * map entries, and breaking the stored block announces the find, clears the target and shows green
 * particles.
 */
package com.talvemex.diamondfinder.diamondfinder;

import static com.talvemex.diamondfinder.diamondfinder.DiamondFinder.df;
import static com.talvemex.diamondfinder.diamondfinder.DiamondFinder.formatMessage;
import static com.talvemex.diamondfinder.diamondfinder.DiamondFinder.playerData;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class FindDiamondWhileMoving implements Listener {


    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        // Players without the use permission get no search and no target clearing.
        if(event.getPlayer().hasPermission("diamondfindercompass.use")) {
            FileConfiguration config = df.getConfig();
            ItemStack itemInMainHand = event.getPlayer().getInventory().getItemInMainHand();
            Player player = event.getPlayer();
            if(playerData.get(player) == null) {
                playerData.put(event.getPlayer(), new CompassInfo());
            }
            CompassInfo ci = playerData.get(player);
            // Material.getMaterial returns null for a name that is not a Material constant, such
            // as a misspelt DEFAULT_BLOCK.
            Material material = Material.getMaterial(ci.block);
            String ITEM_NAME = config.getString("ITEM_NAME");

            // Drops a target whose block no longer has the chosen type, e.g. mined by another
            // player, before the search check, so this same click can search again.
            if(ci.diamondLocation != null && !ci.diamondLocation.getBlock().getType().equals(material)) {
                ci.diamondLocation = null;
            }
            // Right-clicking with the compass searches for the nearest matching block
            if (itemInMainHand.getType().equals(Material.COMPASS) && itemInMainHand.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("ITEM_NAME"))) && ci.diamondLocation == null && (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && event.getHand().equals(EquipmentSlot.HAND)) {
                Location location = player.getLocation();
                int width = ci.radius;
                ArrayList<Location> diamondOresLoc = new ArrayList<>();
                // Checks every block in a cube of side 2·radius+1 centred on the player's block,
                // so radius 10 checks 21³ = 9261 blocks per click; cost grows with the cube of the
                // radius.
                for (int i = location.getBlockX() - width; i <= location.getBlockX() + width; i++) {
                    for (int j = location.getBlockY() - width; j <= location.getBlockY() + width; j++) {
                        for (int k = location.getBlockZ() - width; k <= location.getBlockZ() + width; k++) {
                            if (new Location(event.getPlayer().getWorld(), i, j, k).getBlock().getType().equals(material)) {
                                diamondOresLoc.add(new Location(event.getPlayer().getWorld(), i, j, k));
                            }
                        }
                    }
                }
                if (!diamondOresLoc.isEmpty()) {
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.SUCCESS.BLOCK_DETECTED"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                    player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 1F);
                    // Picks the nearest match by Euclidean distance truncated to int; the strict
                    // comparison keeps the earliest in x, y, z scan order on ties, e.g. offsets
                    // (1,1,1) at √3≈1.73 and (1,0,0) at 1 both give 1. minIndex is always set
                    // because the list is non-empty.
                    int[] distance = new int[diamondOresLoc.size()];
                    int px = event.getPlayer().getLocation().getBlockX();
                    int py = event.getPlayer().getLocation().getBlockY();
                    int pz = event.getPlayer().getLocation().getBlockZ();
                    int min = Integer.MAX_VALUE;
                    int minIndex = -1;
                    for (int i = 0; i < diamondOresLoc.size(); i++) {
                        distance[i] = (int) Math.sqrt(Math.pow((px - diamondOresLoc.get(i).getBlockX()), 2) + Math.pow((py - diamondOresLoc.get(i).getBlockY()), 2) + Math.pow((pz - diamondOresLoc.get(i).getBlockZ()), 2));
                        if (min > distance[i]) {
                            minIndex = i;
                            min = distance[i];
                        }
                    }
                    ci.diamondLocation = diamondOresLoc.get(minIndex);
                    // The target stays stored so later clicks skip the scan until it is cleared.
                    player.setCompassTarget(ci.diamondLocation);

                    diamondOresLoc.clear();
                } else {
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.BLOCK_NOT_DETECTED"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                    player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_SNARE, 1F, 2F);
                }
            }
            // Holding in hand

            else if (itemInMainHand.getType().equals(Material.COMPASS) && itemInMainHand.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', ITEM_NAME)) && ci.diamondLocation != null && EquipmentSlot.HAND.equals(event.getHand())) {
                // Reached when a target is already set and the main hand holds the named compass,
                // for any click action, so it repeats the detected message without rescanning;
                // HAND.equals(event.getHand()) stays false when the event has no hand.
                String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.SUCCESS.BLOCK_DETECTED"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Each join replaces any entry with fresh config defaults.
        playerData.put(event.getPlayer(), new CompassInfo());
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        // Removing the entry on quit means radius and block are not kept across sessions.
        playerData.remove(event.getPlayer());
    }
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        CompassInfo ci = playerData.get(player);
        // Only the stored target counts: the broken block must have the chosen type and sit at the
        // exact stored location, and Location.equals(null) is false when no target is set.
        if (event.getBlock().getType() == Material.getMaterial(ci.block) && event.getBlock().getLocation().equals(ci.diamondLocation)) {
            String message2send = formatMessage(player, df.getConfig().getString("DISPLAY_MESSAGES.SUCCESS.BLOCK_FOUND"));
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
            playerData.get(player).reset();
            Location loc = event.getBlock().getLocation();
            // Ten green dust particles spread half a block on each axis at the block's corner
            // coordinates, shown only to this player.
            player.spawnParticle(Particle.REDSTONE, loc.getBlockX(), loc.getBlockY(), loc.getBlockZ(), 10, .5, .5, .5, 1.5, new Particle.DustOptions(Color.fromRGB(0, 255, 0), 1F));
        }
    }
}
