/*
 * Mixin accessor exposing class_304's clickCount field so other code can read and raise its click
 * count.
 */
package de.brilarel.voltride.mixin.client;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_304.class)
public interface KeyMappingClicks {

    @Accessor("clickCount")
    int voltride$getClickCount();

    @Accessor("clickCount")
    void voltride$setClickCount(int value);
}
