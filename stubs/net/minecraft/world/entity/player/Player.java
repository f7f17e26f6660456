/** Stand-in for the game's Player: a UUID and a chat that prints to standard output. */
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public class Player {
    private final UUID uuid;

    public Player(UUID uuid) {
        this.uuid = uuid;
    }

    /** getUUID */
    public UUID m_142081_() {
        return uuid;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println("[CHAT] " + message);
    }
}
