// Stand-in for Blaze3D's RenderSystem: remembers the shader and textures set for drawing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static ShaderInstance shader;
    private static final ResourceLocation[] SHADER_TEXTURES = new ResourceLocation[12];

    public static void setShader(Supplier<ShaderInstance> shader) {
        RenderSystem.shader = shader.get();
    }

    public static void setShaderTexture(int slot, ResourceLocation texture) {
        SHADER_TEXTURES[slot] = texture;
    }

    public static ShaderInstance getShader() {
        return shader;
    }
}
