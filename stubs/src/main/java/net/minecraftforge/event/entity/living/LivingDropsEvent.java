// Stand-in for Forge 47's net.minecraftforge.event.entity.living.LivingDropsEvent: a dying entity's drops.
// Canceling it keeps the drops out of the world.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDropsEvent extends LivingEvent {
    /**
     * Carries no drops list, unlike Forge's getDrops.
     */
    public LivingDropsEvent(LivingEntity entity) {
        super(entity);
    }
}
