/*
 * Defines a horizontally facing tunneler block whose ACTIVE flag switches its light between 15 and
 * 0, and which hands fuel, item and route state to a TunnelerBlockEntity that it creates and
 * ticks. Right-clicking with the starter key toggles ACTIVE, first refuelling from one redstone
 * when fuel is at or below zero. Right-clicking with a written book titled "route.code" passes its
 * page text to the entity as a route. Any other interaction opens the config screen, but only
 * while the block is inactive. When harvested, the stored items scatter, and the block itself
 * drops only for a tiered tool of stone tier or better.
 */
package com.Peltedor.Tunneler.block;

import javax.annotation.Nullable;

import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class TunnelerBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * ACTIVE drives the light function in the constructor and gates both the key toggle and the
     * config screen in m_6227_.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public TunnelerBlock() {
        // The light function reads ACTIVE from each state, giving 15 when true and 0 when false.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(3.5f)
                .m_60953_(s -> s.m_61143_(ACTIVE) ? 15 : 0));
        // The default state faces NORTH and is inactive; both properties must stay registered in
        // m_7926_ for these m_61124_ calls to apply.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    @SuppressWarnings("null")
    private static String extractBookPlainText(ItemStack writtenBook) {
        CompoundTag tag = writtenBook.m_41783_();
        // A stack with no tag yields "", which loadRouteFromString then receives as the route
        // text.
        if (tag == null)
            return "";
        // 8 = string tag type
        ListTag pages = tag.m_128437_("pages", 8);
        StringBuilder sb = new StringBuilder();
        // Pages are joined with no separator, so pages "AB" and "CD" give "ABCD"; a route split
        // across pages must break cleanly at page ends.
        for (int i = 0; i < pages.size(); i++) {
            String raw = pages.m_128778_(i);
            // Every double quote is removed, so a page stored as "\"F3\"" becomes F3, but quotes
            // meant as route text are lost as well.
            raw = raw.replace("\"", "");
            sb.append(raw);
        }
        return sb.toString();
    }

    @SuppressWarnings("null")
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level level, 
            BlockState state,
            BlockEntityType<T> type) {
        // No ticker is returned while f_46443_ is true; the lambda ignores the type argument and
        // checks instanceof, so tick runs only on a TunnelerBlockEntity.
        return level.f_46443_ ? null
                : (beLevel, pos, beState, be) -> {
                    if (be instanceof TunnelerBlockEntity tunneler) {
                        TunnelerBlockEntity.tick(beLevel, pos, beState, tunneler);
                    }
                };
    }

    @Override
    protected void m_7926_(@SuppressWarnings("null") StateDefinition.Builder<Block, BlockState> builder) {
        // Any new state property must be added here, or states built with it will not accept it.
        builder.m_61104_(FACING, ACTIVE);
    }

    @SuppressWarnings("null")
    @Override
    public BlockState m_5573_(@SuppressWarnings("null") BlockPlaceContext context) {
        // FACING comes from the context's m_8125_ direction passed through m_122424_, while ACTIVE
        // keeps its default of false.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(@SuppressWarnings("null") BlockPos pos, @SuppressWarnings("null") BlockState state) {
        return new TunnelerBlockEntity(pos, state);
    }

    // drop
    @Override
    public void m_6240_(
            Level level, 
            Player player, 
            @SuppressWarnings("null") BlockPos pos, 
            @SuppressWarnings("null") BlockState state,
            BlockEntity blockEntity, 
            @SuppressWarnings("null") ItemStack tool) {
        
        // Contents drop only when f_46443_ is false and the entity is a TunnelerBlockEntity; every
        // slot is copied in order, empty stacks included.
        if (blockEntity instanceof TunnelerBlockEntity tb && !level.f_46443_) {
            NonNullList<ItemStack> drops = NonNullList.m_122779_();
            for (int i = 0; i < tb.getItemHandler().getSlots(); i++) {
                drops.add(tb.getItemHandler().getStackInSlot(i));
            }
            Containers.m_19010_(level, pos, drops);
        }
        // The block's own drop is decided separately from its contents: a bare hand or a
        // non-tiered item drops only the stored items.
        boolean correctTool = false;
        @SuppressWarnings("null")
        Item item = tool.m_41720_();     
        if (item instanceof TieredItem tieredItem) {
            // The tool's tier m_6604_ value must be at least that of Tiers.STONE, so a Tiers.STONE
            // tool compares equal and passes.
            correctTool = tieredItem.m_43314_().m_6604_() >= Tiers.STONE.m_6604_();
        }
        if (correctTool) {
            @SuppressWarnings("null")
            ItemStack dropStack = new ItemStack(this);
            m_49840_(level, pos, dropStack);
        }

        // The parent call still runs after the custom drops, whatever tool was used.
        super.m_6240_(level, player, pos, state, blockEntity, tool);
    }

    // open gui / on off
    @Override
    public InteractionResult m_6227_(
            BlockState state, 
            Level level, 
            @SuppressWarnings("null") BlockPos pos,
            Player player, 
            InteractionHand hand, 
            BlockHitResult hit) {
        // Returning here means every branch below runs only where f_46443_ is false.
        if (level.f_46443_)
            return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof TunnelerBlockEntity tb) {
            
            @SuppressWarnings("null")
            ItemStack held = player.m_21120_(hand);

            // start key
            if (held.m_41720_() == ModItems.STARTER_KEY.get()) {
                boolean isActive = state.m_61143_(ACTIVE);
                // Fuel is checked only when starting; stopping leaves fuel untouched, and a start
                // with positive fuel consumes no redstone.
                if (!isActive) {
                    // start
                    if (tb.getFuel() <= 0) {
                        // With no redstone available, the message is shown and ACTIVE stays false.
                        if (!tb.consumeRedstone()) {
                            player.m_5661_(
                                    Component.m_237115_("message.tunneler.no_redstone"), 
                                    true
                            );
                            return InteractionResult.SUCCESS;
                        }
                        // Fuel is set to FUEL_PER_REDSTONE rather than added to it, which matches
                        // the branch only being entered when fuel is at or below zero.
                        tb.setFuel(TunnelerBlockEntity.FUEL_PER_REDSTONE);
                    }
                }
                // The toggle writes the opposite of the old value; the message reads the old
                // isActive, so a start reports "on".
                level.m_7731_(pos, state.m_61124_(ACTIVE, !isActive), 3);
                player.m_5661_(
                        Component.m_237115_(isActive ? "message.tunneler.off" : "message.tunneler.on"),
                        true
                );
                return InteractionResult.SUCCESS;
            }

            // a titled written book loads the dig route
            if (held.m_41720_() == Items.f_42615_) {
                
                if (be instanceof TunnelerBlockEntity tbe) {
                    boolean ok = false;
                    CompoundTag tag = held.m_41783_();
                    // A book with no tag is reported with the no_title message and nothing is
                    // loaded.
                    if (tag == null) {
                        player.m_5661_(
                                Component.m_237115_("message.tunneler.book.no_title"), 
                                true
                        );
                    } else {
                        String title = tag.m_128461_("title");
                        // The title must equal "route.code" exactly, so case or spacing
                        // differences are rejected.
                        if (!"route.code".equals(title)) {
                            player.m_5661_(
                                    Component.m_237115_("message.tunneler.book.bad_title"), 
                                    true
                            );
                        } else {
                            String content = extractBookPlainText(held);
                            // ok becomes true only when the entity accepts the parsed text.
                            ok = tbe.loadRouteFromString(content);
                            if (ok) {
                                player.m_5661_(
                                        Component.m_237115_("message.tunneler.route_loaded"), 
                                        true
                                );
                            } else {
                                player.m_5661_(
                                        Component.m_237115_("message.tunneler.book.bad_format"), 
                                        true
                                );
                            }
                        }
                    }
                    // On success, unless m_7500_ is true, one book is used up and one f_42614_
                    // item is given back; m_36176_ handles it when m_36356_ returns false.
                    if (ok && !player.m_7500_()) {
                        held.m_41774_(1);
                        
                        ItemStack blank = new ItemStack(Items.f_42614_);
                        if (!player.m_36356_(blank)) {
                            player.m_36176_(blank, false);
                        }
                    }
                    // SUCCESS is returned whether or not the route loaded, after the player has
                    // received the matching message.
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }

            // config screen only while not running
            if (!state.m_61143_(ACTIVE)) {
                
                // The screen opens with pos sent along; while ACTIVE is true the running message
                // is shown instead.
                NetworkHooks.openScreen((ServerPlayer) player, tb.getMenuProvider(), pos);
            } else {
                player.m_5661_(
                        Component.m_237115_("message.tunneler.running"), 
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }
        // PASS is returned when no TunnelerBlockEntity is found at pos.
        return InteractionResult.PASS;
    }
}
