// Stand-in for data_energistics' packaged-crafting machine adapter.
package com.fish_dan_.data_energistics.api.crafting.packaged;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.KeyCounter;
import it.unimi.dsi.fastutil.objects.ObjectSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public interface PackagedMachineAdapter {
    ResourceLocation id();
    ObjectSet<ResourceLocation> recipeTypes();
    boolean recognizes(ServerLevel level, BlockPos pos);
    boolean supportsRecipe(ServerLevel level, BlockPos pos, ResourceLocation recipeId, ResourceLocation machineKind);
    boolean supportsReusableInputs();
    CompoundTag prepare(ServerLevel level, BlockPos pos, Direction face, ResourceLocation recipeId,
            IPatternDetails details, KeyCounter[] totals);
    boolean advance(PackagedMachineOperation operation);
    long batchCapacity(ServerLevel level, BlockPos pos, Direction face, ResourceLocation recipeId,
            IPatternDetails details, KeyCounter[] totals, long max);
}
