// Stand-in for the Bukkit API, called members only.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
