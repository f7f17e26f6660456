/*
 * Networking entry point whose init method does nothing when called.
 */
package com.example.skinss.network;

public final class SkinssNetworking {

    public static void init() {
    }
}
