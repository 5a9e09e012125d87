/*
 * Healing item built with m_41487_(2) that adds 10 health over a use of 100 and supplies its own
 * description key.
 */
package com.renlavo.renlavo;

import net.minecraft.world.item.Item;

public class MedkitItem extends HealingItem {

    public MedkitItem() {
        super(new Item.Properties().m_41487_(2));
    }

    @Override
    protected float healAmount() {
        return 10.0f;
    }

    @Override
    protected int useDuration() {
        return 100;
    }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.medkit.desc";
    }
}
