/*
 * Drives the /skinss commands through the event bus on the client thread, after registering once
 * for the class as the mod does. Both tests share the one client and player built in
 * registerAsTheModDoes.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SkinssCommandTest {

    private static final UUID uuid = UUID.randomUUID();
    private static Minecraft mc;

    @BeforeAll
    static void registerAsTheModDoes() {
        mc = TestFiles.client(uuid);
        SkinssClient.initClient();
    }

    /** Posts the line on the client thread, as the game does; true when it is canceled. */
    private static boolean send(String line) throws Exception {
        CompletableFuture<Boolean> canceled = new CompletableFuture<>();
        mc.execute(() -> canceled.complete(MinecraftForge.EVENT_BUS.post(new ClientChatEvent(line))));
        // Blocking on the future means each assertion runs only after the handler has finished on
        // the client thread.
        return canceled.get();
    }

    @Test
    void capeIsSavedAndRemoved() throws Exception {
        File cape = TestFiles.png(SkinssMod.CAPE_DIR, "c.png");
        assertTrue(send("/skinss cape c.png"));
        assertEquals("c.png", SkinssConfig.getInstance().selectedCape);
        SkinssClient.applyCapeFromFile(cape, uuid);
        // An empty AnimatedCape is put in the animated map so the test can see that removal clears
        // that map as well.
        SkinssClient.animatedCapes.put(uuid, new AnimatedCape(uuid));
        assertTrue(send("/skinss remove cape"));
        assertFalse(SkinssClient.playerCapes.containsKey(uuid) || SkinssClient.animatedCapes.containsKey(uuid));
        assertFalse(SkinssConfig.getInstance().hasCape());
    }

    @Test
    void missingFileChangesNothingAndOtherLinesPass() throws Exception {
        assertTrue(send("/skinss skin missing.png"));
        assertFalse(SkinssConfig.getInstance().hasSkin());
        // No handler cancels a plain line, so post returns false.
        assertFalse(send("hello"));
    }
}
