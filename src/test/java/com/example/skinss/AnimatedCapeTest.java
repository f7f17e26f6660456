/*
 * Checks that a GIF cape becomes frames that advance by the GIF's delays, and that unreadable
 * bytes leave no cape. It also checks that a PNG cape replaces the animation and frees the frame
 * textures. Each step goes through SkinssClient on a fresh test client.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class AnimatedCapeTest {

    /** A 1x1 GIF: a red frame shown 2 s, then a blue frame shown 5 s. */
    private static final byte[] GIF = new BigInteger("47494638396101000100800000" + "ff00000000ff"
            + "21f90400c8000000" + "2c000000000100010000" + "0202440100"
            + "21f90400f4010000" + "2c000000000100010000" + "02024c0100" + "3b", 16).toByteArray();

    private final UUID uuid = UUID.randomUUID();
    private final File gif = new File(SkinssMod.CAPE_DIR, "c.gif");

    private void writeGif(byte[] bytes) throws Exception {
        SkinssMod.CAPE_DIR.mkdirs();
        Files.write(gif.toPath(), bytes);
        SkinssClient.applyCapeFromFile(gif, uuid);
    }

    @Test
    void gifCapeAnimatesUntilAPngReplacesIt() throws Exception {
        Set<ResourceLocation> textures = TestFiles.client(uuid).m_91097_().textures.keySet();
        writeGif(GIF);
        // These 100 zero bytes are not a GIF, so this load fails, and the next line checks it left
        // no cape from the earlier call.
        writeGif(new byte[100]);
        assertNull(SkinssClient.getCapeTexture(uuid));
        writeGif(GIF);
        assertEquals(2, SkinssClient.animatedCapes.get(uuid).getFrameCount());
        ResourceLocation first = SkinssClient.getCapeTexture(uuid);
        assertEquals(SkinssClient.playerCapes.get(uuid), first);
        // 2500 ms is past the first frame's 2 s but within the 7 s cycle: 2500 - 2000 = 500 ≥ 0
        // moves to frame 1, then 500 - 5000 < 0 stops there.
        Thread.sleep(2500);
        ResourceLocation second = SkinssClient.getCapeTexture(uuid);
        assertNotEquals(first, second);
        ResourceLocation cape = new ResourceLocation("skinss", "capes/" + uuid.toString().replace("-", ""));
        assertEquals(second, SkinssClient.getCurrentAnimatedCapeLocation(cape));
        // The reload used the same two frame locations, and the failed load registered none, so
        // exactly two textures exist.
        assertEquals(Set.of(first, second), textures);

        SkinssClient.applyCapeFromFile(TestFiles.png(SkinssMod.CAPE_DIR, "c.png"), uuid);
        assertNull(SkinssClient.animatedCapes.get(uuid));
        assertEquals(Set.of(cape), textures);
        assertEquals(cape, SkinssClient.getCapeTexture(uuid));
    }
}
