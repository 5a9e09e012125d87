// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: a damage type with the
// entity that caused it and the one that hit directly.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** getEntity: who caused it */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: what hit */
    public Entity m_7640_() { return directEntity; }

    /** getMsgId */
    public String m_19385_() { return type.m_203334_().msgId(); }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203656_(tag); }
    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
