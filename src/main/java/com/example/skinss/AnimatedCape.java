package com.example.skinss;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * A cape from an animated GIF: one texture per composed frame, shown by the GIF's own timing.
 */
public final class AnimatedCape {

    private final UUID uuid;
    private final List<ResourceLocation> frames = new ArrayList<>();
    /** Each frame's delay in ms. */
    private final List<Integer> delays = new ArrayList<>();
    private long startTime;

    public AnimatedCape(UUID uuid) {
        this.uuid = uuid;
    }

    // ===== LOAD =====

    /**
     * Composes every frame as a GIF viewer does and registers each under
     * skinss:capes/<uuid without dashes>/<index>. False for a file that is not a readable GIF.
     */
    public boolean loadFromFile(File file) {
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            reader.setInput(in);
            IIOMetadataNode screen = (IIOMetadataNode) reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0");
            BufferedImage canvas = new BufferedImage(number(screen, "LogicalScreenDescriptor", "logicalScreenWidth"),
                    number(screen, "LogicalScreenDescriptor", "logicalScreenHeight"), BufferedImage.TYPE_INT_ARGB);
            String id = uuid.toString().replace("-", "");
            Minecraft mcClient = Minecraft.m_91087_();
            for (int i = 0, n = reader.getNumImages(true); i < n; i++) {
                BufferedImage image = reader.read(i);
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                int x = number(meta, "ImageDescriptor", "imageLeftPosition");
                int y = number(meta, "ImageDescriptor", "imageTopPosition");
                String disposal = attribute(meta, "GraphicControlExtension", "disposalMethod");
                BufferedImage previous = "restoreToPrevious".equals(disposal)
                        ? new BufferedImage(canvas.getColorModel(), canvas.copyData(null), false, null) : null;

                Graphics2D g = canvas.createGraphics();
                g.drawImage(image, x, y, null);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(canvas, "png", png);
                DynamicTexture texture = new DynamicTexture(NativeImage.m_85058_(new ByteArrayInputStream(png.toByteArray())));
                ResourceLocation loc = new ResourceLocation("skinss", "capes/" + id + "/" + i);
                // Without a client the location is still kept, but nothing is registered.
                if (mcClient != null) mcClient.m_91097_().m_118495_(loc, texture);
                frames.add(loc);
                // GIF delays are in 1/100 s; 0 counts as 100 ms.
                int delay = number(meta, "GraphicControlExtension", "delayTime");
                delays.add(delay == 0 ? 100 : delay * 10);

                // The frame's disposal, applied before the next frame is drawn.
                if ("restoreToBackgroundColor".equals(disposal)) {
                    g.setComposite(AlphaComposite.Clear);
                    g.fillRect(x, y, image.getWidth(), image.getHeight());
                } else if (previous != null) {
                    canvas = previous;
                }
                g.dispose();
            }
            startTime = System.currentTimeMillis();
            return !frames.isEmpty();
        } catch (Throwable t) {
            System.err.println("[SKINSS 1.17.1] AnimatedCape load error: " + t.getMessage());
            dispose();
            return false;
        } finally {
            reader.dispose();
        }
    }

    private static String attribute(IIOMetadataNode root, String tag, String name) {
        IIOMetadataNode node = (IIOMetadataNode) root.getElementsByTagName(tag).item(0);
        return node == null ? "" : node.getAttribute(name);
    }

    private static int number(IIOMetadataNode root, String tag, String name) {
        String value = attribute(root, tag, name);
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    // ===== FRAMES =====

    public boolean isAnimated() {
        return frames.size() > 1;
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * The frame shown now, counted from the load and looping. Null when there are no frames.
     */
    public ResourceLocation getCurrentFrame() {
        if (frames.isEmpty()) return null;
        long t = (System.currentTimeMillis() - startTime) % delays.stream().mapToLong(Integer::longValue).sum();
        int i = 0;
        while ((t -= delays.get(i)) >= 0) i++;
        return frames.get(i);
    }

    /**
     * Releases every frame's texture and forgets the frames.
     */
    public void dispose() {
        Minecraft mcClient = Minecraft.m_91087_();
        if (mcClient != null) {
            for (ResourceLocation loc : frames) mcClient.m_91097_().m_118513_(loc);
        }
        frames.clear();
        delays.clear();
    }
}
