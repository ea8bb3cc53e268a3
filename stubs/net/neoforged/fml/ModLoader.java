// Stand-in for the host, FML 4: not its code.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Does the host's part in loading mods from a class folder, and their server configs. */
public final class ModLoader {
    private static final List<ModContainer> LOADED = new ArrayList<>();

    private ModLoader() {}

    /**
     * For each mod that the metadata names: builds its {@link Mod} class with a new mod bus, registers
     * its {@link EventBusSubscriber} classes on the game bus, then fires registration on the mod bus.
     * The classes are found by scanning the class folder that holds the metadata.
     */
    public static void loadMods() {
        try {
            // The game registers its own entries before it loads mods.
            for (Class<?> vanilla : List.of(Items.class, MobEffects.class, EnchantmentEffectComponents.class)) {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            }
            URL metadata = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            List<Class<?>> classes = scan(Path.of(metadata.toURI()).getParent().getParent());
            for (Config mod : new TomlParser().parse(metadata).<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                IEventBus modBus = BusBuilder.builder().build();
                ModContainer container = new ModContainer(modId);
                for (Class<?> type : classes) {
                    Mod entry = type.getAnnotation(Mod.class);
                    if (entry != null && entry.value().equals(modId)) {
                        type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                    }
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(modId)) {
                        NeoForge.EVENT_BUS.register(type);
                    }
                }
                modBus.post(new RegisterEvent(BuiltInRegistries.DATA_COMPONENT_TYPE));
                modBus.post(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
                LOADED.add(container);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** Loads each SERVER config of the loaded mods from the folder, writing defaults and comments that it lacks. */
    public static void loadServerConfigs(Path folder) {
        for (ModContainer container : LOADED) {
            for (ModConfig config : container.configs) {
                Path file = folder.resolve(config.getFileName());
                CommentedConfig data = TomlFormat.newConfig();
                new TomlParser().parse(file, data, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
                if (config.getSpec().correct(data)) {
                    try {
                        Files.createDirectories(folder);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                    new TomlWriter().write(data, file, WritingMode.REPLACE);
                }
                config.getSpec().acceptConfig(data);
            }
        }
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
