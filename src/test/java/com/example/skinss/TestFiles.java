/*
 * client wipes the config and Capes folders and builds a new stub client, which becomes the shared
 * instance, with a player of the given UUID. png writes a blank 64x32 image.
 */
package com.example.skinss;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.UUID;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** A clean game folder with a client and its local player, and PNG files. */
final class TestFiles {

    static Minecraft client(UUID uuid) {
        delete(new File("config"));
        delete(new File("Capes"));
        Minecraft mc = new Minecraft();
        mc.f_91074_ = new Player(uuid);
        return mc;
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        // Children go first because File.delete fails on a non-empty folder. A missing folder
        // lists null and is skipped.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    static File png(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", f);
        return f;
    }
}
