// Stand-in for Minecraft 1.12.2's EnumParticleTypes.
package net.minecraft.util;

public enum EnumParticleTypes {
    CRIT_MAGIC,
    CLOUD,
    SMOKE_NORMAL
}
