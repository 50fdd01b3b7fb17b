/*
 * Bridges data_energistics packaged crafting to a Powah energizing orb. recognizes and
 * supportsRecipe decide whether a block position is handled. prepare loads one item stack per
 * pattern input into the orb and returns a progress tag, and advance later reads that tag back to
 * decide when the job is done. The tag is the only state carried from prepare to advance; it holds
 * the expected output stack and the list of loaded inputs with their counts. The expected order is
 * prepare first, then advance on each call until it returns true, and batchCapacity limits every
 * job to a single craft.
 */
package com.ixrato.demorecompat;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;

import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineAdapter;
import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineOperation;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import owmii.powah.block.energizing.EnergizingOrbTile;

/**
 * Powah 充能台（EnergizingRecipe）的打包式合成适配器。
 *
 * <p>prepare 时把样板输入装入充能台槽 1..N（最多 6 种），并把期望产物与输入清单写入 progress；
 * advance 时检查槽 0 是否已出现与期望产物相同的物品，出现即视为完成：
 * <pre>
 *   每次 advance(operation):
 *     - 槽 0 出现期望产物 → returned(...) + delivered(...) + complete() + return true
 *     - 否则 return false，等待下一次调用
 * </pre>
 *
 * <p>槽 0 若已有残留物品，会被误判为已完成，因此 prepare 在槽 0 或任一输入槽非空时直接拒绝。
 */
public class PowahEnergizingAdapter implements PackagedMachineAdapter {

    /**
     * Identifier under which data_energistics registers this adapter; id() hands back this same
     * instance.
     */
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "de_more_compat", "powah_energizing");

    /**
     * supportsRecipe tests the recipe id it receives against this same one-element set.
     */
    private static final ObjectSet<ResourceLocation> RECIPE_TYPES = ObjectSet.of(
            ResourceLocation.fromNamespaceAndPath("powah", "energizing"));

    private static final Logger LOGGER = LoggerFactory.getLogger(PowahEnergizingAdapter.class);

    /**
     * Changing a key's value makes tags written under the old key unreadable by advance, which
     * then finds an empty output and returns false.
     */
    private static final String TAG_OUTPUT = "output";
    private static final String TAG_INPUTS = "inputs";

    @Override
    public ResourceLocation id() {
        return ID;
    }

    @Override
    public ObjectSet<ResourceLocation> recipeTypes() {
        return RECIPE_TYPES;
    }

    @Override
    public boolean recognizes(ServerLevel level, BlockPos pos) {
        // Any block entity that is an EnergizingOrbTile counts; a missing block entity gives
        // false.
        return level.getBlockEntity(pos) instanceof EnergizingOrbTile;
    }

    @Override
    public boolean supportsRecipe(ServerLevel level, BlockPos pos, ResourceLocation recipeId, ResourceLocation machineKind) {
        // Both the recipe id and the block must match; machineKind is never consulted.
        return RECIPE_TYPES.contains(recipeId) && recognizes(level, pos);
    }

    @Override
    public boolean supportsReusableInputs() {
        // 充能时输入会被消耗，不支持可复用输入
        return false;
    }

    @Override
    public CompoundTag prepare(ServerLevel level, BlockPos pos, Direction face, ResourceLocation recipeId,
            IPatternDetails details, KeyCounter[] totals) {
        // A null return refuses the job. Every rejection below leaves the orb untouched, because
        // nothing is written to it until all checks have passed.
        if (!(level.getBlockEntity(pos) instanceof EnergizingOrbTile orb)) {
            LOGGER.debug("[Powah适配] prepare: {} 处不是充能台, 拒绝", pos);
            return null;
        }

        // 每个输入槽只取第一个物品 key
        List<ItemStack> inputs = new ArrayList<>();
        // One ItemStack per KeyCounter, in array order: three counters give three stacks for slots
        // 1 to 3. A null counter, or one holding only non-item keys, yields EMPTY and aborts the
        // whole prepare.
        for (KeyCounter totalCounter : totals) {
            ItemStack inputStack = firstItem(totalCounter);
            if (inputStack.isEmpty()) {
                LOGGER.debug("[Powah适配] prepare: 某输入槽为空, 拒绝");
                return null;
            }
            inputs.add(inputStack);
        }
        if (inputs.isEmpty()) {
            LOGGER.debug("[Powah适配] prepare: 无任何输入, 拒绝");
            return null;
        }
        // Only slots 1 to 6 take inputs, so a seventh counter could not be placed.
        if (inputs.size() > 6) {
            LOGGER.debug("[Powah适配] prepare: 输入 {} 种 > 6 槽上限, 拒绝", inputs.size());
            return null;
        }

        // 记录期望产物：用 details.getOutputs() 中第一项物品
        ItemStack expectedOutput = patternOutput(details);
        if (expectedOutput.isEmpty()) {
            LOGGER.debug("[Powah适配] prepare: 样板无物品输出, 拒绝");
            return null;
        }

        // 槽校验：槽 0（输出）、槽 1..6（输入）必须空闲
        if (!orb.getInventory().getStackInSlot(0).isEmpty()) {
            LOGGER.debug("[Powah适配] prepare: 充能台槽0(输出)有残留 {}, 拒绝", orb.getInventory().getStackInSlot(0));
            return null;
        }
        // Slots 1 to 6 must all be empty: a leftover would join the recipe and be cleared on completion.
        for (int s = 1; s <= 6; s++) {
            if (!orb.getInventory().getStackInSlot(s).isEmpty()) {
                LOGGER.debug("[Powah适配] prepare: 充能台槽 {} 有残留, 拒绝", s);
                return null;
            }
        }

        // 一次填满所有输入槽
        for (int s = 0; s < inputs.size(); s++) {
            // Input i goes to slot i + 1 because slot 0 is the output, and each slot write gets
            // its own onSlotChanged notification.
            orb.getInventory().setStackInSlot(s + 1, inputs.get(s));
            orb.onSlotChanged(s + 1);
        }
        LOGGER.info("[Powah适配] 开始充能: 配方={}, 材料={} 种, 期望产物={}",
                recipeId, inputs.size(), expectedOutput);

        // 持久化：记录期望产物 + 输入清单，供 advance 完成比对与上报
        CompoundTag tag = new CompoundTag();
        // The recipe id and input_count are written, but advance reads only the output and inputs
        // entries.
        tag.putString("recipe", recipeId.toString());
        tag.put(TAG_OUTPUT, expectedOutput.saveOptional(level.registryAccess()));
        tag.putInt("input_count", inputs.size());
        // Each entry stores the stack and its count separately; advance reports the stored count,
        // so 4 redstone loaded later gives delivered(redstone, 4).
        ListTag inputList = new ListTag();
        for (ItemStack in : inputs) {
            CompoundTag e = new CompoundTag();
            e.put("stack", in.saveOptional(level.registryAccess()));
            e.putInt("count", in.getCount());
            inputList.add(e);
        }
        tag.put(TAG_INPUTS, inputList);
        return tag;
    }

    @Override
    public boolean advance(PackagedMachineOperation operation) {
        ServerLevel level = operation.level();
        // On this path no operation callbacks are made.
        if (!(level.getBlockEntity(operation.position()) instanceof EnergizingOrbTile orb)) {
            LOGGER.debug("[Powah适配] advance: {} 处不是充能台", operation.position());
            return false;
        }

        CompoundTag progress = operation.progress();
        HolderLookup.Provider lookup = level.registryAccess();

        // 取期望产物
        ItemStack expectedOutput = ItemStack.parseOptional(lookup, progress.getCompound(TAG_OUTPUT));
        if (expectedOutput.isEmpty()) {
            return false; // progress 中没有有效的期望产物
        }

        // 检查 slot 0 是否已出产同物品
        ItemStack out = orb.getInventory().getStackInSlot(0);
        // Matching checks the item and its data components but not the count: with 1 expected and
        // 2 in slot 0 the job still completes, and returned reports the actual 2.
        if (out.isEmpty() || !ItemStack.isSameItemSameComponents(out, expectedOutput)) {
            // 产物未出现，本次未完成
            return false;
        }

        // 完成：上报产物，并按输入清单上报已交付的材料
        operation.returned(AEItemKey.of(out), out.getCount());

        // getList gives an empty list when the key is missing or holds another tag type, and then
        // no inputs are reported as delivered.
        ListTag inputList = progress.getList(TAG_INPUTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < inputList.size(); i++) {
            CompoundTag e = inputList.getCompound(i);
            ItemStack in = ItemStack.parseOptional(lookup, e.getCompound("stack"));
            if (!in.isEmpty()) {
                operation.delivered(AEItemKey.of(in), e.getInt("count"));
            }
        }

        // 清空充能台全部槽位
        orb.getInventory().clear();
        // clear() empties every slot. A single notification is sent through slot 0.
        orb.onSlotChanged(0);
        // changed is signalled only after the orb inventory has been cleared, and complete follows
        // it.
        operation.changed();
        operation.complete();
        LOGGER.info("[Powah适配] 充能完成: 产物={} x{}", out.getItem(), out.getCount());
        return true;
    }

    @Override
    public long batchCapacity(ServerLevel level, BlockPos pos, Direction face, ResourceLocation recipeId,
            IPatternDetails details, KeyCounter[] totals, long max) {
        // At most one craft per job: max 64 gives 1, and max 0 gives 0.
        return Math.min(1, max);
    }

    /**
     * Takes the first item key in the counter's iteration order. Its amount is clamped to at least
     * 1, so an amount of 0 still gives a stack of one.
     */
    private static ItemStack firstItem(KeyCounter counter) {
        if (counter == null) return ItemStack.EMPTY;
        for (AEKey key : counter.keySet()) {
            if (key instanceof AEItemKey itemKey) {
                return itemKey.toStack((int) Math.max(1, counter.get(key)));
            }
        }
        return ItemStack.EMPTY;
    }

    private static ItemStack patternOutput(IPatternDetails details) {
        // Null entries and non-item keys are skipped. The first item output wins, with its amount
        // clamped to at least 1.
        for (GenericStack out : details.getOutputs()) {
            if (out == null) continue;
            if (out.what() instanceof AEItemKey itemKey) {
                return itemKey.toStack((int) Math.max(1, out.amount()));
            }
        }
        return ItemStack.EMPTY;
    }
}
