/*
 * Gates two mixins on whether their target mod is present, matching on the end of the mixin class
 * name so that the package prefix does not matter. shouldApplyMixin is the only hook with logic.
 * It hands the presence check to isModLoaded and logs every gated decision, while the remaining
 * hooks are empty or return null.
 */
package com.ixrato.demorecompat.mixin;

import java.util.List;
import java.util.Set;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * de_more_compat mixin 总插件。
 *
 * <p>按模组存在性决定是否应用 mixin：Avaritia 相关 mixin 仅在 {@code avaritia} 已加载时应用，
 * Powah 相关 mixin 仅在 {@code powah} 已加载时应用；其余 mixin 一律应用。
 */
public final class DeMoreCompatMixinPlugin implements IMixinConfigPlugin {

    /**
     * The leading dot makes each suffix match a whole simple class name, so a name such as
     * FooEnergizingOrbTileRecipeResetMixin is not caught.
     */
    private static final String POWAH_MIXIN = ".EnergizingOrbTileRecipeResetMixin";
    private static final String AVARITIA_MIXIN = ".DisableBuiltinAvaritiaAdapterMixin";
    private static final Logger LOGGER = LoggerFactory.getLogger("de_more_compat");

    @Override
    public void onLoad(String mixinPackage) {
        LOGGER.info("[Mixin门禁] de_more_compat mixin 插件已加载 (Powah/Avaritia 按模组存在性门禁)");
    }

    @Override
    public String getRefMapperConfig() {
        // Null means this plugin supplies no refmap of its own.
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // The two suffixes are distinct, so a name can match at most one branch, and the order of
        // the checks changes nothing.
        if (mixinClassName.endsWith(AVARITIA_MIXIN)) {
            boolean apply = isModLoaded("avaritia");
            LOGGER.info("[Mixin门禁] DisableBuiltinAvaritiaAdapterMixin 应用={} (avaritia {})",
                    apply, apply ? "已加载" : "未加载");
            return apply;
        }
        if (mixinClassName.endsWith(POWAH_MIXIN)) {
            boolean apply = isModLoaded("powah");
            LOGGER.info("[Mixin门禁] EnergizingOrbTileRecipeResetMixin 应用={} (powah {})",
                    apply, apply ? "已加载" : "未加载");
            return apply;
        }
        return true;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
        // 不需要建立跨 mixin 的 target 关系
    }

    @Override
    public List<String> getMixins() {
        // 不额外添加 mixin
        return null;
    }

    /**
     * No class changes are needed around application, so both hooks are empty.
     */
    @Override
    public void preApply(String targetClassName, ClassNode targetClass,
            String mixinClassName, IMixinInfo mixinInfo) {
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass,
            String mixinClassName, IMixinInfo mixinInfo) {
    }

    /**
     * 双保险模组存在性探针：
     * <ol>
     *   <li>{@link LoadingModList#getModFileById} —— 检查已扫描的 mod 文件。</li>
     *   <li>{@link ModList#isLoaded} —— 第一项未命中时再查询 ModList。</li>
     * </ol>
     * 任一探针返回 {@code true} 即视为模组已加载；探针抛出的 Throwable 一律忽略，两个都未命中才返回 false。
     */
    private static boolean isModLoaded(String modId) {
        // A null LoadingModList, or one without the mod file, falls through to the ModList probe
        // instead of returning false.
        try {
            LoadingModList loading = LoadingModList.get();
            if (loading != null && loading.getModFileById(modId) != null) {
                return true;
            }
        } catch (Throwable ignored) {
            // 忽略，继续尝试 ModList
        }
        try {
            ModList modList = ModList.get();
            // A null ModList counts as not loaded.
            return modList != null && modList.isLoaded(modId);
        } catch (Throwable ignored) {
            return false;
        }
    }
}
