/*
 * Mixin invoker exposing class_757's getFov, which RiderHandsMixin calls with a camera and tick
 * delta.
 */
package de.brilarel.voltride.mixin.client;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface WorldFovAccessor {

    @Invoker("getFov")
    double voltride$getFov(class_4184 camera, float tickDelta, boolean changingFov);
}
