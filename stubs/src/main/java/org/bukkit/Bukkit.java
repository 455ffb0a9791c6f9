// Stand-in for the Bukkit API, called members only.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    /**
     * Settable here; real Bukkit asks the running server instead.
     */
    public static PluginManager pluginManager = new PluginManager();
    public static final Map<String, Player> players = new LinkedHashMap<>();

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
