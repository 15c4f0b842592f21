// Stand-in for Forge 1.12.2's ConfigManager: fills @Config classes from config/<name>.cfg in Forge's layout
// (a "general" category, a sub-category per nested object, "D:name=value" lines), clamping values to their
// ranges and writing the file back, with defaults where it or an entry was missing.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager {
    private static final Map<String, List<Class<?>>> CLASSES = new HashMap<>();
    private static final Map<Class<?>, File> FILES = new HashMap<>();

    /** Makes a @Config class known, with the folder its file lives in. */
    public static void register(Class<?> configClass, File configDir) {
        Config config = configClass.getAnnotation(Config.class);
        String name = config.name().isEmpty() ? config.modid() : config.name();
        CLASSES.computeIfAbsent(config.modid(), modid -> new ArrayList<>()).add(configClass);
        FILES.put(configClass, new File(configDir, name + ".cfg"));
    }

    public static void load(String modid, Config.Type type) {
        for (Class<?> configClass : CLASSES.getOrDefault(modid, new ArrayList<>())) {
            File file = FILES.get(configClass);
            Map<String, String> values = file.exists() ? read(file) : new HashMap<>();
            StringBuilder out = new StringBuilder("# Configuration file\n\n");
            String category = configClass.getAnnotation(Config.class).category();
            out.append(category).append(" {\n\n");
            try {
                for (Field field : configClass.getFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Config.Ignore.class)) continue;
                    sync(field, null, category, values, out, "    ");
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            out.append("}\n");
            try {
                file.getParentFile().mkdirs();
                // The file is rewritten on every load or sync, even when nothing changed, whereas
                // Forge saves only when the configuration has changed.
                Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** Reads the file again into the fields and saves it. */
    public static void sync(String modid, Config.Type type) { load(modid, type); }

    private static void sync(Field field, Object owner, String category, Map<String, String> values, StringBuilder out, String indent)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        Config.Comment comment = field.getAnnotation(Config.Comment.class);
        if (comment != null) for (String line : comment.value()) out.append(indent).append("# ").append(line).append('\n');
        // Any type that is neither primitive nor String, including enums, arrays, maps and boxed
        // types, is written as a sub-category of its public instance fields, whereas Forge writes
        // enums, arrays and maps as values.
        if (!type.isPrimitive() && type != String.class) {
            Object nested = field.get(owner);
            String path = category + "." + field.getName();
            out.append(indent).append(field.getName()).append(" {\n");
            for (Field inner : type.getFields()) {
                if (Modifier.isStatic(inner.getModifiers()) || inner.isAnnotationPresent(Config.Ignore.class)) continue;
                sync(inner, nested, path, values, out, indent + "    ");
            }
            out.append(indent).append("}\n\n");
            return;
        }
        String stored = values.get(category + "." + field.getName());
        char prefix;
        if (type == double.class) {
            Config.RangeDouble range = field.getAnnotation(Config.RangeDouble.class);
            double value = field.getDouble(owner);
            try {
                if (stored != null) value = Double.parseDouble(stored);
            } catch (NumberFormatException ignored) {
                // An unreadable value keeps the current one.
            }
            if (range != null) {
                value = Math.max(range.min(), Math.min(range.max(), value));
                out.append(indent).append("# Min: ").append(range.min()).append('\n').append(indent).append("# Max: ").append(range.max()).append('\n');
            }
            field.setDouble(owner, value);
            prefix = 'D';
        } else if (type == int.class) {
            Config.RangeInt range = field.getAnnotation(Config.RangeInt.class);
            int value = field.getInt(owner);
            try {
                if (stored != null) value = Integer.parseInt(stored.trim());
            } catch (NumberFormatException ignored) {
                // An unreadable value keeps the current one.
            }
            if (range != null) {
                value = Math.max(range.min(), Math.min(range.max(), value));
                out.append(indent).append("# Min: ").append(range.min()).append('\n').append(indent).append("# Max: ").append(range.max()).append('\n');
            }
            field.setInt(owner, value);
            prefix = 'I';
        } else if (type == boolean.class) {
            // Any text other than true, in any case, becomes false here, whereas Forge's Property
            // keeps the default for text that is neither true nor false.
            if (stored != null) field.setBoolean(owner, Boolean.parseBoolean(stored.trim()));
            prefix = 'B';
        } else {
            if (stored != null) field.set(owner, stored);
            prefix = 'S';
        }
        out.append(indent).append(prefix).append(':').append(field.getName()).append('=').append(field.get(owner)).append("\n\n");
    }

    private static Map<String, String> read(File file) {
        Map<String, String> values = new HashMap<>();
        Deque<String> categories = new ArrayDeque<>();
        try {
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (line.endsWith("{")) {
                    String name = line.substring(0, line.length() - 1).trim();
                    categories.push(categories.isEmpty() ? name : categories.peek() + "." + name);
                } else if (line.equals("}")) {
                    categories.poll();
                } else if (line.length() > 2 && line.charAt(1) == ':' && line.contains("=")) {
                    String name = line.substring(2, line.indexOf('='));
                    values.put((categories.isEmpty() ? "" : categories.peek() + ".") + name, line.substring(line.indexOf('=') + 1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return values;
    }
}
