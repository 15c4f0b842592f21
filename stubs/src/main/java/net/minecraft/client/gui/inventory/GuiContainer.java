// Stand-in for Minecraft 1.12.2's GuiContainer: a screen showing a container's slots, centred on the screen.
// It draws its background layer, finds the slot under the mouse, then draws its foreground layer in
// coordinates from its own top left corner. A left or right click on a slot clicks it in this container and,
// as the game sends it, in the server's open container; with Shift held it is a shift-click.
package net.minecraft.client.gui.inventory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.lwjgl.input.Keyboard;

public abstract class GuiContainer extends GuiScreen {
    public Container inventorySlots;
    protected int xSize = 176;
    protected int ySize = 166;
    protected int guiLeft;
    protected int guiTop;
    @Nullable private Slot hoveredSlot;

    public GuiContainer(Container inventorySlots) {
        this.inventorySlots = inventorySlots;
    }

    /** Centres the panel and makes the container the player's open one. */
    @Override
    public void initGui() {
        super.initGui();
        if (mc.player != null) mc.player.openContainer = inventorySlots;
        guiLeft = (width - xSize) / 2;
        guiTop = (height - ySize) / 2;
    }

    @Override
    public void updateScreen() {
        super.updateScreen();
        if (mc.player != null && !mc.player.isEntityAlive()) mc.player.closeScreen();
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        drawGuiContainerBackgroundLayer(partialTicks, mouseX, mouseY);
        super.drawScreen(mouseX, mouseY, partialTicks);
        hoveredSlot = slotAt(mouseX, mouseY);
        GlStateManager.pushMatrix();
        GlStateManager.translate((float) guiLeft, (float) guiTop, 0.0F);
        drawGuiContainerForegroundLayer(mouseX, mouseY);
        GlStateManager.popMatrix();
    }

    @Nullable
    private Slot slotAt(int mouseX, int mouseY) {
        for (Slot slot : inventorySlots.inventorySlots) {
            int x = mouseX - guiLeft - slot.xPos;
            int y = mouseY - guiTop - slot.yPos;
            if (x >= 0 && x < 16 && y >= 0 && y < 16) return slot;
        }
        return null;
    }

    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        Slot slot = slotAt(mouseX, mouseY);
        if (slot == null || mouseButton > 1) return;
        ClickType type = Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        inventorySlots.slotClick(slot.slotNumber, mouseButton, type, mc.player);
        EntityPlayerMP server = mc.getIntegratedServer().player;
        if (server.openContainer != null) server.openContainer.slotClick(slot.slotNumber, mouseButton, type, server);
    }

    protected abstract void drawGuiContainerBackgroundLayer(float partialTicks, int mouseX, int mouseY);

    protected void drawGuiContainerForegroundLayer(int mouseX, int mouseY) { }

    /** With nothing on the cursor, shows the hovered stack's name and information. */
    protected void renderHoveredToolTip(int mouseX, int mouseY) {
        if (mc.player == null || !mc.player.inventory.getItemStack().isEmpty() || hoveredSlot == null || !hoveredSlot.getHasStack()) return;
        ItemStack stack = hoveredSlot.getStack();
        List<String> lines = new ArrayList<>();
        lines.add(I18n.format(stack.getItem().getTranslationKey() + ".name"));
        stack.getItem().addInformation(stack, mc.world, lines, () -> false);
        drawHoveringText(lines, mouseX, mouseY);
    }

    /** The slot the mouse was over at the last drawScreen. */
    @Nullable
    public Slot getSlotUnderMouse() { return hoveredSlot; }

    /** Gives the container back: it closes for the player. */
    @Override
    public void onGuiClosed() {
        if (mc.player == null) return;
        inventorySlots.onContainerClosed(mc.player);
        if (mc.player.openContainer == inventorySlots) mc.player.openContainer = null;
    }
}
