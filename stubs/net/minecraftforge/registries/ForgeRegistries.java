// Stand-in for Forge's ForgeRegistries: the registries the mod registers into.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only four registries exist here, unlike Forge, which offers many more.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = create("block");
    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = create("block_entity_type");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");

    private static <V> IForgeRegistry<V> create(String name) {
        ResourceKey<Registry<V>> key = ResourceKey.createRegistryKey(new ResourceLocation(name));
        return ForgeRegistry.of(key);
    }
}
