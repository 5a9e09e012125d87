// Stand-in for Minecraft 1.20.1's net.minecraft.core.Holder: a registered value with its key and tags.
// Only the tags are kept: nothing reads the key.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        @Override
        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        /** bindTags: the stand-in's tag data */
        public void bindTag(TagKey<T> tag) { tags.add(tag); }
    }
}
