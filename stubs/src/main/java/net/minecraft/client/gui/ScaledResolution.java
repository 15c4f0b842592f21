// Stand-in for Minecraft 1.12.2's ScaledResolution: the GUI's size in scaled pixels. The scale is the largest
// whole factor that leaves the GUI at least 320 by 240.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft minecraft) {
        int factor = 1;
        while (minecraft.displayWidth / (factor + 1) >= 320 && minecraft.displayHeight / (factor + 1) >= 240) factor++;
        scaleFactor = factor;
        scaledWidth = (minecraft.displayWidth + factor - 1) / factor;
        scaledHeight = (minecraft.displayHeight + factor - 1) / factor;
    }

    public int getScaledWidth() { return scaledWidth; }
    public int getScaledHeight() { return scaledHeight; }
    public int getScaleFactor() { return scaleFactor; }
}
