/*
 * Declares a JEI plugin for the tunneler mod; JEI finds the class through the @JeiPlugin
 * annotation and identifies it by the fixed id tunneler:jei_plugin returned from getPluginUid.
 */
package com.Peltedor.Tunneler.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class JEICompat implements IModPlugin {
    /**
     * Kept as a constant so every call to getPluginUid returns the same id.
     */
    private static final ResourceLocation ID = new ResourceLocation("tunneler", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return ID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {

    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
    }


}
