/*
 * Builds one instance of each of the four custom potions when the class loads. When the Potion
 * register event fires, it hands those same objects to the registry, so the public fields hold
 * exactly the registered instances.
 */
package com.renlavo.renlavo;

import net.minecraft.potion.Potion;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * 自定义药水效果总入口（Forge 1.12.2 注册模型：RegistryEvent.Register<Potion>）。
 * 各药水类自带 setRegistryName（renlavo: 命名空间），这里静态初始化后登记。
 */
@Mod.EventBusSubscriber(modid = RenlaVo.MODID)
public class ModPotions {

    public static final Potion BLEEDING = new BleedingPotion();
    public static final Potion SHOCK    = new ShockPotion();
    public static final Potion ADRENALINE = new AdrenalinePotion();
    public static final Potion STUN = new StunPotion();

    @SubscribeEvent
    public static void registerPotions(RegistryEvent.Register<Potion> event) {
        event.getRegistry().register(BLEEDING);
        event.getRegistry().register(SHOCK);
        event.getRegistry().register(ADRENALINE);
        event.getRegistry().register(STUN);
    }
}
