/** Stand-in for the game's connection to a server; there is none here. */
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
