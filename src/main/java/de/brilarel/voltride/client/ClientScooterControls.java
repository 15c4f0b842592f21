/*
 * Turns the local player's scooter bindings into input payloads once per client tick. While the
 * player rides a scooter, held keys give the analog levels and consumed click presses give action
 * bits; send drops repeats of an unchanged, action-free payload and only resends one every few
 * ticks. On foot, riding-only presses are drained, and actions aimed at the scooter under the
 * crosshair are sent directly. The brake latch, the last sent payload and the tick counter persist
 * between ticks.
 */
package de.brilarel.voltride.client;

import de.brilarel.voltride.network.ScooterInputPayload;
import de.brilarel.voltride.network.VoltRideNetwork;
import de.brilarel.voltride.scooter.control.ScooterControlState;
import de.brilarel.voltride.scooter.entity.ScooterEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Samples the active scooter bindings on the client and sends them to the
 * server.
 *
 * <p>Held controls are read as levels ({@code KeyBinding.isKeyDown}); click-style
 * actions are {@link ClientKeyMappings#consumeClick consumed once} per physical
 * press and sent as action bits.
 */
@Mod.EventBusSubscriber(modid = "voltride", value = Side.CLIENT)
public final class ClientScooterControls
{
    /**
     * Brake level while brake/reverse acts as a brake; it is combined with HARD_BRAKE by max, so
     * holding both gives 1.0.
     */
    private static final float SERVICE_BRAKE = 0.70f;
    /**
     * Set once brake/reverse is held above 0.5 km/h and cleared only when the key is released, so
     * a press that braked the scooter to a stop does not turn into reverse.
     */
    private static boolean serviceBrakeLatched;
    /**
     * With this set to 4, an identical, action-free payload goes out on every fourth call: counts
     * 1, 2 and 3 are suppressed, and count 4 is sent.
     */
    private static final int KEEPALIVE_TICKS = 4;

    /**
     * Compared with equals in send; it starts as null, so the first payload always counts as
     * changed.
     */
    private static ScooterInputPayload lastSent;
    private static int ticksSinceSend;

    private ClientScooterControls()
    {
    }

    /** Reads the input at the start of each client tick. */
    @SubscribeEvent
    public static void clientTick(final TickEvent.ClientTickEvent event)
    {
        // The client tick event fires in both phases; sampling only at START keeps it to one
        // payload per tick.
        if (event.phase != TickEvent.Phase.START)
        {
            return;
        }

        final Minecraft minecraft = Minecraft.getMinecraft();
        final EntityPlayerSP player = minecraft.player;
        if (player == null)
        {
            return;
        }

        final Entity riding = player.getRidingEntity();
        if (riding instanceof ScooterEntity)
        {
            final ScooterEntity scooter = (ScooterEntity) riding;

            // On-foot presses are dropped while mounted
            ClientKeyMappings.drain(ClientKeyMappings.PICK_UP, ClientKeyMappings.FOLD);
            // A screen is open, so an all-zero payload is sent; otherwise the scooter would keep
            // its last received input while the keys are unavailable.
            if (minecraft.currentScreen != null)
            {
                send(new ScooterInputPayload(scooter.getEntityId(), 0f, 0f, 0f, 0f, 0f, 0f, false, false, 0));
                return;
            }
            float throttle = ClientKeyMappings.ACCELERATE.isKeyDown() ? 1f : 0f;
            float brake = ClientKeyMappings.HARD_BRAKE.isKeyDown() ? 1f : 0f;
            // Brake/reverse brakes while moving and reverses from standstill; once it
            // braked, it stays a brake until the key is released
            if (ClientKeyMappings.BRAKE_REVERSE.isKeyDown())
            {
                // For example, pressing S at 3 km/h latches the brake, giving brake max(hard,
                // 0.70); at 0.3 km/h with no latch it gives throttle -0.65 (reverse).
                if (scooter.speedKmh() > 0.5f)
                {
                    serviceBrakeLatched = true;
                }
                if (serviceBrakeLatched)
                {
                    brake = Math.max(brake, SERVICE_BRAKE);
                }
                else
                {
                    throttle = -0.65f;
                }
            }
            else
            {
                // Releasing the key clears the latch, so the next press at standstill reverses
                // again.
                serviceBrakeLatched = false;
            }

            final float steering = ScooterControlState.digitalSteering(
                ClientKeyMappings.STEER_LEFT.isKeyDown(), ClientKeyMappings.STEER_RIGHT.isKeyDown());

            // one-shot actions: one bit per consumed press
            int actions = 0;
            // consumeClick takes a single pending press, so two presses recorded in the same tick
            // give this bit now and again on the next tick.
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.LIGHT))
            {
                actions |= ScooterInputPayload.ACTION_LIGHT;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.EXIT))
            {
                actions |= ScooterInputPayload.ACTION_DISMOUNT;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.INDICATOR_LEFT))
            {
                actions |= ScooterInputPayload.ACTION_INDICATOR_LEFT;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.INDICATOR_RIGHT))
            {
                actions |= ScooterInputPayload.ACTION_INDICATOR_RIGHT;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.HAZARD))
            {
                actions |= ScooterInputPayload.ACTION_HAZARD;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.HORN))
            {
                actions |= ScooterInputPayload.ACTION_HORN;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.CRUISE))
            {
                actions |= ScooterInputPayload.ACTION_CRUISE;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.MOTOR))
            {
                actions |= ScooterInputPayload.ACTION_MOTOR;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.MODE))
            {
                actions |= ScooterInputPayload.ACTION_MODE;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.SPEED_LIMIT))
            {
                actions |= ScooterInputPayload.ACTION_SPEED_LIMIT;
            }
            if (ClientKeyMappings.consumeClick(ClientKeyMappings.KICKSTAND))
            {
                actions |= ScooterInputPayload.ACTION_KICKSTAND;
            }

            final float frontBrake = ClientKeyMappings.FRONT_BRAKE.isKeyDown() ? 1f : 0f;
            final float rearBrake = ClientKeyMappings.REAR_BRAKE.isKeyDown() ? 1f : 0f;
            // lean back is positive, lean forward negative; both held cancel out
            final float lean = (ClientKeyMappings.LEAN_BACK.isKeyDown() ? 1f : 0f)
                    - (ClientKeyMappings.LEAN_FORWARD.isKeyDown() ? 1f : 0f);

            final ScooterControlState controls = new ScooterControlState(
                    throttle, steering, brake,
                    frontBrake, rearBrake, lean,
                    ClientKeyMappings.DRIFT.isKeyDown(),
                    ClientKeyMappings.WHEELIE.isKeyDown());
            // Payloads carrying action bits bypass the throttle in send, so no one-shot press is
            // delayed.
            send(new ScooterInputPayload(scooter.getEntityId(),
                    controls.throttle(), controls.steering(), controls.brake(),
                    controls.frontBrake(), controls.rearBrake(), controls.lean(),
                    controls.drift(), controls.wheelie(), actions));
            return;
        }

        // Riding-only presses are dropped on foot
        ClientKeyMappings.drain(ClientKeyMappings.LIGHT, ClientKeyMappings.EXIT,
                ClientKeyMappings.INDICATOR_LEFT, ClientKeyMappings.INDICATOR_RIGHT,
                ClientKeyMappings.HAZARD, ClientKeyMappings.HORN,
                ClientKeyMappings.CRUISE, ClientKeyMappings.MOTOR,
                ClientKeyMappings.MODE, ClientKeyMappings.SPEED_LIMIT);
        // On-foot actions use their own direct send path and never touch lastSent or the tick
        // counter.
        sendOnFootAction(minecraft);
    }

    private static void send(final ScooterInputPayload payload)
    {
        // Counted before the check, so suppressed calls also advance towards the keepalive.
        ticksSinceSend++;

        // Changes are sent at once; unchanged input without actions is resent
        // every KEEPALIVE_TICKS ticks.
        if (payload.actions() == 0 && payload.equals(lastSent) && ticksSinceSend < KEEPALIVE_TICKS)
        {
            // Unchanged and action-free within the keepalive window, so it is skipped.
            return;
        }

        VoltRideNetwork.sendToServer(payload);
        lastSent = payload;
        ticksSinceSend = 0;
    }

    /**
     * Sends the on-foot actions for the scooter under the crosshair. Without
     * an aimed-at scooter (or with a screen open) the on-foot presses are
     * dropped.
     */
    private static void sendOnFootAction(final Minecraft minecraft)
    {
        // Without an aimed-at scooter, pending presses are dropped so they do not fire later when
        // the crosshair reaches a scooter.
        final RayTraceResult hit = minecraft.objectMouseOver;
        if (minecraft.currentScreen != null || hit == null
                || hit.typeOfHit != RayTraceResult.Type.ENTITY
                || !(hit.entityHit instanceof ScooterEntity))
        {
            ClientKeyMappings.drain(ClientKeyMappings.PICK_UP,
                    ClientKeyMappings.FOLD, ClientKeyMappings.KICKSTAND);
            return;
        }
        final ScooterEntity scooter = (ScooterEntity) hit.entityHit;
        int actions = 0;
        if (ClientKeyMappings.consumeClick(ClientKeyMappings.PICK_UP))
        {
            actions |= ScooterInputPayload.ACTION_PICKUP;
        }
        // PUSH is read as a held level, so a push action is sent on every tick while the key is
        // down.
        if (ClientKeyMappings.PUSH.isKeyDown())
        {
            actions |= ScooterInputPayload.ACTION_PUSH;
        }
        if (ClientKeyMappings.consumeClick(ClientKeyMappings.FOLD))
        {
            actions |= ScooterInputPayload.ACTION_FOLD;
        }
        if (ClientKeyMappings.consumeClick(ClientKeyMappings.KICKSTAND))
        {
            actions |= ScooterInputPayload.ACTION_KICKSTAND;
        }
        // Nothing pressed means nothing is sent; there is no keepalive on foot.
        if (actions == 0)
        {
            return;
        }
        // The control levels are zero, and only the action bits matter for the aimed-at scooter.
        VoltRideNetwork.sendToServer(new ScooterInputPayload(scooter.getEntityId(), 0f, 0f, 0f, 0f, 0f, 0f, false, false,
                actions));
    }
}
