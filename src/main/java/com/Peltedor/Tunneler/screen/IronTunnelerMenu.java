/*
 * Container menu for the iron tunneler block: it binds the block entity found at the given
 * position, adds that entity's handler slots and then the player's inventory and hotbar, and
 * mirrors the entity's fuel in a data slot. Shift-click moving depends on that slot order, because
 * indices below the handler's slot count are treated as block entity slots. The data slot is
 * refreshed in m_38946_ and read by the screen through getFuelLevel.
 */
package com.Peltedor.Tunneler.screen;

import com.Peltedor.Tunneler.block.IronTunnelerBlockEntity;
import com.Peltedor.Tunneler.menu.ModMenuTypes;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class IronTunnelerMenu extends AbstractContainerMenu {
    private final IronTunnelerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    /**
     * Registered with m_38895_ at the end of the constructor; getFuelLevel reads its value.
     */
    private final DataSlot fuelData = DataSlot.m_39401_();

    public static final int COAL_SLOT_INDEX = 0;   // fuel slot
    public static final int UPGRADE_SLOT_INDEX = 1;   // upgrade slot

    public IronTunnelerMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        this(id, playerInv, playerInv.f_35978_.m_9236_(), buf.m_130135_());
    }

    public IronTunnelerMenu(int id, Inventory playerInv, Level level, BlockPos pos) {
        super(ModMenuTypes.IRON_TUNNELER_MENU.get(), id);
        this.access = ContainerLevelAccess.m_39289_(level, pos);

        // create inventory slots
        BlockEntity be = level.m_7702_(pos);
        // If no iron tunneler block entity is at pos, no block slots are added and blockEntity
        // stays null, which makes m_7648_ return an empty stack and leaves the fuel data
        // untouched.
        if (be instanceof IronTunnelerBlockEntity tunneler) {
            this.blockEntity = tunneler;
            IItemHandler handler = tunneler.getItemHandler();

            this.m_38897_(new SlotItemHandler(handler, COAL_SLOT_INDEX, 26, 1));
            this.m_38897_(new SlotItemHandler(handler, UPGRADE_SLOT_INDEX, 62, 1));

            // storage slots
            for(int i = 0; i < IronTunnelerBlockEntity.STORAGE_SIZE; i++) {
                // Storage slots are laid out nine per row at 18 px spacing from (8, 50); for
                // example i = 10 goes to x = 26, y = 68, and its handler index is STORAGE_START +
                // 10.
                int x = 8 + (i % 9) * 18;
                int y = 50 + (i / 9) * 18;
                this.m_38897_(new SlotItemHandler(handler, IronTunnelerBlockEntity.STORAGE_START + i, x, y));
            }
        } else {
            this.blockEntity = null;
        }

        // main inventory (3 rows * 9 cols, starting at y=117)
        int invX = 8;
        int invY = 117;
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // The main grid uses inventory indices 9 to 35, so row 2, col 8 maps to index 35
                // at (152, 153); indices 0 to 8 are added next as the hotbar.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, invX + col * 18, invY + row * 18));
            }
        }
        // hotbar (y=175)
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 175));
        }

        m_38895_(this.fuelData);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // Where f_46443_ is false, a non-empty stack from m_142621_ is given to the player with
        // m_36176_ and then cleared, so the menu does not keep a second copy.
        if (!player.m_9236_().f_46443_) {
            ItemStack carried = this.m_142621_();
            if (!carried.m_41619_()) {
                player.m_36176_(carried, false);
                this.m_142503_(ItemStack.f_41583_);
            }
        }
    }

    @Override
    public void m_38946_() {
        super.m_38946_();

        if (blockEntity != null) {
            fuelData.m_6422_(blockEntity.getFuel());
        }
    }

    public int getFuelLevel() {
        return fuelData.m_6501_();
    }

    @Override
    public boolean m_6875_(Player player) {
        // Valid only while the block entity at pos is still the instance captured at construction
        // and the m_20275_ value to the block's centre is no more than 64.0.
        return access.m_39299_((level, pos) -> level.m_7702_(pos) == blockEntity &&
                player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (blockEntity == null) return ItemStack.f_41583_;
        ItemStack original = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);

        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            original = stackInSlot.m_41777_();
            // Relies on the handler's slots having been added before the player's slots.
            int containerSize = blockEntity.getItemHandler().getSlots();

            // block entity into player
            if (index < containerSize) {
                if (!this.m_38903_(stackInSlot, containerSize, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }

            // player into block entity
            } else {
                // Player stacks of the two fuel items go only to slot 0, the two upgrade items
                // only to slot 1, and anything else into the storage range from index 2 up to
                // containerSize; if the target range can take nothing, an empty stack is returned.
                if (stackInSlot.m_41720_() == Items.f_42413_ ||
                    stackInSlot.m_41720_() == Items.f_42414_) {
                    if (!this.m_38903_(stackInSlot, IronTunnelerMenu.COAL_SLOT_INDEX, IronTunnelerMenu.COAL_SLOT_INDEX + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                } else if (stackInSlot.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get() ||
                           stackInSlot.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get()) {
                    if (!this.m_38903_(stackInSlot, IronTunnelerMenu.UPGRADE_SLOT_INDEX, IronTunnelerMenu.UPGRADE_SLOT_INDEX + 1, false)) {
                        return ItemStack.f_41583_;
                    }
                } else {
                    if (!this.m_38903_(stackInSlot, IronTunnelerMenu.UPGRADE_SLOT_INDEX + 1,
                                                                containerSize, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }

            // An emptied source slot is set to the empty stack; otherwise m_6654_ is called on it
            // after its stack has been reduced in place, and the pre-move copy is returned.
            if (stackInSlot.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return original;
    }
}
