// Stand-in for Minecraft 1.12.2's Items: the air item that empty stacks hold.
package net.minecraft.init;

import net.minecraft.item.Item;

public class Items {
    public static final Item AIR = new Item().setRegistryName("minecraft", "air");
}
