// Stand-in for the Bukkit API, called members only.
package org.bukkit.command;

/** A command declared in plugin.yml, with the executor and completer its plug-in sets. */
public class Command {
    public final String usage;
    public CommandExecutor executor;
    public TabCompleter completer;

    public Command(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
