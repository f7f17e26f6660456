/** Stand-in for the game's TextureManager: keeps textures by location and prints each change. */
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    /** register */
    public void m_118495_(ResourceLocation location, AbstractTexture texture) {
        textures.put(location, texture);
        System.out.println("[TextureManager] registered " + location + " " + texture);
    }

    /** release */
    public void m_118513_(ResourceLocation location) {
        textures.remove(location);
        System.out.println("[TextureManager] released " + location);
    }
}
