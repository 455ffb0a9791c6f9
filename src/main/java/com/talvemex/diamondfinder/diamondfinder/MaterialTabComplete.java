/*
 * Supplies tab completions for the command. When the first argument is exactly find and the second
 * is being typed, it offers each Material name containing the typed text, matched in any case by
 * uppercasing it, e.g. "diamond_o" suggests DIAMOND_ORE. Other shapes under find get an empty
 * list; anything else returns null, leaving completion to the server.
 */
package com.talvemex.diamondfinder.diamondfinder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class MaterialTabComplete implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if(args[0].equals("find")) {
            List<String> materialNames = new ArrayList<>();
            Material[] materials = Material.values();
            if(args.length == 2) {
                args[1] = args[1].toUpperCase();
                for (int i = 0; i < materials.length; i++) {
                    if (materials[i].name().contains(args[1])) {
                        materialNames.add(materials[i].name());
                    }
                }
            }
            return materialNames;
        }
        return null;
    }
}
