/*
 * Container subclass that adds slot accessors and NBT save and load. Writes through method_5447,
 * and method_5434 removals that return a non-empty stack, call the onContentsChanged hook. Loading
 * clears and refills the slots through super, so that hook does not fire per slot, and then calls
 * onLoad once.
 */
package de.brilarel.voltride.workshop;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public class ScooterParts extends class_1277 {

    public ScooterParts(int size) {
        super(size);
    }

    public class_1799 getStackInSlot(int slot) {
        return method_5438(slot);
    }

    public void setStackInSlot(int slot, class_1799 stack) {
        method_5447(slot, stack);
    }

    public boolean isItemValid(int slot, class_1799 stack) {
        return true;
    }

    public int getSlotLimit(int slot) {
        return 1;
    }

    protected void onContentsChanged(int slot) {
    }

    protected void onLoad() {
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        super.method_5447(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int count) {
        class_1799 result = super.method_5434(slot, count);
        if (!result.method_7960()) {
            onContentsChanged(slot);
        }
        return result;
    }

    public class_2487 serializeNBT() {
        class_2499 items = new class_2499();
        // Empty slots are skipped, so Items is sparse and each entry carries its own Slot index,
        // while Size records the container size.
        for (int slot = 0; slot < method_5439(); slot++) {
            if (!method_5438(slot).method_7960()) {
                class_2487 entry = method_5438(slot).method_7953(new class_2487());
                entry.method_10569("Slot", slot);
                items.add(entry);
            }
        }

        class_2487 tag = new class_2487();
        tag.method_10569("Size", method_5439());
        tag.method_10566("Items", items);
        return tag;
    }

    public void deserializeNBT(class_2487 tag) {
        // Clearing first means slots missing from the tag end up empty instead of keeping their
        // old stacks.
        for (int slot = 0; slot < method_5439(); slot++) {
            super.method_5447(slot, class_1799.field_8037);
        }

        // 10 is the NBT compound tag type.
        class_2499 items = tag.method_10554("Items", 10);
        for (int index = 0; index < items.size(); index++) {
            class_2487 entry = items.method_10602(index);
            int slot = entry.method_10550("Slot");
            class_1799 stack = class_1799.method_7915(entry);
            // Only entries whose Slot lies in 0..size-1 are kept, so Slot 9 in a size-9 container
            // is dropped. isItemValid is also checked, and here it accepts every stack.
            if (slot >= 0 && slot < method_5439() && isItemValid(slot, stack)) {
                super.method_5447(slot, stack.method_46651(1));
            }
        }

        onLoad();
    }
}
