/*
 * Wraps a Forge registry handle so one item can serve as both a Supplier and an ItemLike, looking
 * the item up through the handle on every call.
 */
package de.brilarel.voltride.registry;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.RegistryObject;

public final class DeferredItem<T extends Item> implements Supplier<T>, ItemLike {
    private final RegistryObject<T> holder;

    /**
     * Package-private, so only registry code in this package creates these wrappers.
     */
    DeferredItem(RegistryObject<T> holder) {
        this.holder = holder;
    }

    @Override
    public T get() {
        return holder.get();
    }

    @Override
    public Item asItem() {
        return holder.get();
    }

    public ItemStack toStack() {
        // Builds a fresh stack of count one on each call.
        return new ItemStack(holder.get());
    }
}
