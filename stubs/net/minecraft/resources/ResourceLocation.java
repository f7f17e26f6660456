/** Stand-in for the game's ResourceLocation: namespace:path. */
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
