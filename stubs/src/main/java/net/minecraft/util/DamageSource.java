// Stand-in for Minecraft 1.12.2's DamageSource: a damage type and, for attacks, the attacker.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    /**
     * Minecraft's also bypasses armour, but this stub keeps no such flag.
     */
    public static final DamageSource FLY_INTO_WALL = new DamageSource("flyIntoWall", null);

    public final String damageType;
    @Nullable private final Entity trueSource;

    protected DamageSource(String damageType, @Nullable Entity trueSource) {
        this.damageType = damageType;
        this.trueSource = trueSource;
    }

    public static DamageSource causePlayerDamage(EntityPlayer player) {
        return new DamageSource("player", player);
    }

    @Nullable
    public Entity getTrueSource() { return trueSource; }
}
