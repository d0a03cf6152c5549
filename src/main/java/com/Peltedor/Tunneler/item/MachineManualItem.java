/*
 * Item that, when used, opens the machine manual menu for the player; the menu is opened only
 * where level.f_46443_ is false, and the held stack is returned either way.
 */
package com.Peltedor.Tunneler.item;

import com.Peltedor.Tunneler.screen.MachineManualMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * <h3>{@link MachineManualItem}</h3>
 *
 * <p>Right-clicking this item opens the Machine Manual page screen.</p>
 */
public class MachineManualItem extends Item {

    public MachineManualItem(Properties props) {
        // The properties get m_41487_(1) applied before they are passed up, so every instance of
        // this item is built with that setting.
        super(props.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (!level.f_46443_) {
            // The provider's factory builds a MachineManualMenu from the window id and inventory,
            // and its title is the translatable key item.tunneler.machine_manual.
            player.m_5893_(new SimpleMenuProvider(
                    (id, inv, playerIn) -> new MachineManualMenu(id, inv),
                    Component.m_237115_("item.tunneler.machine_manual")));
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
