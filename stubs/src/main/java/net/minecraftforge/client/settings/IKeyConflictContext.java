// Stand-in for Forge 1.12.2's IKeyConflictContext: when a key binding is active, and which contexts share keys.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
