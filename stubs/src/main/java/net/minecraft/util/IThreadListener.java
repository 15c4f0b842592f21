// Stand-in for Minecraft 1.12.2's IThreadListener: runs tasks on the game thread.
package net.minecraft.util;

public interface IThreadListener {
    void addScheduledTask(Runnable task);
}
