/*
 * Handles chat lines whose first word is /skinss. onClientChat splits the line on whitespace,
 * cancels it, and shows the reply from run in the local player's chat. For skin and cape, run
 * checks that the named file exists in its folder before saving the choice through SkinssConfig;
 * removal goes through SkinssClient.
 */
package com.example.skinss;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.TextComponent;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The /skinss chat commands. Their lines are canceled, so they never reach the server.
 */
public final class SkinssCommand {

    private static final String USAGE = "Usage: /skinss skin <file> [slim] | cape <file> | remove skin|cape";

    private SkinssCommand() {}

    @SubscribeEvent
    public static void onClientChat(ClientChatEvent event) {
        String[] args = event.getMessage().trim().split("\\s+");
        // Only an exact first word matches, so "/skinssx" or "/SKINSS" still go to the server. A
        // blank line splits into one empty string, so args[0] always exists.
        if (!"/skinss".equals(args[0])) return;
        event.setCanceled(true);
        try {
            Minecraft.m_91087_().f_91074_.m_5661_(new TextComponent(run(args)), false);
        } catch (Throwable e) {
            System.err.println("[SKINSS 1.17.1] command error: " + e.getMessage());
        }
    }

    /**
     * Carries out the command and returns the reply. A missing file or a wrong form changes nothing.
     */
    private static String run(String[] args) {
        SkinssConfig cfg = SkinssConfig.getInstance();
        String sub = args.length > 1 ? args[1] : "";
        // Three or four words are allowed. The fourth makes the skin slim only when it is exactly
        // "slim"; any other word gives a normal skin.
        if (sub.equals("skin") && (args.length == 3 || args.length == 4)) {
            if (!new File(SkinssMod.SKIN_DIR, args[2]).isFile()) return "Skin file not found: " + args[2];
            boolean slim = args.length == 4 && args[3].equals("slim");
            cfg.setSkin(args[2], slim);
            return "Skin set to " + args[2] + (slim ? " (slim)" : "");
        }
        if (sub.equals("cape") && args.length == 3) {
            if (!new File(SkinssMod.CAPE_DIR, args[2]).isFile()) return "Cape file not found: " + args[2];
            cfg.setCape(args[2]);
            return "Cape set to " + args[2];
        }
        if (sub.equals("remove") && args.length == 3 && args[2].matches("skin|cape")) {
            if (args[2].equals("skin")) SkinssClient.removeMySkin(); else SkinssClient.removeMyCape();
            return "Removed the " + args[2];
        }
        return USAGE;
    }
}
