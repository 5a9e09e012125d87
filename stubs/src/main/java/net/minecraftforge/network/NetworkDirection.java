// Stand-in for Forge 47's net.minecraftforge.network.NetworkDirection: which way a play-phase message travels.
package net.minecraftforge.network;

/**
 * Only the play directions. Forge's enum also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
