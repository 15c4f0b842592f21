/*
 * Injects at the end of class_304's static set and click handlers so that a key event reaching the
 * mapping stored for that key is also delivered to other mappings that match it. Delivery happens
 * only when the stored mapping or the other mapping is in the voltride category. Set events pass
 * the same down flag on, and click events raise the click count by one through KeyMappingClicks.
 */
package de.brilarel.voltride.mixin.client;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_304.class)
abstract class KeyMappingMixin {

    /**
     * Shadowed map whose values are scanned for mappings that share the primary's key.
     */
    @Shadow
    @Final
    private static Map<String, class_304> field_1657;

    /**
     * Shadowed key-to-mapping map, which holds at most one mapping per key, the primary.
     */
    @Shadow
    @Final
    private static Map<class_3675.class_306, class_304> field_1658;

    @Inject(method = "set", at = @At("TAIL"))
    private static void voltride$setSharedKey(class_3675.class_306 key, boolean down, CallbackInfo callback) {
        voltride$dispatchSharedKey(key, mapping -> mapping.method_23481(down));
    }

    @Inject(method = "click", at = @At("TAIL"))
    private static void voltride$clickSharedKey(class_3675.class_306 key, CallbackInfo callback) {
        voltride$dispatchSharedKey(key, mapping -> {
            KeyMappingClicks clicks = (KeyMappingClicks) mapping;
            clicks.voltride$setClickCount(clicks.voltride$getClickCount() + 1);
        });
    }

    // Forwards key events to other mappings bound to the same key when one side belongs to VoltRide.
    @Unique
    private static void voltride$dispatchSharedKey(class_3675.class_306 key, Consumer<class_304> dispatch) {
        class_304 primary = field_1658.get(key);
        if (primary == null || primary.method_1415()) {
            return;
        }
        boolean primaryIsVoltRide = "key.categories.voltride".equals(primary.method_1423());
        for (class_304 mapping : field_1657.values()) {
            // The primary is excluded so it is not driven twice, and each remaining mapping must
            // pass method_1435 against the primary plus the category rule.
            if (mapping != primary && mapping.method_1435(primary)
                    && (primaryIsVoltRide || "key.categories.voltride".equals(mapping.method_1423()))) {
                dispatch.accept(mapping);
            }
        }
    }
}
