/** Stand-in for the game's client: the local player, one client thread and the textures. */
package net.minecraft.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static Minecraft instance;

    /** The local player, null when not in a world. */
    public Player f_91074_;
    private final TextureManager textureManager = new TextureManager();
    private final ExecutorService clientThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Render thread");
        t.setDaemon(true);
        return t;
    });

    public Minecraft() {
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    public void execute(Runnable task) {
        clientThread.execute(task);
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getConnection: null, as there is no server. */
    public ClientPacketListener m_91403_() {
        return null;
    }
}
