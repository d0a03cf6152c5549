/*
 * Defines a horizontally facing machine block whose active flag also sets its light level, 10 when
 * active and 0 otherwise, backed by an IronTunnelerBlockEntity that holds fuel, items and a route.
 * Using the block with the starter key toggles ACTIVE, first burning coal for fuel when switching
 * on with none left. Using a written book titled route.code loads its page text as a route, and
 * any other use opens the menu, but only while inactive. Ticking is passed to the entity's static
 * tick, and breaking the block drops its stored items, plus the block itself when mined with a
 * stone-tier tool or better.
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

public class IronTunnelerBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public IronTunnelerBlock() {
        // 设定基础属性：硬度3.5
        super(BlockBehaviour.Properties.m_284310_().m_60978_(3.5f)
                // 设置发光规则：如果 active 为 true，发光等级 10
                .m_60953_(state -> state.m_61143_(ACTIVE) ? 10 : 0));
        // The default state faces NORTH and is inactive, so a freshly placed block gives no light
        // until the key turns it on.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    /**
     * Returns an empty string when the book has no tag; otherwise every double quote is stripped
     * from each page and the pages are joined with no separator, so pages "A1" and "B2" give A1B2.
     */
    private static String extractBookPlainText(ItemStack writtenBook) {
        CompoundTag tag = writtenBook.m_41783_();
        if (tag == null) return "";

        ListTag pages = tag.m_128437_("pages", 8);

        // 去掉每页中的引号后直接拼接原串
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            String raw = pages.m_128778_(i);
            raw = raw.replace("\"", "");
            sb.append(raw);
        }
        return sb.toString();
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned when f_46443_ is set, and the shared ticker only calls tick when
        // the entity really is an IronTunnelerBlockEntity.
        return level.f_46443_ ? null : (pLevel, pPos, pState, pBlockEntity) -> {
            if (pBlockEntity instanceof IronTunnelerBlockEntity tunneler) {
                IronTunnelerBlockEntity.tick(pLevel, pPos, pState, tunneler);
            }
        };
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the m_61124_ calls on FACING and ACTIVE
        // elsewhere in this class would fail.
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING is set from the placement context; ACTIVE keeps its default of false.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new IronTunnelerBlockEntity(pos, state);
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // 1. 处理内部物品掉落
        if (blockEntity instanceof IronTunnelerBlockEntity tb && !level.f_46443_) {
            // Every slot is copied, empty ones included, and the whole list is spilled at the
            // block position before super removes the block entity.
            NonNullList<ItemStack> drops = NonNullList.m_122779_();
            for(int i=0; i < tb.getItemHandler().getSlots(); i++){
                drops.add(tb.getItemHandler().getStackInSlot(i));
            }
            Containers.m_19010_(level, pos, drops);
        }

        // 2. 检查是否使用了有效工具（石镐及以上），如果是，掉落方块
        // 这样铁镐挖掘(Tier 2)可以掉落，而空手(None)挖掘不掉落
        boolean correctTool = false;
        // 使用 instanceof 检查是否为分级工具
        if (tool.m_41720_() instanceof TieredItem tieredItem) {
            // A tiered tool qualifies when its tier level is at least stone's, so wood gives no
            // block drop while stone and iron do; any non-tiered item, including an empty hand,
            // leaves correctTool false.
            correctTool = tieredItem.m_43314_().m_6604_() >= Tiers.STONE.m_6604_();
        }

        if (correctTool) {
            Block.m_49840_(level, pos, new ItemStack(this));
        }

        // 调用 super 确保方块移除
        super.m_6240_(level, player, pos, state, blockEntity, tool);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All work below runs only when f_46443_ is false, which also makes the later cast to
        // ServerPlayer valid.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof IronTunnelerBlockEntity tb) {
            ItemStack held = player.m_21120_(hand);

            // Case 1: 使用钥匙 (开关逻辑)
            if (held.m_41720_() == ModItems.STARTER_KEY.get()) {
                boolean isActive = state.m_61143_(ACTIVE);

                // Fuel is checked only when switching on; switching off always succeeds. If no
                // coal can be consumed, the state is left unchanged and only a message is shown.
                if (!isActive && tb.getFuel() <= 0) {
                    // 尝试烧煤炭
                    if (tb.consumeCoal()) {
                        // Fuel is set rather than added, which is safe here because this branch
                        // only runs when fuel is zero or below.
                        tb.setFuel(IronTunnelerBlockEntity.FUEL_PER_COAL);
                    } else {
                        player.m_5661_(Component.m_237115_("message.tunneler.no_fuel"), true);
                        return InteractionResult.SUCCESS;
                    }
                }

                // 切换状态
                level.m_7731_(pos, state.m_61124_(ACTIVE, !isActive), 3);
                // The message uses the state from before the toggle, so a block that was active
                // reports off.
                player.m_5661_(Component.m_237115_(isActive ? "message.tunneler.off" : "message.tunneler.on"), true);

                return InteractionResult.SUCCESS;
            }

            // Case 2: 导入路线书（written_book -> writable_book）
            if (held.m_41720_() == Items.f_42615_) {
                if (be instanceof IronTunnelerBlockEntity tbe) {
                    boolean ok = false;
                    CompoundTag tag = held.m_41783_();
                    if (tag == null) {
                        player.m_5661_(Component.m_237115_("message.tunneler.book.no_title"), true);
                    } else {
                        String title = tag.m_128461_("title");
                        // The title must equal route.code exactly, case included; any other title
                        // rejects the book without reading its pages.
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

                    // 返还可书写的书
                    if (ok && !player.m_7500_()) {
                        held.m_41774_(1);
                        ItemStack blank = new ItemStack(Items.f_42614_);
                        if (!player.m_36356_(blank)) {
                            player.m_36176_(blank, false);
                        }
                    }
                    return InteractionResult.SUCCESS;
                }
                return InteractionResult.PASS;
            }

            // Case 3: GUI（仅在关闭时允许打开）
            // 运行中禁止打开GUI
            if (!state.m_61143_(ACTIVE)) {
                NetworkHooks.openScreen((ServerPlayer) player, tb.getMenuProvider(), pos);
            } else {
                player.m_5661_(Component.m_237115_("message.tunneler.running"), true);
            }
            return InteractionResult.SUCCESS;

        }
        // PASS is returned when no IronTunnelerBlockEntity is found at this position, leaving the
        // interaction unhandled.
        return InteractionResult.PASS;
    }
}
