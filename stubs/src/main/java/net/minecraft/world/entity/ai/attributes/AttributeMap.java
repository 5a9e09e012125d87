// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's attributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Attribute a : supplier.attributes()) instances.put(a, supplier.m_22250_(a));
    }

    /** getInstance */
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }
}
