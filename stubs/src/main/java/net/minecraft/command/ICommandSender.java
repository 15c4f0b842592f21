// Stand-in for Minecraft 1.12.2's ICommandSender: something that may run commands.
package net.minecraft.command;

public interface ICommandSender {
    boolean canUseCommand(int permissionLevel, String commandName);
}
