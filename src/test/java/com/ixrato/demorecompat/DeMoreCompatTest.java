package com.ixrato.demorecompat;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.crafting.IPatternDetails;
import appeng.api.stacks.*;
import com.fish_dan_.data_energistics.api.crafting.packaged.PackagedMachineOperation;
import com.fish_dan_.data_energistics.api.entrypoint.*;
import com.ixrato.demorecompat.mixin.DeMoreCompatMixinPlugin;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.loading.LoadingModList;
import org.junit.jupiter.api.*;
import owmii.powah.block.energizing.*;

class DeMoreCompatTest {
    static final ResourceLocation ENERGIZING = ResourceLocation.fromNamespaceAndPath("powah", "energizing");
    static final Item IRON = Item.byId("minecraft:iron_ingot"), GOLD = Item.byId("minecraft:gold_ingot"), STEEL = Item.byId("powah:steel_energized");
    static final String CLEAR = "[EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY]";
    static String both, none;
    final ServerLevel level = new ServerLevel();
    final BlockPos pos = new BlockPos(0, 64, 0);
    final EnergizingOrbTile orb = new EnergizingOrbTile(List.of(new RecipeHolder<>(ENERGIZING,
            new EnergizingRecipe(List.of(new ItemStack(IRON, 2), new ItemStack(GOLD, 1)), new ItemStack(STEEL, 2)))));
    final PowahEnergizingAdapter adapter = new PowahEnergizingAdapter();
    final IPatternDetails steel = () -> List.of(new GenericStack(new AEItemKey(STEEL), 2));

    { level.setBlockEntity(pos, orb); }

    @BeforeAll
    static void launch() throws Exception {
        both = launch("powah,avaritia");
        none = launch("");
    }

    static String launch(String mods) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "net.neoforged.fml.loading.StandInLauncher", "target/classes", mods,
                "powah:steel_energized=2", "minecraft:iron_ingot=2", "minecraft:gold_ingot=1").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    static void has(String out, String line) { assertTrue(out.contains(line), out); }

    static KeyCounter counter(Item item, long amount) {
        KeyCounter counter = new KeyCounter();
        counter.add(new AEItemKey(item), amount);
        return counter;
    }

    CompoundTag prepare(IPatternDetails details, KeyCounter... totals) {
        return adapter.prepare(level, pos, Direction.UP, ENERGIZING, details, totals);
    }

    @Test
    void modLoadsWithAndWithoutPowah() {
        has(both, "constructed @Mod(\"de_more_compat\") com.ixrato.demorecompat.DePowahCompat");
        has(none, "constructed @Mod(\"de_more_compat\")");
        has(both, "EnergizingOrbTileRecipeResetMixin 应用=true");
        has(none, "EnergizingOrbTileRecipeResetMixin 应用=false");
        has(none, "skipped entrypoint com.ixrato.demorecompat.PowahCompatPlugin: needs [powah]");
    }

    @Test
    void builtinAvaritiaAdapterDisabledOnlyWithAvaritia() {
        has(both, "recognizes at the orb: false");
        has(none, "recognizes at the orb: true");
    }

    @Test
    void staleRecipeClearedAfterOperation() {
        has(both, "returned {powah:steel_energized=2}, delivered {minecraft:iron_ingot=2, minecraft:gold_ingot=1}");
        has(both, "slot 0 after one more tick: EMPTY");
    }

    @Test
    void mixinsGatedByModPresence() {
        DeMoreCompatMixinPlugin plugin = new DeMoreCompatMixinPlugin();
        String powah = "a.EnergizingOrbTileRecipeResetMixin", avaritia = "a.DisableBuiltinAvaritiaAdapterMixin";
        LoadingModList.of(Set.of("powah"));
        assertTrue(plugin.shouldApplyMixin("t", powah));
        assertFalse(plugin.shouldApplyMixin("t", avaritia));
        LoadingModList.of(Set.of("avaritia"));
        assertFalse(plugin.shouldApplyMixin("t", powah));
        assertTrue(plugin.shouldApplyMixin("t", avaritia));
        assertTrue(plugin.shouldApplyMixin("t", "a.XEnergizingOrbTileRecipeResetMixin"));
    }

    @Test
    void entrypointNeedsPowahAndRegistersAdapter() {
        assertArrayEquals(new String[] {"powah"}, PowahCompatPlugin.class.getAnnotation(DataEnergisticsEntrypoint.class).requiredMods());
        DataEnergisticsRegistry registry = new DataEnergisticsRegistry();
        new PowahCompatPlugin().register(registry);
        assertInstanceOf(PowahEnergizingAdapter.class, registry.packagedCrafting().get(0));
    }

    @Test
    void adapterIdentifiesOrbAndRecipe() {
        BlockPos empty = new BlockPos(1, 64, 0);
        assertEquals("de_more_compat:powah_energizing", adapter.id().toString());
        assertEquals(Set.of(ENERGIZING), adapter.recipeTypes());
        assertTrue(adapter.recognizes(level, pos) && !adapter.recognizes(level, empty));
        assertTrue(adapter.supportsRecipe(level, pos, ENERGIZING, null));
        assertFalse(adapter.supportsRecipe(level, pos, ResourceLocation.fromNamespaceAndPath("powah", "reactor"), null));
        assertFalse(adapter.supportsRecipe(level, empty, ENERGIZING, null));
        assertFalse(adapter.supportsReusableInputs());
        assertEquals(1, adapter.batchCapacity(level, pos, Direction.UP, ENERGIZING, steel, null, 64));
    }

    @Test
    void prepareFillsInputSlots() {
        CompoundTag tag = prepare(steel, counter(IRON, 2), counter(GOLD, 1));
        assertEquals("[EMPTY, 2 minecraft:iron_ingot, 1 minecraft:gold_ingot, EMPTY, EMPTY, EMPTY, EMPTY]", orb.getInventory().toString());
        assertEquals(2, tag.getInt("input_count"));
    }

    @Test
    void prepareRefusesAndLeavesOrbUntouched() {
        KeyCounter iron = counter(IRON, 1);
        assertNull(adapter.prepare(new ServerLevel(), pos, Direction.UP, ENERGIZING, steel, new KeyCounter[] {iron}));
        assertNull(prepare(steel, iron, new KeyCounter()));
        assertNull(prepare(steel));
        assertNull(prepare(steel, iron, iron, iron, iron, iron, iron, iron));
        assertNull(prepare(List::of, iron));
        assertEquals(CLEAR, orb.getInventory().toString());
        orb.getInventory().setStackInSlot(0, new ItemStack(STEEL, 1));
        assertNull(prepare(steel, iron));
        orb.getInventory().clear();
        orb.getInventory().setStackInSlot(2, new ItemStack(GOLD, 1));
        assertNull(prepare(steel, iron));
        assertNull(prepare(steel, iron, iron));
        assertEquals("[EMPTY, EMPTY, 1 minecraft:gold_ingot, EMPTY, EMPTY, EMPTY, EMPTY]", orb.getInventory().toString());
    }

    @Test
    void advanceCompletesOnceOutputAppears() {
        PackagedMachineOperation op = new PackagedMachineOperation(level, pos, prepare(steel, counter(IRON, 2), counter(GOLD, 1)));
        assertFalse(adapter.advance(op));
        orb.tick();
        assertTrue(adapter.advance(op));
        assertEquals("{powah:steel_energized=2}", op.returned.toString());
        assertEquals("{minecraft:iron_ingot=2, minecraft:gold_ingot=1}", op.delivered.toString());
        assertEquals(CLEAR, orb.getInventory().toString());
        assertTrue(op.completed && op.changes == 1);
    }

    @Test
    void advanceWaitsWithoutValidOutputOrOrb() {
        CompoundTag tag = prepare(steel, counter(IRON, 2));
        orb.getInventory().setStackInSlot(0, new ItemStack(GOLD, 2));
        assertFalse(adapter.advance(new PackagedMachineOperation(level, pos, tag)));
        orb.getInventory().setStackInSlot(0, new ItemStack(STEEL, 2));
        assertFalse(adapter.advance(new PackagedMachineOperation(level, pos, new CompoundTag())));
        assertFalse(adapter.advance(new PackagedMachineOperation(new ServerLevel(), pos, tag)));
        assertTrue(adapter.advance(new PackagedMachineOperation(level, pos, tag)));
    }
}
