// Stand-in for Minecraft 1.12.2's ActionResult: an outcome with the resulting value, which only the real game reads.
package net.minecraft.util;

public class ActionResult<T> {
    public ActionResult(EnumActionResult type, T result) {
    }
}
