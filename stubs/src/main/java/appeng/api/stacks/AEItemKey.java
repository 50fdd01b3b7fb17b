// Stand-in for AE2's AEItemKey.
package appeng.api.stacks;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record AEItemKey(Item item) implements AEKey {
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack.getItem());
    }

    public ItemStack toStack(int count) { return new ItemStack(item, count); }

    @Override
    public String toString() { return item.toString(); }
}
