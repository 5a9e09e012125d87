// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (with Forge's client extensions hook):
// a status effect with its category, colour and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * A status effect with its category, colour and attribute modifiers. In the game, this class's
 * isDurationEffectTick and applyEffectTick carry the regeneration, poison, wither and hunger
 * logic. Here the first always returns false and the second is empty, so no effect acts per tick
 * unless a subclass overrides them.
 */
public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private Object effectRenderer;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
        if (FMLEnvironment.dist == Dist.CLIENT) {
            initializeClient(properties -> this.effectRenderer = properties);
        }
    }

    /** Forge: the client's icon and visibility hooks */
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
    }

    /** Forge: what initializeClient handed over */
    public Object getEffectRendererInternal() { return effectRenderer; }

    /** getCategory */
    public MobEffectCategory m_19483_() { return category; }

    /** getColor */
    public int m_19484_() { return color; }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) { return false; }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this.toString(), amount, operation));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) inst.m_22120_(e.getValue().m_22209_());
        }
    }

    /** addAttributeModifiers */
    public void m_19478_(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = map.m_22146_(e.getKey());
            if (inst != null) {
                AttributeModifier m = e.getValue();
                inst.m_22120_(m.m_22209_());
                inst.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22214_() + " " + amplifier,
                        m.m_22218_() * (amplifier + 1), m.m_22217_()));
            }
        }
    }
}
