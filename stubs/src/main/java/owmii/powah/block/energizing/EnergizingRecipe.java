// Stand-in for Powah's energizing recipe: its inputs and its result.
package owmii.powah.block.energizing;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record EnergizingRecipe(List<ItemStack> inputs, ItemStack result) {
}
