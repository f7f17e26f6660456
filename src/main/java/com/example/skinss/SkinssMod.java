package com.example.skinss;

import com.example.skinss.network.SkinssNetworking;

import java.io.File;

import net.minecraftforge.fml.common.Mod;

/**
 * The mod's start: creates the skin and cape folders, then starts the client side.
 */
@Mod("skinss")
public final class SkinssMod {

    public static final File SKIN_DIR = new File("config/skinss/skin");
    public static final File CAPE_DIR = new File("config/skinss/cape");

    public SkinssMod() {
        SKIN_DIR.mkdirs();
        CAPE_DIR.mkdirs();
        SkinssNetworking.init();
        SkinssClient.initClient();
    }
}
