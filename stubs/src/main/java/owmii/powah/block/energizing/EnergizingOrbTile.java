// Stand-in for Powah's Energizing Orb block entity: slot 0 is the output, slots 1..6 the inputs.
package owmii.powah.block.energizing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;

public class EnergizingOrbTile extends BlockEntity {
    private final Inventory inventory = new Inventory();
    private final List<RecipeHolder<EnergizingRecipe>> recipes;
    private boolean containRecipe;
    private RecipeHolder<EnergizingRecipe> recipe;

    public EnergizingOrbTile(List<RecipeHolder<EnergizingRecipe>> recipes) { this.recipes = recipes; }

    public Inventory getInventory() { return inventory; }

    public void onSlotChanged(int slot) { checkRecipe(); }

    void checkRecipe() {
        List<String> present = new ArrayList<>();
        for (int s = 1; s < 7; s++) {
            if (!inventory.getStackInSlot(s).isEmpty()) present.add(inventory.getStackInSlot(s).toString());
        }
        for (RecipeHolder<EnergizingRecipe> r : recipes) {
            if (present.equals(r.value().inputs().stream().map(ItemStack::toString).toList())) {
                recipe = r;
                containRecipe = true;
                return;
            }
        }
        containRecipe = false;
    }

    public void tick() {
        if (recipe != null) {
            for (int s = 1; s < 7; s++) inventory.setStackInSlot(s, ItemStack.EMPTY);
            inventory.setStackInSlot(0, recipe.value().result());
        }
    }

    public static class Inventory {
        private final ItemStack[] slots = new ItemStack[7];

        Inventory() { clear(); }

        public ItemStack getStackInSlot(int slot) { return slots[slot]; }
        public void setStackInSlot(int slot, ItemStack stack) { slots[slot] = stack; }
        public void clear() { Arrays.fill(slots, ItemStack.EMPTY); }

        @Override
        public String toString() { return Arrays.toString(slots); }
    }
}
