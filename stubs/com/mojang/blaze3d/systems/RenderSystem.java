// Stand-in for Blaze3D's RenderSystem. The stand-in draws nothing: what a screen draws is
// recorded by GuiGraphics, so the shader and texture set here are not kept.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int slot, ResourceLocation texture) {
    }
}
