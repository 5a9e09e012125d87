// Stand-in for Forge 47's net.minecraftforge.event.entity.EntityLeaveLevelEvent: an entity left a level.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityLeaveLevelEvent extends EntityEvent {
    public EntityLeaveLevelEvent(Entity entity) {
        super(entity);
    }
}
