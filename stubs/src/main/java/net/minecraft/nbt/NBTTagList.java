// Stand-in for Minecraft 1.12.2's NBTTagList: an ordered list of compound tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    /**
     * Holds only compounds, while Minecraft's list takes any single tag type.
     */
    private final List<NBTTagCompound> tags = new ArrayList<>();

    public void appendTag(NBTTagCompound tag) { tags.add(tag); }
    public int tagCount() { return tags.size(); }
    public NBTTagCompound getCompoundTagAt(int index) { return index >= 0 && index < tags.size() ? tags.get(index) : new NBTTagCompound(); }

    @Override
    public NBTTagList copy() {
        NBTTagList copy = new NBTTagList();
        for (NBTTagCompound tag : tags) copy.appendTag(tag.copy());
        return copy;
    }

    @Override
    public boolean equals(Object other) { return other instanceof NBTTagList && ((NBTTagList) other).tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
