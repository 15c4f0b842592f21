/*
 * read hands back a copy of the stack's tag, or a new empty tag, so edits to the result leave the
 * stack as it was. update edits the stack's own tag in place, creating and attaching an empty one
 * first when none exists.
 */
package de.brilarel.voltride.util;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** NBT copy/update helpers for item stacks. */
public final class StackData {

    private StackData() {
    }

    public static NBTTagCompound read(ItemStack stack) {
        NBTTagCompound tag = stack.getTagCompound();
        // The copy means callers must use update to persist changes.
        return tag == null ? new NBTTagCompound() : tag.copy();
    }

    public static void update(ItemStack stack, Consumer<NBTTagCompound> change) {
        NBTTagCompound tag = stack.getTagCompound();

        if (tag == null) {
            tag = new NBTTagCompound();
            stack.setTagCompound(tag);
        }

        change.accept(tag);
    }

    public static UUID uuid(NBTTagCompound tag, String key) {
        // Returns null when the key holds no UUID.
        return tag.hasUniqueId(key) ? tag.getUniqueId(key) : null;
    }
}
