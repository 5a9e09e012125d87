package com.renlavo.renlavo;

import net.minecraft.world.item.Item;

/**
 * Icon-only item for the pills; stacks to one.
 */
public class PillsIconItem extends Item {
    public PillsIconItem() {
        // Stack size 1; this class adds no behaviour beyond the base item.
        super(new Properties().m_41487_(1));
    }
}
