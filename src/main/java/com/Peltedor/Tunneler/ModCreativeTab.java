/*
 * Registers one creative-mode tab under the "tunneler" namespace through a Forge deferred
 * register. The builder gets a supplier of a starter key stack, a translatable title and a lambda
 * that fills the tab. Because all three are lambdas, the ModItems and ModBlocks registry objects
 * are only resolved with .get() when the tab is built or filled, not when this class loads.
 */
package com.Peltedor.Tunneler;

import com.Peltedor.Tunneler.world.ModBlocks;
import com.Peltedor.Tunneler.world.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTab {
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "tunneler");

    /**
     * The tab's registry id is "main" within the namespace given to TABS, and MAIN resolves to the
     * built tab only after registration.
     */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () ->
            CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.STARTER_KEY.get()))
                    .m_257941_(Component.m_237115_("itemGroup.tunneler")) // 对应语言Key
                    .m_257501_((pParameters, pOutput) -> {

                        // Entries are added in call order, so moving a line here moves that item
                        // in the tab; each .get() needs its registry object to be registered
                        // already.
                        pOutput.m_246326_(ModItems.STARTER_KEY.get());   // 起始钥匙

                        // 工具
                        pOutput.m_246326_(ModItems.DRILL.get());         // 钻头
                        pOutput.m_246326_(ModItems.IRON_DRILL.get());

                        // 轨道与供电
                        pOutput.m_246326_(ModItems.TRACK.get());         // 铁轨
                        pOutput.m_246326_(ModItems.POWER_SUPPLY.get());  // 分电盒

                        // 核心升级件
                        pOutput.m_246326_(ModItems.TUNNELER_UPGRADE_MK1.get()); // 模块MK1
                        pOutput.m_246326_(ModItems.TUNNELER_UPGRADE_MK2.get()); // 模块MK2

                        pOutput.m_246326_(ModItems.BUILDER_CORE.get());  // 建筑核心
                        pOutput.m_246326_(ModItems.MINER_CORE.get());    // 采矿核心

                        // 说明书
                        pOutput.m_246326_(ModItems.MACHINE_MANUAL.get());

                        // 方块
                        pOutput.m_246326_(ModBlocks.TUNNELER.get());
                        pOutput.m_246326_(ModBlocks.RAILER.get());

                        pOutput.m_246326_(ModBlocks.IRON_TUNNELER.get());

                        pOutput.m_246326_(ModBlocks.TORCH_MARKER.get());
                        pOutput.m_246326_(ModBlocks.RAILER_MARKER.get());
                    })
                    .m_257652_()
    );
}
