/** Stand-in for the game's NativeImage: a decoded image. */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    /** read: decodes a PNG, or throws IOException for bytes that are not an image. */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("Bad image");
        return new NativeImage(image);
    }

    @Override
    public String toString() {
        return image.getWidth() + "x" + image.getHeight();
    }
}
