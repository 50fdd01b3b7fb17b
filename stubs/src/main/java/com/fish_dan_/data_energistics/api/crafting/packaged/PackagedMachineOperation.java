// Stand-in for data_energistics' running packaged operation: records what the adapter tells it.
package com.fish_dan_.data_energistics.api.crafting.packaged;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public class PackagedMachineOperation {
    private final ServerLevel level;
    private final BlockPos position;
    private final CompoundTag progress;
    public final KeyCounter returned = new KeyCounter(), delivered = new KeyCounter();
    public int changes;
    public boolean completed;

    public PackagedMachineOperation(ServerLevel level, BlockPos position, CompoundTag progress) {
        this.level = level;
        this.position = position;
        this.progress = progress;
    }

    public ServerLevel level() { return level; }
    public BlockPos position() { return position; }
    public CompoundTag progress() { return progress; }
    public void returned(AEKey key, long amount) { returned.add(key, amount); }
    public void delivered(AEKey key, long amount) { delivered.add(key, amount); }
    public void changed() { changes++; }
    public void complete() { completed = true; }
}
