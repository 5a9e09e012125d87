// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializer: copies values for the client.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public interface EntityDataSerializer<T> {
    /** copy */
    T m_7020_(T value);

    static <T> EntityDataSerializer<T> of(UnaryOperator<T> copier) {
        return copier::apply;
    }
}
