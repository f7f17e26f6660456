/*
 * Tests how SkinssClient applies saved textures. When no cape is chosen, it uses
 * Capes/BrightfieldCape.png. A skin is reloaded only after its file's modification time changes.
 * Bytes that are not an image are rejected without recording a skin.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class SkinssClientTest {

    private final UUID uuid = UUID.randomUUID();
    private final String id = uuid.toString().replace("-", "");

    @Test
    void fallbackCapeIsAppliedWhenNoneIsChosen() throws Exception {
        TestFiles.client(uuid);
        TestFiles.png(new File("Capes"), "BrightfieldCape.png");
        SkinssClient.applySavedTextures();
        assertEquals(new ResourceLocation("skinss", "capes/" + id), SkinssClient.playerCapes.get(uuid));
    }

    @Test
    void skinIsLoadedAgainOnlyWhenItsFileChanges() throws Exception {
        Map<ResourceLocation, AbstractTexture> textures = TestFiles.client(uuid).m_91097_().textures;
        File skin = TestFiles.png(SkinssMod.SKIN_DIR, "s.png");
        SkinssConfig.getInstance().setSkin("s.png", false);
        SkinssClient.applySavedTextures();
        ResourceLocation loc = new ResourceLocation("skinss", "skins/" + id);
        AbstractTexture first = textures.get(loc);
        SkinssClient.applySavedTextures();
        // The same object here means the second apply kept the registered texture instead of
        // reading the unchanged file again.
        assertSame(first, textures.get(loc));
        // Moving the timestamp 10 s ahead counts as a change, even though the pixels are
        // identical.
        skin.setLastModified(skin.lastModified() + 10_000);
        SkinssClient.applySavedTextures();
        assertNotSame(first, textures.get(loc));
    }

    @Test
    void bytesThatAreNotAnImageAreRejected() {
        TestFiles.client(uuid);
        assertNull(SkinssClient.loadTextureFromBytes(new byte[100], uuid, "skin"));
        assertFalse(SkinssClient.playerSkins.containsKey(uuid));
    }
}
