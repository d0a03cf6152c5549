// Stand-in for Minecraft's IntegerProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private IntegerProperty(String name, List<Integer> values) {
        super(name, values);
    }

    // create
    public static IntegerProperty m_61631_(String name, int min, int max) {
        // Unchecked; Minecraft throws unless 0 <= min < max.
        return new IntegerProperty(name, IntStream.rangeClosed(min, max).boxed().toList());
    }
}
