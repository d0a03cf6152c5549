// Stand-in for Forge's SlotItemHandler: a menu slot backed by an item handler's slot.
package net.minecraftforge.items;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        // The backing container is null here, unlike Forge, which passes an empty container.
        super(null, index, xPosition, yPosition);
        this.itemHandler = itemHandler;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(slot, stack);
    }

    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(slot);
    }

    @Override
    public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(slot, stack);
        m_6654_();
    }

    @Override
    public void m_6654_() {
    }

    @Override
    public int getMaxStackSize() {
        return itemHandler.getSlotLimit(slot);
    }
}
