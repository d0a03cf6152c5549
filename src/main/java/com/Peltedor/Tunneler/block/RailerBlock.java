/*
 * A horizontally facing block with an ACTIVE on/off state that owns a RailerBlockEntity holding
 * items, fuel and a route. Right-click handling branches on the held item. The starter key toggles
 * ACTIVE, first buying fuel with redstone when the block is stopped and empty. A written book
 * titled "route.code" has its pages joined into text for loadRouteFromString. Any other item opens
 * the entity's menu, but only while stopped. Per-tick work is handed to RailerBlockEntity.tick,
 * and breaking spills the handler's slots and may drop the block itself.
 */
package com.Peltedor.Tunneler.block;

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

public class RailerBlock extends HorizontalDirectionalBlock implements EntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public RailerBlock() {
        // The light function gives level 15 while ACTIVE is true and 0 otherwise, so a running
        // railer glows.
        super(BlockBehaviour.Properties.m_284310_().m_60978_(3.5F)
                .m_60953_(s -> s.m_61143_(ACTIVE) ? 15 : 0));
        // The default state faces NORTH and is inactive; placement below changes only FACING, so a
        // new block always starts stopped.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ACTIVE, false));
    }

    /**
     * Joins every page in order with no separator, so the last token of one page runs straight
     * into the first token of the next. A book without a tag yields "", which loadRouteFromString
     * then has to reject or accept.
     */
    private static String extractBookPlainText(ItemStack writtenBook) {
        CompoundTag tag = writtenBook.m_41783_();
        if (tag == null) return "";

        // 8 = 字符串标签类型
        ListTag pages = tag.m_128437_("pages", 8);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < pages.size(); i++) {
            String raw = pages.m_128778_(i);

            // Strips every double quote, so a stored page "\"F3\"" contributes F3; quotes meant to
            // be part of the route text are lost as well.
            raw = raw.replace("\"", "");

            sb.append(raw);
        }

        return sb.toString();
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is set. Otherwise each tick hands a
        // RailerBlockEntity to the static tick method, and other entity types are ignored.
        return level.f_46443_ ? null : (beLevel, pos, beState, be) -> {
            if (be instanceof RailerBlockEntity railer) {
                RailerBlockEntity.tick(beLevel, pos, beState, railer);
            }
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The constructor's default state sets both properties, which relies on both being
        // registered here.
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RailerBlockEntity(pos, state);
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // Every slot's stack is dropped as it stands, empty ones included, and only when f_46443_
        // is false.
        if (blockEntity instanceof RailerBlockEntity tb && !level.f_46443_) {

            NonNullList<ItemStack> drops = NonNullList.m_122779_();
            for (int i = 0; i < tb.getItemHandler().getSlots(); i++) {
                drops.add(tb.getItemHandler().getStackInSlot(i));
            }
            Containers.m_19010_(level, pos, drops);
        }

        // The block item drops only for a TieredItem whose tier value is at least Tiers.STONE's.
        // Bare hands or a non-tiered item such as shears leave correctTool false, so nothing
        // drops.
        boolean correctTool = false;

        if (tool.m_41720_() instanceof TieredItem tieredItem) {
            correctTool = tieredItem.m_43314_().m_6604_() >= Tiers.STONE.m_6604_();
        }

        if (correctTool) {
            m_49840_(level, pos, new ItemStack(this));
        }

        super.m_6240_(level, player, pos, state, blockEntity, tool);
    }
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // This early SUCCESS means all of the logic below runs only when f_46443_ is false.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof RailerBlockEntity tb) {
            ItemStack held = player.m_21120_(hand);

            // === 1) 钥匙启动 ===
            if (held.m_41720_() == ModItems.STARTER_KEY.get()) {
                boolean isActive = state.m_61143_(ACTIVE);
                // Fuel is bought only when switching on with fuel at or below 0, and one redstone
                // sets it to FUEL_PER_REDSTONE. Leftover fuel starts the block for free, and
                // switching off never consumes anything. Without redstone the state stays
                // unchanged.
                if (!isActive && tb.getFuel() <= 0) {
                    if (!tb.consumeRedstone()) {
                        player.m_5661_(Component.m_237115_("message.tunneler.no_redstone"), true);
                        return InteractionResult.SUCCESS;
                    }
                    tb.setFuel(RailerBlockEntity.FUEL_PER_REDSTONE);
                }
                level.m_7731_(pos, state.m_61124_(ACTIVE, !isActive), 3);
                player.m_5661_(Component.m_237115_(!isActive ? "message.railer.on" : "message.railer.off"), true);
                return InteractionResult.SUCCESS;
            }

            // === 2) 手持 .code 书本：整本传入路线解析（带标题校验） ===
            if (held.m_41720_() == Items.f_42615_) {
                if (be instanceof RailerBlockEntity tbe) {
                    boolean ok = false;
                    CompoundTag tag = held.m_41783_();
                    if (tag == null) {
                        player.m_5661_(Component.m_237115_("message.tunneler.book.no_title"), true);
                    } else {
                        String title = tag.m_128461_("title");
                        // The title must equal "route.code" exactly. A missing tag and a wrong
                        // title give different messages, and neither consumes the book.
                        if (!"route.code".equals(title)) {
                            player.m_5661_(Component.m_237115_("message.tunneler.book.bad_title"), true);
                        } else {
                            String content = extractBookPlainText(held);
                            ok = tbe.loadRouteFromString(content);
                            if (ok) {
                                player.m_5661_(Component.m_237115_("message.tunneler.route_loaded"), true);
                            } else {
                                player.m_5661_(Component.m_237115_("message.tunneler.book.bad_format"), true);
                            }
                        }
                    }
                    // Only a successful load in non-m_7500_ mode takes one book and returns a
                    // blank one. If m_36356_ fails, the blank book is dropped instead.
                    if (ok && !player.m_7500_()) {
                        held.m_41774_(1);
                        // 返还一本空白书，背包满时掉落在地
                        ItemStack blank = new ItemStack(Items.f_42614_);
                        if (!player.m_36356_(blank)) player.m_36176_(blank, false);
                    }
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }

            // === 3) 其他情况：未运行时打开菜单，运行中则提示 ===
            if (!state.m_61143_(ACTIVE)) {
                NetworkHooks.openScreen((ServerPlayer) player, tb.getMenuProvider(), pos);
            } else {
                player.m_5661_(Component.m_237115_("message.railer.running"), true);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
