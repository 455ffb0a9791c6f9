/*
 * Plugin entry point that publishes itself and a player-to-CompassInfo map as statics, which the
 * command executor, listener and message formatting all read. On enable it writes the default
 * config, registers the listener, command executor and tab completer, then creates the map and
 * seeds it for players already online, since they get no join event. formatMessage turns a config
 * message into player-specific text from that map and the config.
 */
package com.talvemex.diamondfinder.diamondfinder;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class DiamondFinder extends JavaPlugin {

    public static DiamondFinder df;
    public static HashMap<Player, CompassInfo> playerData;

    @Override
    public void onEnable() {
        // Plugin startup logic
        df = this;

        df.getConfig().options().copyDefaults();
        saveDefaultConfig();
        Bukkit.getPluginManager().registerEvents(new FindDiamondWhileMoving(), df);
        getCommand("diamondcompass").setExecutor(new FindDiamondCommand());
        getCommand("diamondcompass").setTabCompleter(new MaterialTabComplete());

        playerData = new HashMap<>();
        findOnlinePlayers2FillHashMap();
    }

    @Override
    public void onDisable() {
    }

    public void findOnlinePlayers2FillHashMap() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            playerData.put(player, new CompassInfo());
        }
    }

    public static String formatMessage(Player player, String msg) {
        FileConfiguration config = DiamondFinder.df.getConfig();
        String ITEM_NAME =  config.getString("ITEM_NAME");
        String PLAYER_NAME = player.getName();
        String BLOCK_NAME = playerData.get(player).block;
        int RADIUS = playerData.get(player).radius;
        int MAX_RADIUS = config.getInt("MAX_RADIUS");

        // A missing ITEM_NAME key falls back to this default display name for the @Compass
        // placeholder only.
        if(ITEM_NAME == null)
            ITEM_NAME = "&3Block Locator";

        msg = msg.replaceAll("@Player", PLAYER_NAME);
        msg = msg.replaceAll("@Block", BLOCK_NAME);
        msg = msg.replaceAll("@Radius", Integer.toString(RADIUS));
        msg = msg.replaceAll("@Compass", ITEM_NAME);
        msg = msg.replaceAll("@MaxRadius", Integer.toString(MAX_RADIUS));
        return msg;
    }
}
