/*
 * Holds the chosen skin file, cape file and slim flag as one shared instance, read from the
 * properties file the first time getInstance is called. Each setter changes the fields and
 * rewrites the whole file. Removing stores an empty name, which hasSkin and hasCape read as
 * nothing chosen.
 */
package com.example.skinss;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The saved skin and cape choice, kept in config/skinss/skinss.properties and written on every
 * change.
 */
public final class SkinssConfig {

    private static final File FILE = new File("config/skinss/skinss.properties");
    private static SkinssConfig instance;

    /** File names inside SkinssMod.SKIN_DIR and CAPE_DIR; empty when none is chosen. */
    public String selectedSkin;
    public String selectedCape;
    private boolean slim;

    /**
     * Reads the file. A missing or unreadable file means nothing is chosen.
     */
    SkinssConfig() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(FILE)) {
            p.load(in);
        } catch (Throwable ignored) {}
        // Missing keys fall back to empty names. The slim value is false when absent or anything
        // other than "true", ignoring case.
        selectedSkin = p.getProperty("skin", "");
        selectedCape = p.getProperty("cape", "");
        slim = Boolean.parseBoolean(p.getProperty("slim"));
    }

    /**
     * Synchronized, so two threads can't each build a separate instance. Tests still use the
     * package-private constructor to read the file afresh.
     */
    public static synchronized SkinssConfig getInstance() {
        if (instance == null) instance = new SkinssConfig();
        return instance;
    }

    public boolean hasSkin() {
        return !selectedSkin.isEmpty();
    }

    public boolean hasCape() {
        return !selectedCape.isEmpty();
    }

    public boolean isSlim() {
        return slim;
    }

    public void setSkin(String name, boolean slim) {
        selectedSkin = name;
        this.slim = slim;
        save();
    }

    public void setCape(String name) {
        selectedCape = name;
        save();
    }

    public void removeSkin() {
        setSkin("", false);
    }

    public void removeCape() {
        setCape("");
    }

    private void save() {
        Properties p = new Properties();
        p.setProperty("skin", selectedSkin);
        p.setProperty("cape", selectedCape);
        p.setProperty("slim", String.valueOf(slim));
        // The folder is created first so a save works even before the mod has made its folders. A
        // failed write is only printed, and the fields keep the new values.
        FILE.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(FILE)) {
            p.store(out, null);
        } catch (Throwable e) {
            System.err.println("[SKINSS 1.17.1] config save error: " + e.getMessage());
        }
    }
}
