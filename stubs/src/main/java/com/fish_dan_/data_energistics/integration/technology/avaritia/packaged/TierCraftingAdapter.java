// Stand-in for data_energistics' built-in Avaritia adapter.
package com.fish_dan_.data_energistics.integration.technology.avaritia.packaged;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class TierCraftingAdapter {
    public boolean recognizes(ServerLevel level, BlockPos pos) {
        return level.getBlockEntity(pos) != null;
    }
}
