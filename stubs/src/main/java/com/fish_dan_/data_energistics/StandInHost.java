// Stand-in for data_energistics at run time: registers the mod's entrypoints and runs one packaged-crafting operation in a stand-in world.
package com.fish_dan_.data_energistics;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import com.fish_dan_.data_energistics.api.crafting.packaged.*;
import com.fish_dan_.data_energistics.api.entrypoint.*;
import com.fish_dan_.data_energistics.integration.technology.avaritia.packaged.TierCraftingAdapter;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeHolder;
import owmii.powah.block.energizing.*;

public final class StandInHost {
    public static void run(List<String> entrypoints, String[] pattern) throws Exception {
        DataEnergisticsRegistry registry = new DataEnergisticsRegistry();
        for (String name : entrypoints) {
            ((DataEnergisticsPlugin) Class.forName(name).getConstructor().newInstance()).register(registry);
        }
        ItemStack output = stack(pattern[0]);
        List<ItemStack> inputs = Arrays.stream(pattern, 1, pattern.length).map(StandInHost::stack).toList();
        ServerLevel level = new ServerLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath("powah", "energizing");
        EnergizingOrbTile orb = new EnergizingOrbTile(List.of(new RecipeHolder<>(recipeId, new EnergizingRecipe(inputs, output))));
        level.setBlockEntity(pos, orb);
        Optional<PackagedMachineAdapter> found = registry.packagedCrafting().stream()
                .filter(a -> a.supportsRecipe(level, pos, recipeId, a.id())).findFirst();
        if (found.isEmpty()) System.out.println("no registered adapter supports " + recipeId);
        found.ifPresent(adapter -> {
            KeyCounter[] totals = new KeyCounter[inputs.size()];
            for (int i = 0; i < totals.length; i++) (totals[i] = new KeyCounter()).add(AEItemKey.of(inputs.get(i)), inputs.get(i).getCount());
            IPatternDetails details = () -> List.of(new GenericStack(AEItemKey.of(output), output.getCount()));
            long batch = adapter.batchCapacity(level, pos, Direction.UP, recipeId, details, totals, 64);
            CompoundTag progress = adapter.prepare(level, pos, Direction.UP, recipeId, details, totals);
            System.out.println(adapter.id() + " batchCapacity " + batch + ", prepare " + (progress == null ? "refused" : progress)
                    + ", slots " + orb.getInventory());
            if (progress == null) return;
            PackagedMachineOperation op = new PackagedMachineOperation(level, pos, progress);
            int ticks = 0;
            for (; ticks < 20 && !adapter.advance(op); ticks++) orb.tick();
            System.out.println("advance completed=" + op.completed + " after " + ticks + " ticks: returned " + op.returned
                    + ", delivered " + op.delivered + ", slots " + orb.getInventory());
            orb.tick();
            System.out.println("slot 0 after one more tick: " + orb.getInventory().getStackInSlot(0));
        });
        System.out.println("built-in TierCraftingAdapter.recognizes at the orb: " + new TierCraftingAdapter().recognizes(level, pos));
    }

    private static ItemStack stack(String spec) {
        String[] s = spec.split("=");
        return new ItemStack(Item.byId(s[0]), s.length > 1 ? Integer.parseInt(s[1]) : 1);
    }
}
