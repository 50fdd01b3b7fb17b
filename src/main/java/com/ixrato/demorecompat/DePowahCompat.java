package com.ixrato.demorecompat;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * de_more_compat 主入口：Minecraft {@code @Mod} 注册，提供 NeoForge mod 识别。
 *
 * <p>Powah 充能台兼容通过下列类实现，与 mod 注册解耦：
 * <ul>
 *     <li>{@link PowahEnergizingAdapter} — {@code powah:energizing} 的打包式合成适配器</li>
 *     <li>{@link PowahCompatPlugin} — 通过 {@link com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsEntrypoint}
 *         调用 {@code packagedCrafting().register(adapter)}</li>
 *     <li>{@code com.ixrato.demorecompat.mixin.EnergizingOrbTileRecipeResetMixin} —
 *         在 checkRecipe 未匹配到配方时清空残留的 recipe 引用</li>
 * </ul>
 */
@Mod("de_more_compat")
public class DePowahCompat {

    /**
     * Nothing here touches Powah classes. All Powah code is reached only through the powah-gated
     * entrypoint and mixin, so this class loads even when powah is absent.
     */
    public DePowahCompat(IEventBus modEventBus) {
        // 适配通过 @DataEnergisticsEntrypoint 入口 + Mixin 完成，
        // 此处不注册任何 NeoForge 事件监听器。详见 PowahCompatPlugin / PowahEnergizingAdapter。
    }
}
