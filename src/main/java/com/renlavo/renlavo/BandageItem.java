/*
 * Healing item built on HealingItem. Through its overridden hooks it reports a heal amount of 3.0,
 * a 40-tick use and its own tooltip key.
 */
package com.renlavo.renlavo;

import net.minecraft.world.item.Item;

public class BandageItem extends HealingItem {

    public BandageItem() {
        super(new Item.Properties().m_41487_(4));
    }

    @Override
    protected float healAmount() { return 3.0f; }

    @Override
    protected int useDuration() { return 40; }

    @Override
    protected String descriptionKey() {
        return "item.renlavo.bandage.desc";
    }
}
