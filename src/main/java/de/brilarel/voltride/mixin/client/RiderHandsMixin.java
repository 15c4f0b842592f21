/*
 * Takes over first-person hand rendering while the player's vehicle (method_5854) is a
 * ScooterEntity. It gets the current field of view through WorldFovAccessor, lets
 * ScooterFirstPersonArms draw with it, flushes the buffer source and cancels the vanilla method.
 * With any other vehicle, or none, it returns at once and normal rendering runs.
 */
package de.brilarel.voltride.mixin.client;

import de.brilarel.voltride.client.render.ScooterFirstPersonArms;
import de.brilarel.voltride.scooter.entity.ScooterEntity;

import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_757;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
abstract class RiderHandsMixin {

    @Inject(method = "renderHandsWithItems", at = @At("HEAD"), cancellable = true)
    private void voltride$renderGrips(float tick, class_4587 pose, class_4597.class_4598 buffers,
            class_746 player, int light, CallbackInfo callback) {
        if (!(player.method_5854() instanceof ScooterEntity scooter)) {
            return;
        }

        class_757 renderer = class_310.method_1551().field_1773;
        double fov = ((WorldFovAccessor) renderer).voltride$getFov(renderer.method_19418(), tick, true);
        ScooterFirstPersonArms.render(player, scooter, pose, buffers, light, tick, (float) fov);
        buffers.method_22993();
        callback.cancel();
    }
}
