// Stand-in for Minecraft's GameRenderer: the shader screens draw their textures with.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance();

    // getPositionTexShader
    public static ShaderInstance m_172817_() {
        // Always this one instance, unlike Minecraft's, which returns the loaded shader.
        return POSITION_TEX;
    }
}
