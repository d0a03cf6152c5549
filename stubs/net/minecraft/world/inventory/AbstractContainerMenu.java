// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, the carried stack and
// moving stacks between slots as shift-click does.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    // slots
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    // addSlot
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    // addDataSlot
    protected DataSlot m_38895_(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public List<DataSlot> getDataSlots() {
        return dataSlots;
    }

    // broadcastChanges: the client's copy is made when the menu opens (ServerPlayer.openMenu)
    public void m_38946_() {
    }

    // removed
    public void m_6877_(Player player) {
    }

    // getCarried, setCarried
    public ItemStack m_142621_() {
        return carried;
    }

    public void m_142503_(ItemStack stack) {
        this.carried = stack;
    }

    // stillValid
    public abstract boolean m_6875_(Player player);

    // quickMoveStack
    public abstract ItemStack m_7648_(Player player, int index);

    // moveItemStackTo: first tops up stacks of the same item, then fills one empty slot that takes it
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int step = reverse ? -1 : 1;
        int first = reverse ? end - 1 : start;
        // Minecraft tests isStackable here, which also excludes damaged items; this stub checks
        // only the stack size limit.
        if (stack.getMaxStackSize() > 1) {
            for (int i = first; i >= start && i < end && !stack.m_41619_(); i += step) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.isSameItemSameTags(stack, there)) {
                    int max = slot.getMaxStackSize(stack);
                    int added = Math.min(stack.getCount(), max - there.getCount());
                    if (added > 0) {
                        there.grow(added);
                        stack.m_41774_(added);
                        slot.m_6654_();
                        moved = true;
                    }
                }
            }
        }
        for (int i = first; i >= start && i < end && !stack.m_41619_(); i += step) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.mayPlace(stack)) {
                slot.m_5852_(stack.split(slot.getMaxStackSize(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
