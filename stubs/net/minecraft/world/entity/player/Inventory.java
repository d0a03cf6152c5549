// Stand-in for Minecraft's Inventory: a player's 36 slots (0-8 the hotbar) and the selected one.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    // player
    public final Player f_35978_;
    /**
     * Only the 36 main slots are held, so getContainerSize gives 36; Minecraft's inventory also
     * counts armor and offhand, 41 slots in all.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.f_41583_);
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public void setChanged() {
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    // merges into stacks of the same item, then takes the first empty slot; true when all fitted
    public boolean add(ItemStack stack) {
        for (ItemStack there : items) {
            if (!there.m_41619_() && ItemStack.isSameItemSameTags(there, stack)) {
                int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.split(stack.getCount()));
            }
        }
        return stack.m_41619_();
    }

    public Component getDisplayName() {
        return Component.m_237115_("container.inventory");
    }
}
