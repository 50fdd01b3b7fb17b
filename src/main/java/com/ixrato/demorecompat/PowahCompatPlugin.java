package com.ixrato.demorecompat;

import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsEntrypoint;
import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsPlugin;
import com.fish_dan_.data_energistics.api.entrypoint.DataEnergisticsRegistry;

import org.slf4j.LoggerFactory;

/**
 * 通过 data_energistics 的 {@link DataEnergisticsEntrypoint} 入口
 * 注册 Powah 充能台打包式合成适配器。
 *
 * <p>仅当 {@code powah} mod 已加载时由 data_energistics 触发。
 */
@DataEnergisticsEntrypoint(requiredMods = "powah")
public class PowahCompatPlugin implements DataEnergisticsPlugin {

    @Override
    public void register(DataEnergisticsRegistry registry) {
        // A new adapter for each registration is enough. The adapter keeps no per-operation
        // fields, because everything advance needs is carried in the tag that prepare returns.
        registry.packagedCrafting().register(new PowahEnergizingAdapter());
        LoggerFactory.getLogger("de_more_compat").info(
                "[Powah适配] 已在 data_energistics packagedCrafting 注册 Powah 充能台适配器");
    }
}
