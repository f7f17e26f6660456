/** Stand-in for the game's launcher: a local player, the mod, and standard input as the chat box. */
package net.minecraft.client.main;

import com.example.skinss.SkinssMod;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.common.MinecraftForge;

public class Main {
    /**
     * Unlike the game's launcher, this opens no window and no server connection.
     */
    public static void main(String[] args) throws Exception {
        Minecraft mc = new Minecraft();
        mc.f_91074_ = new Player(args.length > 0 ? UUID.fromString(args[0]) : UUID.randomUUID());
        System.out.println("[Main] local player " + mc.f_91074_.m_142081_());
        new SkinssMod();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String message = line;
            mc.execute(() -> {
                if (!MinecraftForge.EVENT_BUS.post(new ClientChatEvent(message))) {
                    System.out.println("[Main] sent to server: " + message);
                }
            });
        }
        CountDownLatch done = new CountDownLatch(1);
        mc.execute(done::countDown);
        done.await();
    }
}
