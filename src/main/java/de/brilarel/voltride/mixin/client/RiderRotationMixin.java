/*
 * After class_922 sets up its rotations, tilts players riding a ScooterEntity by the scooter's
 * visualRoll and then visualPitch for the given tick value, in degrees. Non-player entities and
 * riders of other vehicles keep the vanilla pose.
 */
package de.brilarel.voltride.mixin.client;

import de.brilarel.voltride.scooter.entity.ScooterEntity;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_7833;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_922.class)
abstract class RiderRotationMixin {

    @Inject(method = "setupRotations", at = @At("TAIL"))
    private void voltride$lean(class_1309 rider, class_4587 pose, float animation, float yaw, float tick,
            CallbackInfo callback) {
        if (!(rider instanceof class_1657) || !(rider.method_5854() instanceof ScooterEntity scooter)) {
            return;
        }

        // Roll is applied before pitch. Because pose rotations compose, swapping the two calls
        // changes the result whenever both angles are nonzero.
        pose.method_22907(class_7833.field_40718.rotationDegrees(scooter.visualRoll(tick)));
        pose.method_22907(class_7833.field_40714.rotationDegrees(scooter.visualPitch(tick)));
    }
}
