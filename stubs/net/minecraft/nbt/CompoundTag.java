// Stand-in for Minecraft's CompoundTag: named values (int, boolean, string, nested tags).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    // putString, put, putBoolean, putInt
    public void m_128359_(String key, String value) {
        tags.put(key, value);
    }

    public Tag m_128365_(String key, Tag value) {
        Object old = tags.put(key, value);
        return old instanceof Tag t ? t : null;
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, value);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, value);
    }

    // contains
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    // getInt, getBoolean, getString: the type's zero value when absent
    public int m_128451_(String key) {
        return tags.get(key) instanceof Integer i ? i : 0;
    }

    public boolean m_128471_(String key) {
        // Here only a value stored with putBoolean reads as true. In Minecraft, any nonzero
        // numeric tag does, such as one stored with putInt(key, 1).
        return Boolean.TRUE.equals(tags.get(key));
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof String s ? s : "";
    }

    // getCompound
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList: empty unless the list holds tags of the given type
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() {
        return 10;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // This prints Java's map form, key=value, not Minecraft's SNBT text.
        return tags.toString();
    }
}
