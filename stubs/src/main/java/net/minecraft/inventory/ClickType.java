// Stand-in for Minecraft 1.12.2's ClickType: a plain click on a slot, or a shift-click.
package net.minecraft.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
