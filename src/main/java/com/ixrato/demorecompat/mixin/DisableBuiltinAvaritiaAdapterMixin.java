/*
 * Neutralises data_energistics' built-in Avaritia tier crafting adapter by forcing its recognizes
 * check to fail, so that adapter claims no machine position. DeMoreCompatMixinPlugin applies it
 * only when avaritia is present.
 */
package com.ixrato.demorecompat.mixin;

import com.fish_dan_.data_energistics.integration.technology.avaritia.packaged.TierCraftingAdapter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 让 data_energistics 的内置 {@link TierCraftingAdapter} 失效：
 * {@code TierCraftingAdapter.recognizes} 一律返回 false，使其不再识别任何机器。
 */
@Mixin(value = TierCraftingAdapter.class, remap = false)
public abstract class DisableBuiltinAvaritiaAdapterMixin {

    /**
     * HEAD together with cancellable lets setReturnValue end the call before the original body
     * runs, and remap = false keeps the target method name as written.
     */
    @Inject(method = "recognizes", at = @At("HEAD"), cancellable = true)
    private void de_more_compat$disableBuiltinAvaritia(ServerLevel level, BlockPos pos,
            CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(false);
    }
}
