// Stand-in for Minecraft's Component: chat and screen text, translated through Language.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    // translatable
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }
}
