/*
 * Checks that a fresh SkinssConfig reads back what the shared instance wrote, and that removing
 * the skin keeps the cape.
 */
package com.example.skinss;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import org.junit.jupiter.api.Test;

class SkinssConfigTest {

    @Test
    void choiceIsReadBackFromTheFile() {
        TestFiles.client(UUID.randomUUID());
        // TestFiles.client has deleted config, so this instance finds no file.
        assertFalse(new SkinssConfig().hasSkin());
        SkinssConfig.getInstance().setSkin("a.png", true);
        SkinssConfig.getInstance().setCape("c.gif");
        SkinssConfig cfg = new SkinssConfig();
        assertEquals("a.png", cfg.selectedSkin);
        assertTrue(cfg.isSlim());
        assertEquals("c.gif", cfg.selectedCape);
        cfg.removeSkin();
        cfg = new SkinssConfig();
        assertFalse(cfg.hasSkin());
        assertTrue(cfg.hasCape());
    }
}
