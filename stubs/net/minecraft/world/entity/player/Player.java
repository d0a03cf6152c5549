// Stand-in for Minecraft's Player: inventory, held items, creative mode, the way it faces,
// the messages it was shown, and dropping items.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final List<Component> messages = new ArrayList<>();
    private ItemStack offhand = ItemStack.f_41583_;
    private boolean creative;
    private Direction direction = Direction.NORTH;
    @Nullable
    public AbstractContainerMenu containerMenu;

    protected Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            offhand = stack;
        }
    }

    // displayClientMessage
    public void m_5661_(Component message, boolean actionBar) {
        // The actionBar flag is ignored, and every message goes into one list, while Minecraft
        // shows action-bar messages above the hotbar instead of in chat.
        messages.add(message);
    }

    public List<Component> getMessages() {
        return messages;
    }

    // isCreative
    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    // addItem
    public boolean m_36356_(ItemStack stack) {
        return inventory.add(stack);
    }

    // drop: the stack falls to the ground where the player stands
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        // The item is placed 1.5 above the player's feet with no throw motion, while Minecraft
        // throws it forward from just below eye level.
        ItemEntity item = new ItemEntity(m_9236_(), getX(), getY() + 1.5, getZ(), stack);
        m_9236_().addFreshEntity(item);
        return item;
    }

    // openMenu: only a server player opens menus
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }
}
