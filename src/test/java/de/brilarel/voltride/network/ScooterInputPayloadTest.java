/*
 * Checks that ScooterInputPayload survives a write/read round trip through a Netty buffer and that
 * fromBytes sanitizes raw input. The wire layout is an entity id varint, six floats, two booleans
 * and an action varint. Axes are expected to be clamped, non-finite values zeroed and unknown
 * action bits dropped.
 */
package de.brilarel.voltride.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.PacketBuffer;

import org.junit.jupiter.api.Test;

class ScooterInputPayloadTest {

    @Test
    void roundTripKeepsSanitizedValuesAndKnownActions() {
        // Every axis here except 0.5 and -0.25 is out of range or NaN, and bit 20 is not a known
        // action, so each must come back sanitized.
        ScooterInputPayload sent = new ScooterInputPayload(-7, 2f, Float.NaN, -1f, 0.5f, 3f, -0.25f, true, false,
                ScooterInputPayload.ACTION_LIGHT | ScooterInputPayload.ACTION_KICKSTAND | 1 << 20);
        ByteBuf buffer = Unpooled.buffer();
        sent.toBytes(buffer);
        ScooterInputPayload received = new ScooterInputPayload();
        received.fromBytes(buffer);
        assertEquals(sent, received);
        // Shows the sanitizing per axis: 2 drops to 1, NaN to 0, -1 rises to 0, 3 drops to 1, and
        // the negative id -7 passes unchanged.
        assertEquals(new ScooterInputPayload(-7, 1f, 0f, 0f, 0.5f, 1f, -0.25f, true, false,
                ScooterInputPayload.ACTION_LIGHT | ScooterInputPayload.ACTION_KICKSTAND), received);
        // No bytes may be left over, so fromBytes reads exactly what toBytes wrote.
        assertEquals(0, buffer.readableBytes());
    }

    @Test
    void receivedBytesAreClampedAndMasked() {
        ByteBuf buffer = Unpooled.buffer();
        PacketBuffer bytes = new PacketBuffer(buffer);
        // Raw bytes bypass the constructor, so fromBytes itself must clamp these values: -9
        // becomes -1, 7 becomes 1, infinity 0, -2 0, 5 1.
        bytes.writeVarInt(300_000);
        for (float axis : new float[] {-9f, 0.4f, 7f, Float.POSITIVE_INFINITY, -2f, 5f}) bytes.writeFloat(axis);
        bytes.writeBoolean(false);
        bytes.writeBoolean(true);
        // A varint of -1 sets every bit; only the mounted and on-foot action masks may survive.
        bytes.writeVarInt(-1);
        ScooterInputPayload received = new ScooterInputPayload();
        received.fromBytes(buffer);
        assertEquals(new ScooterInputPayload(300_000, -1f, 0.4f, 1f, 0f, 0f, 1f, false, true,
                ScooterInputPayload.MOUNTED_ACTIONS | ScooterInputPayload.ON_FOOT_ACTIONS), received);
    }
}
