// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag; saved to and read from NBT.
package net.minecraft.world.item;

import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    // isEmpty
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    // getItem
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    // shrink
    public void m_41774_(int amount) {
        setCount(count - amount);
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    // copy
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack copy = m_41777_();
        copy.setCount(count);
        return copy;
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        m_41774_(n);
        return part;
    }

    // getTag
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) {
        this.tag = tag;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        // Minecraft saves Count as a byte; this stub writes it as an int, and of reads it back as
        // an int, so a saved count is not cut down to a byte here.
        out.m_128405_("Count", getCount());
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        // The stub registry gives null for an unknown id, which is why the EMPTY branch exists;
        // Forge's item registry gives air instead.
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) {
            stack.tag = in.m_128469_("tag").copy();
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + m_41720_();
    }
}
