// Stand-in for Minecraft 1.12.2's NBTBase: the common type of named binary tags.
package net.minecraft.nbt;

public abstract class NBTBase {
    public abstract NBTBase copy();
}
