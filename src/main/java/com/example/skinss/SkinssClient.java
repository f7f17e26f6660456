/*
 * Keeps client-side per-UUID maps of custom skin and cape textures, filled from image files on
 * disk and read by other code through the getters. initClient registers this class and
 * SkinssCommand on the Forge event bus and starts one daemon thread. Every 1.2 s that thread posts
 * applySavedTextures to the game thread, but only once a local player exists. Each pass picks the
 * configured cape, or else the first fallback path found, and reloads it only when its name or
 * modification time changed or its map entry is missing; the skin is handled the same way. Files
 * ending in .gif become AnimatedCape instances, other images a DynamicTexture registered under
 * namespace "skinss", and the lookup methods prefer an animated cape's current frame.
 */
package com.example.skinss;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;

public final class SkinssClient {

    /**
     * Skin texture location per player UUID, stored both by loadTextureFromBytes and by
     * applySkinFromFile. Concurrent maps let other threads read them while the game thread updates
     * them.
     */
    public static final Map<UUID, ResourceLocation> playerSkins = new ConcurrentHashMap<>();
    /**
     * Cape location per UUID; for an animated cape this holds its first frame, so readers of this
     * map alone still find a cape.
     */
    public static final Map<UUID, ResourceLocation> playerCapes = new ConcurrentHashMap<>();
    /**
     * Always "slim" or "default", because applySkinFromFile normalizes the value before storing
     * it.
     */
    public static final Map<UUID, String> playerModels = new ConcurrentHashMap<>();
    /**
     * When an entry here is animated, getCapeTexture returns its current frame instead of the
     * playerCapes entry.
     */
    public static final Map<UUID, AnimatedCape> animatedCapes = new ConcurrentHashMap<>();

    /**
     * Set on the first initClient call, so later calls start no second loop thread.
     */
    private static boolean loopStarted = false;

    /**
     * Name and modification time of the last cape file applied, shared across all UUIDs, so an
     * unchanged file isn't decoded again on every pass.
     */
    private static String lastCapeName = null;
    private static long lastCapeMtime = 0;
    /**
     * The same for the skin, keyed by the configured skin name.
     */
    private static String lastSkinName = null;
    private static long lastSkinMtime = 0;

    private SkinssClient() {}

    public static void initClient() {
        try {
            // Registration failures are swallowed, so the loop below still starts.
            MinecraftForge.EVENT_BUS.register(SkinssClient.class);
            MinecraftForge.EVENT_BUS.register(SkinssCommand.class);
        } catch (Throwable ignored) {}

        if (!loopStarted) {
            loopStarted = true;
            // The thread only schedules work through execute, so texture creation runs on the game
            // thread rather than on this one.
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        // Sleeping first delays the first pass by 1.2 s. Every exception,
                        // including an interrupt, is swallowed, and the loop keeps running.
                        Thread.sleep(1200L);
                        Minecraft mcClient = getMc();
                        if (mcClient != null && getLocalPlayer(mcClient) != null) {
                            mcClient.execute(SkinssClient::applySavedTextures);
                        }
                    } catch (Throwable ignored) {}
                }
            }, "skinss-apply-loop");
            // Daemon, so this endless loop doesn't keep the JVM alive.
            t.setDaemon(true);
            t.start();
        }
    }

    /**
     * Tries the direct static accessor, then a reflective getInstance call; returns null if both
     * fail.
     */
    private static Minecraft getMc() {
        try {
            return Minecraft.m_91087_();
        } catch (Throwable ignored) {}
        try {
            return (Minecraft) Minecraft.class.getMethod("getInstance").invoke(null);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the local player as a plain Object, or null when none is in the world or both field
     * lookups fail.
     */
    private static Object getLocalPlayer(Minecraft mcClient) {
        if (mcClient == null) return null;
        try {
            return mcClient.f_91074_;
        } catch (Throwable ignored) {}
        try {
            return mcClient.getClass().getField("player").get(mcClient);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Uses a direct Player cast, then tries two method names by reflection; null if none works.
     */
    private static UUID getPlayerUUID(Object player) {
        if (player == null) return null;
        if (player instanceof Player) return ((Player) player).m_142081_();
        try {
            return (UUID) player.getClass().getMethod("getUUID").invoke(player);
        } catch (Throwable ignored) {}
        try {
            return (UUID) player.getClass().getMethod("m_142081_").invoke(player);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ===== APPLY SAVED TEXTURES =====

    public static void applySavedTextures() {
        // Returns quietly until a local player with a UUID exists; runs on the game thread each
        // time the loop posts it.
        try {
            SkinssConfig cfg = SkinssConfig.getInstance();
            Minecraft mcClient = getMc();
            Object player = getLocalPlayer(mcClient);
            if (player == null) return;

            UUID uuid = getPlayerUUID(player);
            if (uuid == null) return;

            // Cape
            File capeFile = null;
            // A configured cape counts only if its file exists and is larger than 50 bytes;
            // smaller files are treated as missing.
            if (cfg != null && cfg.hasCape()) {
                File f = new File(SkinssMod.CAPE_DIR, cfg.selectedCape);
                if (f.exists() && f.length() > 50) capeFile = f;
            }
            // Fallbacks are relative to the working directory and tried in order, .gif before
            // .png; the first existing file larger than 50 bytes wins.
            if (capeFile == null) {
                String[] paths = {
                    "config/skinss/cape/BrightfieldCape.gif",
                    "Capes/BrightfieldCape.gif",
                    "config/custom_capes/BrightfieldCape.gif",
                    "config/skinss/cape/BrightfieldCape.png",
                    "Capes/BrightfieldCape.png",
                    "config/custom_capes/BrightfieldCape.png"
                };
                for (String p : paths) {
                    File f = new File(p);
                    if (f.exists() && f.length() > 50) { capeFile = f; break; }
                }
            }
            if (capeFile != null) {
                long mtime = capeFile.lastModified();
                String name = capeFile.getName();
                // Reloads on a new file name or a changed mtime, e.g. the same file saved again,
                // or when neither map has a cape for this UUID, e.g. after removal or a failed
                // load. The last-seen values are updated before applying, so a failed load is
                // retried only through that missing entry.
                if (!name.equals(lastCapeName) || mtime != lastCapeMtime
                        || (!playerCapes.containsKey(uuid) && !animatedCapes.containsKey(uuid))) {
                    lastCapeName = name;
                    lastCapeMtime = mtime;
                    applyCapeFromFile(capeFile, uuid);
                }
            }

            // Skin
            if (cfg != null && cfg.hasSkin()) {
                File skinFile = new File(SkinssMod.SKIN_DIR, cfg.selectedSkin);
                if (skinFile.exists() && skinFile.length() > 50) {
                    long mtime = skinFile.lastModified();
                    String model = cfg.isSlim() ? "slim" : "default";
                    // Same rule as the cape, but the name compared is the configured skin name
                    // rather than the file name.
                    if (!cfg.selectedSkin.equals(lastSkinName) || mtime != lastSkinMtime
                            || !playerSkins.containsKey(uuid)) {
                        lastSkinName = cfg.selectedSkin;
                        lastSkinMtime = mtime;
                        applySkinFromFile(skinFile, uuid, model);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure ends only this pass; the next loop tick tries again.
            System.err.println("[SKINSS 1.17.1] applySavedTextures error: " + e.getMessage());
        }
    }

    // ===== APPLY FROM FILE =====

    public static void applySkinFromFile(File file, UUID uuid, String model) {
        // loadTextureFromBytes already stores loc in playerSkins; this put repeats it. Any model
        // other than "slim" (case-insensitive) is stored as "default".
        ResourceLocation loc = loadAndRegisterTexture(file, "skin", uuid);
        if (loc == null) return;
        playerSkins.put(uuid, loc);
        playerModels.put(uuid, "slim".equalsIgnoreCase(model) ? "slim" : "default");

    }

    public static void applyCapeFromFile(File file, UUID uuid) {
        // The extension test ignores case, so "Cape.GIF" also loads as animated.
        if (file.getName().toLowerCase().endsWith(".gif")) {
            applyAnimatedCape(file, uuid);
        } else {
            applyStaticCape(file, uuid);
        }
    }

    private static void applyStaticCape(File file, UUID uuid) {
        // Switching from an animated cape disposes it and drops its frame location before the
        // static texture loads.
        AnimatedCape old = animatedCapes.remove(uuid);
        if (old != null) { old.dispose(); playerCapes.remove(uuid); }

        // The location is always "skinss:capes/" plus the dashless UUID, so each load registers
        // under the same id.
        ResourceLocation loc = loadAndRegisterTexture(file, "cape", uuid);
        if (loc == null) return;
        playerCapes.put(uuid, loc);

    }

    private static void applyAnimatedCape(File file, UUID uuid) {
        // The old animation is disposed before the new one loads, so a failed load leaves no
        // cape for this UUID and the next pass tries again.
        AnimatedCape old = animatedCapes.remove(uuid);
        if (old != null) { old.dispose(); playerCapes.remove(uuid); }

        AnimatedCape anim = new AnimatedCape(uuid);
        if (anim.loadFromFile(file)) {
            animatedCapes.put(uuid, anim);
            // Seeds playerCapes with the first frame for code that reads only that map.
            ResourceLocation firstFrame = anim.getCurrentFrame();
            if (firstFrame != null) playerCapes.put(uuid, firstFrame);

            System.out.println("[BRIGHTFIELD Skinss 1.17.1] Animated cape loaded: uuid=" + uuid + " frames=" + anim.getFrameCount());
        }
    }

    // ===== GET TEXTURES =====

    public static ResourceLocation getCapeTexture(UUID uuid) {
        // The animation is used only while isAnimated is true; otherwise the static entry, which
        // for a GIF is its first frame, is returned.
        AnimatedCape anim = animatedCapes.get(uuid);
        if (anim != null && anim.isAnimated()) {
            return anim.getCurrentFrame();
        }
        return playerCapes.get(uuid);
    }

    /**
     * Lookup order: a "skinss" location whose path contains an animated entry's dashless UUID,
     * e.g. "capes/<uuid>" maps to that player's current frame; then the local player's animation;
     * then any animated cape; otherwise the original location unchanged.
     */
    public static ResourceLocation getCurrentAnimatedCapeLocation(ResourceLocation originalLocation) {
        if (originalLocation == null) return null;
        try {
            if ("skinss".equals(originalLocation.m_135827_())) {
                String path = originalLocation.m_135815_();
                for (Map.Entry<UUID, AnimatedCape> e : animatedCapes.entrySet()) {
                    if (path.contains(e.getKey().toString().replace("-", ""))) {
                        AnimatedCape anim = e.getValue();
                        if (anim != null && anim.isAnimated()) {
                            ResourceLocation f = anim.getCurrentFrame();
                            if (f != null) return f;
                        }
                    }
                }
            }
            Object player = getLocalPlayer(getMc());
            if (player != null) {
                UUID uuid = getPlayerUUID(player);
                if (uuid != null) {
                    AnimatedCape anim = animatedCapes.get(uuid);
                    if (anim != null && anim.isAnimated()) {
                        ResourceLocation f = anim.getCurrentFrame();
                        if (f != null) return f;
                    }
                }
            }
            for (AnimatedCape anim : animatedCapes.values()) {
                if (anim != null && anim.isAnimated()) {
                    ResourceLocation f = anim.getCurrentFrame();
                    if (f != null) return f;
                }
            }
            return originalLocation;
        } catch (Throwable e) {
            // Any error falls back to the original location, so a caller never gets null for a
            // non-null input.
            return originalLocation;
        }
    }

    // ===== REMOVE =====

    public static void removePlayerTexture(UUID playerId, String type) {
        // Only the exact strings "skin" and "cape" act; any other type does nothing. Only map
        // entries are dropped; the registered texture is left as is.
        if ("skin".equals(type)) {
            playerSkins.remove(playerId);
            playerModels.remove(playerId);
        } else if ("cape".equals(type)) {
            playerCapes.remove(playerId);
            AnimatedCape anim = animatedCapes.remove(playerId);
            if (anim != null) anim.dispose();
        }
    }

    /**
     * Does nothing without a local player or UUID; otherwise it clears the in-memory skin, then
     * the saved selection.
     */
    public static void removeMySkin() {
        Object player = getLocalPlayer(getMc());
        if (player == null) return;
        UUID uuid = getPlayerUUID(player);
        if (uuid != null) {
            removePlayerTexture(uuid, "skin");
            SkinssConfig.getInstance().removeSkin();
        }
    }

    /**
     * Same as removeMySkin, for the cape, including any animation.
     */
    public static void removeMyCape() {
        Object player = getLocalPlayer(getMc());
        if (player == null) return;
        UUID uuid = getPlayerUUID(player);
        if (uuid != null) {
            removePlayerTexture(uuid, "cape");
            SkinssConfig.getInstance().removeCape();
        }
    }

    // ===== TEXTURE HELPERS =====

    private static ResourceLocation loadAndRegisterTexture(File file, String type, UUID uuid) {
        // Returns null when the file can't be read or the image fails to decode, and logs the
        // error.
        try {
            byte[] bytes = readFileBytes(file);
            if (bytes == null) return null;
            return loadTextureFromBytes(bytes, uuid, type);
        } catch (Throwable t) {
            System.err.println("[SKINSS 1.17.1] loadAndRegisterTexture error: " + t.getMessage());
            return null;
        }
    }

    public static ResourceLocation loadTextureFromBytes(byte[] dataBytes, UUID uuid, String type) {
        try {
            // Decoding failures throw into the catch below, which returns null.
            NativeImage image = NativeImage.m_85058_(new ByteArrayInputStream(dataBytes));
            DynamicTexture texture = new DynamicTexture(image);

            // The path is "skins/" or "capes/" plus the 32-digit dashless UUID, e.g.
            // "123e4567-e89b-12d3-a456-426614174000" becomes
            // "skinss:skins/123e4567e89b12d3a456426614174000".
            String idStr = uuid.toString().replace("-", "");
            ResourceLocation loc = new ResourceLocation("skinss", type + "s/" + idStr);

            Minecraft mcClient = getMc();
            // Without a client instance, nothing is registered, yet the location is still stored
            // and returned.
            if (mcClient != null) {
                mcClient.m_91097_().m_118495_(loc, texture);
            }

            // Any other type string gets a location but no map entry.
            if ("skin".equals(type)) {
                playerSkins.put(uuid, loc);
            } else if ("cape".equals(type)) {
                playerCapes.put(uuid, loc);
            }

            return loc;
        } catch (Throwable t) {
            System.err.println("[SKINSS 1.17.1] loadTextureFromBytes error: " + t.getMessage());
            return null;
        }
    }

    /**
     * Returns null on any read failure, which callers treat as failure.
     */
    public static byte[] readFileBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns true only when a client exists and its accessor returns non-null; any exception
     * gives false.
     */
    private static boolean canSendToServer() {
        try {
            Minecraft mc = getMc();
            return mc != null && mc.m_91403_() != null;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
