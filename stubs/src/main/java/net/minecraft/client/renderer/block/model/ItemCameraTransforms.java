// Stand-in for Minecraft 1.12.2's ItemCameraTransforms: where an item model is shown, for its transform.
package net.minecraft.client.renderer.block.model;

public class ItemCameraTransforms {
    public enum TransformType {
        FIXED
    }
}
