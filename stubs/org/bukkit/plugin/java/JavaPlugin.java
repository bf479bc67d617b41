// Stand-in for the Bukkit API, written from the plugin's calls: a plugin's data folder, config.yml, resources and commands; its name comes from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private final File dataFolder;
    private FileConfiguration config;

    public JavaPlugin() {
        final InputStream description = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        final String name = YamlConfiguration.loadConfiguration(new InputStreamReader(description, StandardCharsets.UTF_8)).getString("name");
        this.dataFolder = new File("plugins", name);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // The jar's config.yml is not loaded as defaults, unlike Bukkit, so absent keys read
            // as null or 0.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public PluginCommand getCommand(String name) {
        return Bukkit.getPluginCommand(name);
    }

    /**
     * Copies a resource of the plugin's class path into the data folder, unless the file is there
     * and replace is false.
     */
    public void saveResource(String resourcePath, boolean replace) {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            final File out = new File(dataFolder, resourcePath);
            if (out.exists() && !replace) {
                return;
            }
            out.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
