// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.entity.EntityTypeTest: a typed entity filter.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    /** forClass */
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> cls) {
        return new EntityTypeTest<>() {
            @Override
            public T m_141992_(B entity) { return cls.isInstance(entity) ? cls.cast(entity) : null; }

            @Override
            public Class<? extends B> m_142225_() { return cls; }
        };
    }

    /** tryCast */
    T m_141992_(B entity);

    /** getBaseClass */
    Class<? extends B> m_142225_();
}
