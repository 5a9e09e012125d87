// Stand-in for Forge 47's net.minecraftforge.client.event.RenderLivingEvent: fired when a living entity is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class RenderLivingEvent<T extends LivingEntity, M extends EntityModel<T>> extends Event {
    private final LivingEntity entity;

    protected RenderLivingEvent(LivingEntity entity) {
        this.entity = entity;
    }

    /**
     * Has no renderer, pose stack or partial tick, unlike Forge's.
     */
    public LivingEntity getEntity() { return entity; }

    /** Before the entity is drawn; canceling skips drawing it. */
    @Cancelable
    public static class Pre<T extends LivingEntity, M extends EntityModel<T>> extends RenderLivingEvent<T, M> {
        public Pre(LivingEntity entity) {
            super(entity);
        }
    }
}
