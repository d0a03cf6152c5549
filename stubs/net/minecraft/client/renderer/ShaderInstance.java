// Stand-in for Minecraft's ShaderInstance: only the type a shader supplier returns.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
