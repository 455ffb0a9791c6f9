// Stand-in for the Bukkit API, called members only.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private File dataFolder;
    private Map<String, Command> commands;
    private FileConfiguration config;

    /** Called by the server before onEnable. */
    public void init(File dataFolder, Map<String, Command> commands) {
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Command getCommand(String name) {
        // Looks in the server's shared map, so any plug-in's command is found, whereas Bukkit
        // returns only this plug-in's own.
        return commands.get(name);
    }

    /** plugins/&lt;name&gt;/config.yml, with the jar's config.yml for missing keys. */
    public FileConfiguration getConfig() {
        // Read once per plug-in object; this stub has no reloadConfig.
        if (config == null) {
            File file = new File(dataFolder, "config.yml");
            try (InputStream defaults = resource(); InputStream values = file.exists() ? new FileInputStream(file) : null) {
                config = new FileConfiguration(values == null ? null : new Yaml().load(values), new Yaml().load(defaults));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return config;
    }

    /** Writes the jar's config.yml to the data folder unless it is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream defaults = resource()) {
                dataFolder.mkdirs();
                Files.copy(defaults, file.toPath());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private InputStream resource() {
        return getClass().getClassLoader().getResourceAsStream("config.yml");
    }
}
