/*
 * Handles the player command. With no arguments it gives a named compass whose lore shows the
 * player's radius and block; find, radius and reset change the player's CompassInfo, clear any
 * located target and rewrite the lore of matching compasses in the inventory. Arguments are
 * lowercased first, so subcommands match in any case, and every reply is a config message passed
 * through formatMessage and colour-code translation. Argument shapes that match no branch return
 * false, so the server prints the command's usage.
 */
package com.talvemex.diamondfinder.diamondfinder;

import static com.talvemex.diamondfinder.diamondfinder.DiamondFinder.df;
import static com.talvemex.diamondfinder.diamondfinder.DiamondFinder.formatMessage;
import static com.talvemex.diamondfinder.diamondfinder.DiamondFinder.playerData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class FindDiamondCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders get a printed notice and false, since every branch needs a player's
        // inventory and map entry.
        if (sender instanceof Player) {
            // Lowercasing in place also lowers the block name argument; the find branch uppercases
            // it again for the Material lookup.
            for (int i = 0; i < args.length; i++) {
                args[i] = args[i].toLowerCase();
            }
            Player player = (Player) sender;
            FileConfiguration config = df.getConfig();

            // Guarantees an entry so every branch below can call playerData.get(player) directly.
            if(DiamondFinder.playerData.get(player) == null) {
                DiamondFinder.playerData.put(player, new CompassInfo());
            }
            if (args.length == 0) {
                if(player.hasPermission("diamondfindercompass.get")) {
                    ItemStack compass = new ItemStack(Material.COMPASS);
                    ItemMeta meta = compass.getItemMeta();
                    // The colour-translated ITEM_NAME is the compass's identity: the listener and
                    // changeCompassLore recognise a compass by comparing its display name with
                    // this same translated string, so compasses given under an earlier ITEM_NAME
                    // no longer match.
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("ITEM_NAME")));
                    List<String> lore = new ArrayList<String>();

                    // ITEM_LORE is split on '|' into lore lines, e.g. "&aLine one|&bLine two"
                    // gives two coloured lines; requireNonNull throws when the key is missing.
                    String[] configlore =  Objects.requireNonNull(config.getString("ITEM_LORE")).split("\\|");

                    if(configlore != null && configlore.length>0) {
                        for (int i = 0; i < configlore.length; i++) {
                            lore.add(ChatColor.translateAlternateColorCodes('&', configlore[i]));
                        }
                    } else {
                        System.out.println("ITEM_LORE is NULL, Please set it as '' in Config.yml");
                    }
                    // A separator and two status lines follow the config lore; changeCompassLore
                    // rebuilds the same layout, so the two must be kept in step.
                    lore.add(ChatColor.DARK_GRAY+"------------------------");
                    lore.add("Radius : " + ChatColor.AQUA + playerData.get(player).radius);
                    lore.add("Searching : " + ChatColor.AQUA + playerData.get(player).block);
                    meta.setLore(lore);
                    compass.setItemMeta(meta);
                    player.getInventory().addItem(compass);
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.SUCCESS.ITEM_RECEIVED"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                    player.playSound(player.getLocation(), Sound.ENTITY_CHICKEN_EGG, 1F, 1.5F);
                } else {
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.NO_PERM_PLUGIN"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                }

            } else if (args.length == 2 && args[0].equals("find")) {
                // Changing the block needs both the general change permission and either the
                // per-block or the all-blocks find permission.
                if(player.hasPermission("diamondfindercompass.change")) {
                    // Uppercasing matches Material constant names and builds the per-block
                    // permission node, e.g. "diamond_ore" becomes DIAMOND_ORE and is checked
                    // against diamondfindercompass.DIAMOND_ORE.find.
                    String blockname = args[1].toUpperCase();
                    if(player.hasPermission("diamondfindercompass." + blockname +".find") || player.hasPermission("diamondfindercompass.all.find")) {
                        // getMaterial returns null for names that are not Material constants; the
                        // permission check above already ran, so a player without permission gets
                        // the permission message even for an invalid name.
                        if(Material.getMaterial(blockname) == null) {
                            String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.INCORRECT_BLOCK_NAME"));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                            // Returning false here makes the server also print the usage text
                            // after the error message.
                            return false;
                        }
                        // Clearing the target before switching the block stops the compass from
                        // staying on a block of the previous type; the next right-click searches
                        // again.
                        playerData.get(player).reset();
                        playerData.get(player).block = blockname;
                        changeCompassLore(player);

                        String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.SUCCESS.BLOCK_CHANGED"));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                    } else {
                        String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.NO_PERM_FIND_BLOCK"));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                    }
                } else {
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.NO_PERM_CHANGE"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                }
            } else if (args.length == 2 && args[0].equals("radius")) {
                if(player.hasPermission("diamondfindercompass.change")) {
                    // The limit is reread from config on each call, so config changes apply
                    // without touching stored radii.
                    int SERVER_RADIUS_LIMIT = df.getConfig().getInt("MAX_RADIUS");
                    try {
                        // parseInt throws NumberFormatException for text or values outside int
                        // range, which the catch below reports as an incorrect radius.
                        int RADIUS = Integer.parseInt(args[1]);
                        // Zero is accepted and makes a search cover only the player's own block.
                        if (RADIUS < 0) {
                            String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.INCORRECT_RADIUS"));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                        } else if (SERVER_RADIUS_LIMIT >= RADIUS) {
                            playerData.get(player).reset();
                            playerData.get(player).radius = RADIUS;
                            changeCompassLore(player);
                            String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.SUCCESS.RADIUS_CHANGED"));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                        } else {
                            String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.RADIUS_GREATERTHAN_CONFIG"));
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                        }
                    } catch (NumberFormatException exception) {
                        String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.INCORRECT_RADIUS"));
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                    }
                } else {
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.NO_PERM_CHANGE"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                }
            } else if (args.length == 1 && args[0].equals("reset")) {
                // Reset only clears the located target; radius and block stay as set.
                if(player.hasPermission("diamondfindercompass.change")) {
                    playerData.get(player).reset();
                    changeCompassLore(player);
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.SUCCESS.RESET_COMPASS"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                } else {
                    String message2send = formatMessage(player, config.getString("DISPLAY_MESSAGES.FAIL.NO_PERM_CHANGE"));
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message2send));
                }
            } else {
                // Any other argument count or subcommand falls through to false and the usage
                // text.
                return false;
            }

            return true;
        } else {
            System.out.println("Cannot be accessed from console!");
            return false;
        }
    }

    /**
     * Sends a fixed usage text that does not come from the config messages.
     */
    public void displayUsage(Player player) {
        player.sendMessage(ChatColor.RED + "USAGE: /dcomp" +
                "\n       /dcomp find <BLOCK_NAME>" +
                "\n       /dcomp radius <RADIUS>" +
                "\n       /dcomp reset");
    }

    /**
     * Rewrites the lore of every inventory stack that is a compass whose display name equals the
     * translated ITEM_NAME, using the player's current radius and block.
     */
    public void changeCompassLore(Player player) {
        ItemStack[] allItems = player.getInventory().getContents();
        FileConfiguration config = df.getConfig();
        for (int i = 0; i < allItems.length; i++) {
            // Empty slots come back as null, so calling hasItemMeta on them throws and the catch
            // skips the slot; a missing ITEM_LORE key throws the same exception from
            // requireNonNull and skips the compass.
            try {
                // hasItemMeta is checked first so getItemMeta is only read on stacks that carry
                // meta.
                if (allItems[i].hasItemMeta() && allItems[i].getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', config.getString("ITEM_NAME"))) && allItems[i].getType().equals(Material.COMPASS)) {
                    ItemMeta meta = allItems[i].getItemMeta();
                    ArrayList<String> lore = new ArrayList<String>();

                    String[] configlore =  Objects.requireNonNull(config.getString("ITEM_LORE")).split("\\|");

                    if(configlore != null && configlore.length>0) {
                        for (int j = 0; j < configlore.length; j++) {
                            lore.add(ChatColor.translateAlternateColorCodes('&', configlore[j]));
                        }
                    } else {
                        System.out.println("ITEM_LORE is NULL, Please set it as '' in Config.yml");
                    }
                    lore.add(ChatColor.DARK_GRAY+"------------------------");
                    lore.add("Radius : " + ChatColor.AQUA +  playerData.get(player).radius);
                    lore.add("Searching : " + ChatColor.AQUA + playerData.get(player).block);
                    meta.setLore(lore);
                    allItems[i].setItemMeta(meta);
                }
            } catch (NullPointerException e) {

            }
        }
    }
}
