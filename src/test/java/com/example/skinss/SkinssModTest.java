/*
 * Checks that constructing the mod applies the saved slim skin to the local player.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

class SkinssModTest {

    @Test
    void startAppliesTheSavedSkin() throws Exception {
        UUID uuid = UUID.randomUUID();
        TestFiles.client(uuid);
        TestFiles.png(SkinssMod.SKIN_DIR, "s.png");
        SkinssConfig.getInstance().setSkin("s.png", true);
        new SkinssMod();
        // Polls for up to 5 s (50 × 100 ms), since the model may be set after the constructor
        // returns.
        for (int i = 0; i < 50 && !SkinssClient.playerModels.containsKey(uuid); i++) Thread.sleep(100);
        assertNotNull(SkinssClient.playerSkins.get(uuid));
        assertEquals("slim", SkinssClient.playerModels.get(uuid));
    }
}
