/*
 * Pairs with PowahEnergizingAdapter, which empties and refills orb slots on its own. After each
 * checkRecipe call, the orb's stored recipe holder is kept only while containRecipe is true.
 */
package com.ixrato.demorecompat.mixin;

import net.minecraft.world.item.crafting.RecipeHolder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import owmii.powah.block.energizing.EnergizingOrbTile;
import owmii.powah.block.energizing.EnergizingRecipe;

/**
 * EnergizingOrbTile 在 checkRecipe 中的"残留配方"修正：
 * checkRecipe 返回时若 {@code containRecipe} 为 false，清空 {@code recipe} 引用，
 * 避免保留过期配方。{@code containRecipe} 本身不做改动。
 */
@Mixin(value = EnergizingOrbTile.class)
public abstract class EnergizingOrbTileRecipeResetMixin {

    @Shadow private boolean containRecipe;
    @Shadow private RecipeHolder<EnergizingRecipe> recipe;

    /**
     * A RETURN injection runs before every return instruction, so the reset happens on each exit
     * path of checkRecipe, early returns included.
     */
    @Inject(method = "checkRecipe", at = @At("RETURN"))
    private void de_powah_resetRecipeWhenEmpty(CallbackInfo ci) {
        if (!this.containRecipe) {
            this.recipe = null;
        }
    }
}
