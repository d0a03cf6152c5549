/*
 * Links a tunneler block entity's item handler and a player's inventory in one container menu, and
 * carries the machine's fuel value to the screen. The constructor adds the machine slots first
 * (redstone, upgrade, then storage) and the player's slots after them. Menu indices below the
 * handler's slot count are therefore machine slots, and the shift-click routing depends on that
 * order. Each m_38946_ call copies getFuel() into fuelData, which getFuelLevel reads for the
 * screen's energy icon.
 */
package com.Peltedor.Tunneler.screen;

import com.Peltedor.Tunneler.block.TunnelerBlockEntity;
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

public class TunnelerMenu extends AbstractContainerMenu {
    private final TunnelerBlockEntity blockEntity;
    private final ContainerLevelAccess access;
    private final DataSlot fuelData = DataSlot.m_39401_();
    public static final int REDSTONE_SLOT_INDEX = 0;
    public static final int UPGRADE_SLOT_INDEX = 1;

    // 给客户端用的构造函数
    public TunnelerMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // Reads the block position from the buffer and resolves it in the player's own level, so
        // whoever opens the menu must write that position first.
        this(id, playerInv, playerInv.f_35978_.m_9236_(), buf.m_130135_());
    }

    public TunnelerMenu(int id, Inventory playerInv, Level level, BlockPos pos) {
        super(ModMenuTypes.TUNNELER_MENU.get(), id);
        this.access = ContainerLevelAccess.m_39289_(level, pos);
        BlockEntity be = level.m_7702_(pos);
        // When there is no TunnelerBlockEntity at pos, blockEntity stays null and no machine slots
        // are added. The player slots then start at menu index 0, and m_7648_ refuses every move.
        if (be instanceof TunnelerBlockEntity tunneler) {
            this.blockEntity = tunneler;
            IItemHandler handler = tunneler.getItemHandler(); // 获取方块实体里的仓库

            // 添加红石槽位
            this.m_38897_(new SlotItemHandler(handler, REDSTONE_SLOT_INDEX, 26, 1));

            // 添加升级槽位
            this.m_38897_(new SlotItemHandler(handler, UPGRADE_SLOT_INDEX, 62, 1));

            // 添加 3x9 的隧道仓库槽位 (索引变成 2 到 28)
            for (int i = 0; i < TunnelerBlockEntity.STORAGE_SIZE; ++i) {
                // Nine slots per row at 18-pixel spacing; storage slot i = 10 lands at x = 8 + 1 *
                // 18 = 26, y = 50 + 1 * 18 = 68.
                int x = 8 + (i % 9) * 18;
                int y = 50 + (i / 9) * 18;
                this.m_38897_(new SlotItemHandler(handler, TunnelerBlockEntity.STORAGE_START + i, x, y));
            }
        } else {
            this.blockEntity = null;
        }

        // 玩家自己的 3x9 物品栏
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory indices 9 to 35 fill the three rows; row 1, column 2 is index 20,
                // drawn at x 44, y 135.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 117 + row * 18));
            }
        }

        // 玩家自己的快捷栏
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 175));
        }

        this.m_38895_(fuelData);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player); // 先执行父类的关闭逻辑

        // The carried stack is dropped only when f_46443_ is false, and only if it is not empty.
        if (!player.m_9236_().f_46443_) {
            // 获取玩家当前拿在鼠标上的东西
            ItemStack carried = this.m_142621_();

            // 如果有东西，就把它掉落在玩家位置
            if (!carried.m_41619_()) {
                player.m_36176_(carried, false);
                this.m_142503_(ItemStack.f_41583_); // 清空鼠标上的物品
            }
        }
    }

    @Override
    public void m_38946_() {
        super.m_38946_();
        if (blockEntity != null) {
            // 将方块实体中的数值同步到客户端 DataSlot
            fuelData.m_6422_(blockEntity.getFuel());
        }
    }

    // 供屏幕类读取燃料等级
    public int getFuelLevel() {
        // Returns the value last stored in fuelData, so the screens see the machine's fuel only as
        // often as m_38946_ copies it in.
        return this.fuelData.m_6501_();
    }

    // 判断玩家是否还能打开这个界面（比如玩家离方块太远了应该关掉）
    @Override
    public boolean m_6875_(Player player) {
        // Stays open only while the block entity at pos is this same instance and the player is
        // within 64.0 of the block's centre. Identity is compared with ==, so a replaced block
        // closes the menu; the centre is found by adding 0.5 to each coordinate.
        return access.m_39299_((lvl, pos) -> lvl.m_7702_(pos) == blockEntity
                && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
    }

    // 实现 Shift-Click 物品快速移动逻辑
    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        // Without a block entity the index ranges below would not match the slots, so no move is
        // made.
        if (this.blockEntity == null) return ItemStack.f_41583_;

        ItemStack original = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(pIndex);

        if (slot != null && slot.m_6657_()) {
            ItemStack stackInSlot = slot.m_7993_();
            // original is a copy taken before merging, so the returned stack shows what the slot
            // held, not what is left in it.
            original = stackInSlot.m_41777_();

            // 仓库大小 (从方块实体动态获取)
            int containerSize = this.blockEntity.getItemHandler().getSlots();

            // 情况 1：机器仓库里的物品，往玩家背包里移
            if (pIndex < containerSize) {
                // 尝试合并到玩家背包 (反向=true)
                if (!this.m_38903_(stackInSlot, containerSize, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            }
            // 情况 2：玩家背包里的物品
            else {
                // Routes by item. Items.f_42451_ goes only to the slot at REDSTONE_SLOT_INDEX, and
                // both upgrades go only to UPGRADE_SLOT_INDEX, with no fall-back to storage when
                // that slot is full. Anything else goes to storage, and no move between the
                // player's own rows and hotbar is offered.
                if (stackInSlot.m_41720_() == Items.f_42451_) {
                    if (!this.m_38903_(stackInSlot, REDSTONE_SLOT_INDEX, REDSTONE_SLOT_INDEX + 1, false)) return ItemStack.f_41583_;
                } else if (stackInSlot.m_41720_() == ModItems.TUNNELER_UPGRADE_MK1.get() || stackInSlot.m_41720_() == ModItems.TUNNELER_UPGRADE_MK2.get()) {
                    if (!this.m_38903_(stackInSlot, UPGRADE_SLOT_INDEX, UPGRADE_SLOT_INDEX + 1, false)) return ItemStack.f_41583_;
                } else {
                    // 其他物品放入仓库槽位 [2, containerSize)
                    if (!this.m_38903_(stackInSlot, TunnelerBlockEntity.STORAGE_START, containerSize, false)) {
                        return ItemStack.f_41583_;
                    }
                }
            }

            // After merging, a source slot that is now empty is set to the empty stack; otherwise
            // m_6654_ is called on the partly moved slot.
            if (stackInSlot.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }

        return original;
    }
}
