// Stand-in for Minecraft 1.12.2's CreativeTabs: a creative-inventory tab with an icon.
package net.minecraft.creativetab;

import net.minecraft.item.ItemStack;

public abstract class CreativeTabs {
    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
    }

    public String getTranslationKey() { return "itemGroup." + label; }

    public abstract ItemStack createIcon();
}
