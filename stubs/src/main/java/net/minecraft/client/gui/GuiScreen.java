// Stand-in for Minecraft 1.12.2's GuiScreen: an open screen. Minecraft.displayGuiScreen gives it the game and
// its scaled size through setWorldAndResolution; the host then calls updateScreen each tick, drawScreen each
// frame and handleMouseInput for each mouse event. Text is drawn through the font renderer.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderItem;

import org.lwjgl.input.Mouse;

public abstract class GuiScreen extends Gui {
    public Minecraft mc;
    protected RenderItem itemRender;
    protected FontRenderer fontRenderer;
    public int width;
    public int height;
    private int heldButton = -1;
    private long heldSince;

    /** Host: gives the screen the game and its size, then lets it lay itself out. */
    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.itemRender = mc.getRenderItem();
        this.fontRenderer = mc.fontRenderer;
        this.width = width;
        this.height = height;
        initGui();
    }

    public void initGui() { }
    public void updateScreen() { }
    public void drawScreen(int mouseX, int mouseY, float partialTicks) { }
    public void onGuiClosed() { }
    public void drawDefaultBackground() { }

    /** Draws a tooltip box's lines beside the mouse, the first one a little apart as its title. */
    public void drawHoveringText(List<String> textLines, int x, int y) {
        int lineY = y - 12;
        for (int i = 0; i < textLines.size(); i++) {
            fontRenderer.drawString(textLines.get(i), (float) (x + 12), (float) lineY, 0xFFFFFFFF, true);
            lineY += i == 0 ? 12 : 10;
        }
    }

    public void drawHoveringText(String text, int x, int y) {
        drawHoveringText(Collections.singletonList(text), x, y);
    }

    /**
     * Host: hands the current Mouse event to the screen, in scaled GUI coordinates from the top left: a press
     * to mouseClicked, a release to mouseReleased, and a move while a button is held to mouseClickMove.
     */
    public void handleMouseInput() throws IOException {
        int mouseX = Mouse.getEventX() * width / mc.displayWidth;
        int mouseY = height - Mouse.getEventY() * height / mc.displayHeight - 1;
        int button = Mouse.getEventButton();
        if (button >= 0 && Mouse.getEventButtonState()) {
            heldButton = button;
            heldSince = System.currentTimeMillis();
            mouseClicked(mouseX, mouseY, button);
        } else if (button >= 0) {
            if (button == heldButton) heldButton = -1;
            mouseReleased(mouseX, mouseY, button);
        } else if (heldButton >= 0) {
            mouseClickMove(mouseX, mouseY, heldButton, System.currentTimeMillis() - heldSince);
        }
    }

    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException { }
    protected void mouseReleased(int mouseX, int mouseY, int state) { }
    protected void mouseClickMove(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) { }
}
