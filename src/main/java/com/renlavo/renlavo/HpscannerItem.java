package com.renlavo.renlavo;

import net.minecraft.world.item.Item;

/**
 * HP scanner: carried in a hand or the inventory, it shows nearby health (see HpScannerOverlay).
 */
public class HpscannerItem extends Item {
    public HpscannerItem() {
        super(new Properties());
    }
}
