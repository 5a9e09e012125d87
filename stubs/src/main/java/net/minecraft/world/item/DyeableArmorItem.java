// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.DyeableArmorItem: leather armor with a colour.
package net.minecraft.world.item;

public class DyeableArmorItem extends ArmorItem {
    public DyeableArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(material, type, properties);
    }

    /** getColor: the display colour in NBT, else leather brown */
    public int m_41121_(ItemStack stack) {
        var tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("display") && tag.m_128469_("display").m_128441_("color")) {
            return tag.m_128469_("display").m_128451_("color");
        }
        return 10511680;
    }
}
