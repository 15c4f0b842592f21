// Stand-in for Minecraft 1.12.2's LanguageMap: the en_us key=value table of the game's own text, which mods
// inject theirs into.
package net.minecraft.util.text.translation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public class LanguageMap {
    private static final LanguageMap INSTANCE = new LanguageMap();
    private final Map<String, String> entries = new HashMap<>();

    static {
        InputStream vanilla = LanguageMap.class.getResourceAsStream("/assets/minecraft/lang/en_us.lang");
        if (vanilla != null) inject(vanilla);
    }

    public static LanguageMap getInstance() { return INSTANCE; }

    /** Adds the lines of a .lang file; blank lines and # comments are skipped. */
    public static void inject(InputStream stream) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int split = line.indexOf('=');
                if (line.isEmpty() || line.startsWith("#") || split < 0) continue;
                INSTANCE.entries.put(line.substring(0, split).trim(), line.substring(split + 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Unknown keys, and patterns that do not fit their arguments, come back as the key. */
    public synchronized String translateKeyFormat(String key, Object... args) {
        String pattern = entries.get(key);
        if (pattern == null) return key;
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
