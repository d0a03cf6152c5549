/*
 * A container menu with no slots that backs the manual screen: any player may keep it open, and
 * shift-clicking moves nothing.
 */
package com.Peltedor.Tunneler.screen;

import com.Peltedor.Tunneler.menu.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

// 说明书菜单：没有槽位，只用来打开说明书界面
public class MachineManualMenu extends AbstractContainerMenu {

    public MachineManualMenu(int windowId, Inventory inv) {
        super(ModMenuTypes.MACHINE_MANUAL_MENU.get(), windowId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Returning the empty stack tells the quick-move loop that there is nothing more to move.
        return ItemStack.f_41583_;
    }
}
