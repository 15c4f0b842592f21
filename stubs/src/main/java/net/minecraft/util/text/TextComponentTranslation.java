// Stand-in for Minecraft 1.12.2's TextComponentTranslation: text looked up in the loaded language files.
package net.minecraft.util.text;

import net.minecraft.util.text.translation.LanguageMap;

public class TextComponentTranslation implements ITextComponent {
    private final String key;
    private final Object[] args;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() { return key; }

    @Override
    public String getFormattedText() {
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getFormattedText() : args[i];
        }
        return LanguageMap.getInstance().translateKeyFormat(key, shown);
    }

    /**
     * Returns the formatted text, codes included, whereas the game's version gives the text
     * without formatting codes.
     */
    @Override
    public String getUnformattedText() { return getFormattedText(); }

    @Override
    public String toString() { return getFormattedText(); }
}
