// Stand-in for Forge 1.12.2's Loader: loads one mod the way Forge loads a mod jar. It constructs the @Mod
// class, sets its @Mod.Instance field, picks the @SidedProxy class for the side, registers the
// @Mod.EventBusSubscriber classes found among the mod's compiled classes (honouring their side), loads its
// @Config classes from <game dir>/config, then fires pre-init, the registry events (on the client also the
// model registry event) and init.
package net.minecraftforge.fml.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.text.translation.LanguageMap;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

public final class Loader {
    private Loader() {
    }

    /** Loads the mod for the side, with its config under gameDir/config, and returns its instance. */
    public static Object loadMod(Class<?> modClass, Side side, File gameDir) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null) throw new IllegalArgumentException(modClass + " has no @Mod annotation");
        // Only the mod's en_us.lang is read, whatever language is selected; the game also reads
        // the selected language's file.
        try (InputStream lang = modClass.getResourceAsStream("/assets/" + mod.modid() + "/lang/en_us.lang")) {
            if (lang != null) LanguageMap.inject(lang);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            Object instance = modClass.getDeclaredConstructor().newInstance();
            for (Field field : modClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, instance);
                SidedProxy proxy = field.getAnnotation(SidedProxy.class);
                if (proxy != null) {
                    String proxyClass = side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                    field.set(null, Class.forName(proxyClass).getDeclaredConstructor().newInstance());
                }
            }
            // Only classes under the mod class's own package, compiled to a folder on disk, are
            // scanned here; Forge finds annotated classes anywhere in the mod's jar or folder.
            for (Class<?> type : modClasses(modClass)) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) MinecraftForge.EVENT_BUS.register(type);
                if (type.isAnnotationPresent(Config.class)) ConfigManager.register(type, new File(gameDir, "config"));
            }
            ConfigManager.load(mod.modid(), Config.Type.INSTANCE);
            fire(instance, new FMLPreInitializationEvent());
            // Only these three registries get a Register event here; Forge fires one for every
            // registry, such as sound events, potions and recipes.
            MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Block.class, ForgeRegistries.BLOCKS));
            MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class, ForgeRegistries.ITEMS));
            MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(EntityEntry.class, ForgeRegistries.ENTITIES));
            if (side == Side.CLIENT) MinecraftForge.EVENT_BUS.post(new ModelRegistryEvent());
            fire(instance, new FMLInitializationEvent());
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load " + mod.modid(), e);
        }
    }

    /** Calls the mod's @Mod.EventHandler methods that take this event. */
    private static void fire(Object instance, Object event) throws ReflectiveOperationException {
        for (Method method : instance.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(instance, event);
            }
        }
    }

    /** Every class compiled into the mod's package and its sub-packages, without initialising them. */
    private static List<Class<?>> modClasses(Class<?> modClass) throws ReflectiveOperationException {
        Path root;
        try {
            root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        String packagePath = modClass.getPackage().getName().replace('.', '/');
        try (Stream<Path> files = Files.walk(root.resolve(packagePath))) {
            List<String> names = files.map(path -> root.relativize(path).toString().replace(File.separatorChar, '/'))
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace('/', '.'))
                    .sorted()
                    .collect(Collectors.toList());
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) classes.add(Class.forName(name, false, modClass.getClassLoader()));
            return classes;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
