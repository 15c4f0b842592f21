package de.brilarel.voltride.client;

import de.brilarel.voltride.scooter.entity.ScooterEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Client-only key mappings of the scooter controls.
 *
 * <p>Each binding has a scooter {@link IKeyConflictContext}, so it is only
 * active while riding a scooter, while aiming at one, or both.
 *
 * <p>Click-style controls are recorded on key-down (or mouse-down) as pending
 * presses in {@link #PENDING_PRESSES}, so {@link #consumeClick} returns true
 * once per physical press. Presses that are not wanted in the current state
 * are dropped via {@link #drain}.
 */
@Mod.EventBusSubscriber(modid = "voltride", value = Side.CLIENT)
public final class ClientKeyMappings
{
    /** Category, referenced by the lang files. */
    public static final String CATEGORY = "key.categories.voltride";

    /** Active while no screen is open and the player rides a scooter. */
    private static final IKeyConflictContext RIDING = new ScooterContext()
    {
        @Override
        public boolean isActive()
        {
            return noScreen() && riding();
        }
    };
    /** Active while no screen is open and the player, not riding, aims at a scooter. */
    private static final IKeyConflictContext AIMING = new ScooterContext()
    {
        @Override
        public boolean isActive()
        {
            // Excludes riding, so on-foot controls such as PICK_UP on P never fire while mounted.
            return noScreen() && !riding() && aimingAtScooter();
        }
    };
    /** Active while no screen is open and the player rides or aims at a scooter. */
    private static final IKeyConflictContext SCOOTER = new ScooterContext()
    {
        @Override
        public boolean isActive()
        {
            // Union of RIDING and AIMING; only KICKSTAND uses it.
            return noScreen() && (riding() || aimingAtScooter());
        }
    };

    // --- controls ---
    public static final KeyBinding ACCELERATE = key("accelerate", RIDING, Keyboard.KEY_W);
    public static final KeyBinding BRAKE_REVERSE = key("brake_reverse", RIDING, Keyboard.KEY_S);
    public static final KeyBinding STEER_LEFT = key("steer_left", RIDING, Keyboard.KEY_A);
    public static final KeyBinding STEER_RIGHT = key("steer_right", RIDING, Keyboard.KEY_D);
    public static final KeyBinding HARD_BRAKE = key("hard_brake", RIDING, Keyboard.KEY_SPACE);
    public static final KeyBinding FRONT_BRAKE = key("front_brake", RIDING, Keyboard.KEY_Z);
    public static final KeyBinding REAR_BRAKE = key("rear_brake", RIDING, Keyboard.KEY_X);
    public static final KeyBinding DRIFT = key("drift", RIDING, Keyboard.KEY_LMENU);
    public static final KeyBinding WHEELIE = key("wheelie", RIDING, Keyboard.KEY_R);
    public static final KeyBinding LEAN_FORWARD = key("lean_forward", RIDING, Keyboard.KEY_UP);
    public static final KeyBinding LEAN_BACK = key("lean_back", RIDING, Keyboard.KEY_DOWN);

    public static final KeyBinding INDICATOR_LEFT = key("indicator_left", RIDING, Keyboard.KEY_LEFT);
    public static final KeyBinding INDICATOR_RIGHT = key("indicator_right", RIDING, Keyboard.KEY_RIGHT);
    public static final KeyBinding HAZARD = key("hazard", RIDING, Keyboard.KEY_H);
    public static final KeyBinding LIGHT = key("lights", RIDING, Keyboard.KEY_L);
    public static final KeyBinding HORN = key("horn", RIDING, Keyboard.KEY_B);
    public static final KeyBinding CRUISE = key("cruise", RIDING, Keyboard.KEY_C);
    public static final KeyBinding MOTOR = key("motor", RIDING, Keyboard.KEY_M);
    public static final KeyBinding MODE = key("mode", RIDING, Keyboard.KEY_V);
    public static final KeyBinding SPEED_LIMIT = key("speed_limit", RIDING, Keyboard.KEY_N);

    /** Picks up the scooter you are aiming at. */
    public static final KeyBinding PICK_UP = key("pick_up", AIMING, Keyboard.KEY_P);
    /** Held while aiming at a scooter to push it. */
    public static final KeyBinding PUSH = key("push", AIMING, Keyboard.KEY_G);
    /** Folds the scooter you are aiming at into an item. */
    public static final KeyBinding FOLD = key("fold", AIMING, Keyboard.KEY_F);

    /** Toggles the kickstand, both while riding and while aiming at a scooter. */
    public static final KeyBinding KICKSTAND = key("kickstand", SCOOTER, Keyboard.KEY_K);

    /** Dismount key. */
    public static final KeyBinding EXIT = key("exit", RIDING, Keyboard.KEY_LSHIFT);

    /**
     * Every binding must be listed here or it is never registered and does not appear in the
     * controls menu.
     */
    private static final KeyBinding[] ALL = {
            ACCELERATE, BRAKE_REVERSE, STEER_LEFT, STEER_RIGHT, HARD_BRAKE, FRONT_BRAKE, REAR_BRAKE, DRIFT,
            WHEELIE, LEAN_FORWARD, LEAN_BACK, INDICATOR_LEFT, INDICATOR_RIGHT, HAZARD, LIGHT, HORN, CRUISE,
            MOTOR, MODE, SPEED_LIMIT, PICK_UP, PUSH, FOLD, KICKSTAND, EXIT
    };

    /** Click-style controls whose presses are recorded in {@link #record}. */
    private static final KeyBinding[] CLICKED = {
            INDICATOR_LEFT, INDICATOR_RIGHT, HAZARD, LIGHT, HORN, CRUISE,
            MOTOR, MODE, SPEED_LIMIT, PICK_UP, FOLD, KICKSTAND, EXIT
    };

    /**
     * Pending presses per click-style binding, added on the physical key-down
     * (see {@link #record}) and consumed one per read ({@link #consumeClick}).
     * Only used on the client thread, so a plain map is enough.
     */
    private static final Map<KeyBinding, Integer> PENDING_PRESSES = new HashMap<>();

    private ClientKeyMappings()
    {
    }

    /** Registers every key binding. */
    public static void register()
    {
        for (KeyBinding mapping : ALL)
        {
            ClientRegistry.registerKeyBinding(mapping);
        }
    }

    /** Consumes one pending press of a click-style binding, if there is one. */
    static boolean consumeClick(KeyBinding mapping)
    {
        Integer pending = PENDING_PRESSES.get(mapping);
        // A missing entry reads as zero pending presses.
        if (pending != null && pending > 0)
        {
            PENDING_PRESSES.put(mapping, pending - 1);
            return true;
        }
        return false;
    }

    /** Drops all pending presses of the given bindings. */
    static void drain(KeyBinding... mappings)
    {
        for (KeyBinding mapping : mappings)
        {
            PENDING_PRESSES.remove(mapping);
        }
    }

    /**
     * Records one press for every active click-style binding on the given key.
     * Bindings outside this mod's category on the same key then have their
     * queued presses drained, so the press is not handled by them as well.
     */
    private static void record(int keyCode)
    {
        for (KeyBinding mapping : CLICKED)
        {
            // isActiveAndMatches applies the conflict context, so a press on a shared key is
            // recorded only for bindings whose scooter state currently holds.
            if (mapping.isActiveAndMatches(keyCode))
            {
                // Counts stack, so two presses within one tick give two consumeClick results over
                // two reads rather than one.
                PENDING_PRESSES.merge(mapping, 1, Integer::sum);
                // A vanilla binding on the same key (for example a hotbar or inventory key) would
                // otherwise also act on this press; only bindings outside CATEGORY are drained, so
                // this mod's own bindings keep their presses.
                for (KeyBinding other : Minecraft.getMinecraft().gameSettings.keyBindings)
                {
                    if (!CATEGORY.equals(other.getKeyCategory()) && other.getKeyCode() == keyCode)
                    {
                        // isPressed consumes one queued press per call and returns false once none
                        // are left, so this empty loop ends after clearing that binding's queue.
                        while (other.isPressed())
                        {
                            // drain the other binding's queued presses
                        }
                    }
                }
            }
        }
    }

    /** Records keyboard key-down events. */
    @SubscribeEvent
    public static void onKey(InputEvent.KeyInputEvent event)
    {
        // Only key-down counts; key-up and auto-repeat state false are ignored so one physical
        // press gives one pending click.
        if (Keyboard.getEventKeyState())
        {
            record(Keyboard.getEventKey());
        }
    }

    /** Records mouse button presses; mouse buttons are bound as {@code button - 100}. */
    @SubscribeEvent
    public static void onMouse(InputEvent.MouseInputEvent event)
    {
        // Button -1 marks pure movement or wheel events, which carry no press to record.
        if (Mouse.getEventButton() >= 0 && Mouse.getEventButtonState())
        {
            // Mouse button 0 becomes key code -100, button 1 becomes -99, matching how KeyBinding
            // stores mouse buttons.
            record(Mouse.getEventButton() - 100);
        }
    }

    /** Builds a control in {@link #CATEGORY} with a {@code key.voltride.*} description. */
    private static KeyBinding key(String name, IKeyConflictContext context, int defaultKey)
    {
        // The description is used as the lang key, so renaming a control also needs a lang entry
        // change.
        return new KeyBinding("key.voltride." + name, context, defaultKey, CATEGORY);
    }

    /** Shared plumbing of the scooter contexts; each context conflicts only with itself. */
    private abstract static class ScooterContext implements IKeyConflictContext
    {
        @Override
        public boolean conflicts(IKeyConflictContext other)
        {
            // Returning true only for itself lets a scooter binding share a key with vanilla or
            // other contexts, e.g. W with walking, without a conflict warning.
            return other == this;
        }

        static boolean noScreen()
        {
            return Minecraft.getMinecraft().currentScreen == null;
        }

        static boolean riding()
        {
            Minecraft minecraft = Minecraft.getMinecraft();
            return minecraft.player != null && minecraft.player.getRidingEntity() instanceof ScooterEntity;
        }

        static boolean aimingAtScooter()
        {
            final RayTraceResult hit = Minecraft.getMinecraft().objectMouseOver;
            return hit != null && hit.typeOfHit == RayTraceResult.Type.ENTITY && hit.entityHit instanceof ScooterEntity;
        }
    }
}
