// Stand-in for Minecraft 1.12.2's NetworkManager: a connection, passed along with packets.
package net.minecraft.network;

public class NetworkManager {
}
