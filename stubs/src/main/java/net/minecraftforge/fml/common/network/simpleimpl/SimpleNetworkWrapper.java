// Stand-in for Forge 1.12.2's SimpleNetworkWrapper: a channel of registered message types. A message sent
// to the server is written to a netty buffer, read back into a fresh instance and handed to its handler
// with the server end of this game's connection.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.relauncher.Side;

public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Class<?>, Registration<?>> registrations = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handlerType, Class<REQ> messageType, int discriminator, Side side) {
        for (Registration<?> registration : registrations.values()) {
            if (registration.discriminator == discriminator) throw new IllegalArgumentException("Discriminator " + discriminator + " in use on " + channelName);
        }
        try {
            registrations.put(messageType, new Registration<>(handlerType.getDeclaredConstructor().newInstance(), messageType, discriminator, side));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create handler " + handlerType, e);
        }
    }

    public void sendToServer(IMessage message) {
        Registration<?> registration = registrations.get(message.getClass());
        NetHandlerPlayServer connection = NetworkRegistry.INSTANCE.serverConnection;
        if (registration == null || registration.side != Side.SERVER) throw new IllegalArgumentException(message.getClass() + " is not a server message on " + channelName);
        if (connection == null) return;
        ByteBuf buffer = Unpooled.buffer();
        buffer.writeByte(registration.discriminator);
        message.toBytes(buffer);
        // The message is handled at once on the calling thread and the handler's reply is dropped;
        // Forge sends it over the connection and sends any non-null reply back.
        registration.receive(buffer, new MessageContext(connection, Side.SERVER));
    }

    private static final class Registration<REQ extends IMessage> {
        final IMessageHandler<REQ, ? extends IMessage> handler;
        final Class<REQ> messageType;
        final int discriminator;
        final Side side;

        Registration(IMessageHandler<REQ, ? extends IMessage> handler, Class<REQ> messageType, int discriminator, Side side) {
            this.handler = handler;
            this.messageType = messageType;
            this.discriminator = discriminator;
            this.side = side;
        }

        void receive(ByteBuf buffer, MessageContext context) {
            try {
                if (buffer.readByte() != discriminator) throw new IllegalStateException("Wrong discriminator");
                REQ received = messageType.getDeclaredConstructor().newInstance();
                received.fromBytes(buffer);
                handler.onMessage(received, context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create message " + messageType, e);
            }
        }
    }
}
