/*
 * Sets up the "voltride" Forge channel with a single server-bound message, ScooterInputPayload,
 * and routes each received payload to the scooter it names. The client calls sendToServer. On the
 * server, the handler moves the work onto the world's main thread and looks up the entity by id. A
 * full control update reaches acceptInput only when the sender both rides the scooter and controls
 * it; otherwise only the action mask is passed on as an on-foot action.
 */
package de.brilarel.voltride.network;

import de.brilarel.voltride.scooter.control.ScooterControlState;
import de.brilarel.voltride.scooter.entity.ScooterEntity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public final class VoltRideNetwork {
    public static final SimpleNetworkWrapper CHANNEL =
            NetworkRegistry.INSTANCE.newSimpleChannel("voltride");

    private VoltRideNetwork() {
    }

    public static void register() {
        // Discriminator 0 identifies this message on the channel, so any further message type
        // needs a different number; Side.SERVER means the handler runs where the message is
        // received, on the server.
        CHANNEL.registerMessage(ScooterInputHandler.class, ScooterInputPayload.class, 0, Side.SERVER);
    }

    public static void sendToServer(ScooterInputPayload payload) {
        CHANNEL.sendToServer(payload);
    }

    public static final class ScooterInputHandler implements IMessageHandler<ScooterInputPayload, IMessage> {
        @Override
        public IMessage onMessage(ScooterInputPayload message, MessageContext context) {
            EntityPlayerMP player = context.getServerHandler().player;
            // onMessage runs on the network thread, so the world access is scheduled onto the
            // server thread; returning null sends no reply.
            player.getServerWorld().addScheduledTask(() -> handleScooterInput(player, message));
            return null;
        }
    }

    private static void handleScooterInput(EntityPlayerMP player, ScooterInputPayload payload) {
        Entity entity = player.getServerWorld().getEntityByID(payload.entityId());
        // Ids that match no entity in the sender's world, or match something other than a scooter,
        // are dropped without effect.
        if (!(entity instanceof ScooterEntity)) {
            return;
        }

        ScooterEntity scooter = (ScooterEntity) entity;
        // Both checks must hold. A player merely riding as a passenger, or standing nearby, gets
        // only the action mask handled, and the axes are ignored.
        if (player.getRidingEntity() != scooter || scooter.getControllingPassenger() != player) {
            scooter.acceptOnFootAction(player, payload.actions());
            return;
        }

        scooter.acceptInput(player, new ScooterControlState(
                payload.throttle(),
                payload.steering(),
                payload.brake(),
                payload.frontBrake(),
                payload.rearBrake(),
                payload.lean(),
                payload.drift(),
                payload.wheelie()
        ), payload.actions());
    }
}
