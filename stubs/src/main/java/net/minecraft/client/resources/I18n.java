// Stand-in for Minecraft 1.12.2's client I18n: text from the loaded language files, formatted with its arguments.
package net.minecraft.client.resources;

import net.minecraft.util.text.TextComponentTranslation;

public class I18n {
    public static String format(String translateKey, Object... parameters) {
        return new TextComponentTranslation(translateKey, parameters).getFormattedText();
    }
}
