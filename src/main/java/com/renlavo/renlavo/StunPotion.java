/*
 * Defines a harmful effect whose tick check always passes, so its action runs on every check.
 * Outside the func_72995_K case, and subject to the player and NPC config switches, it re-adds
 * three other effects, damps velocity and clears a creature's path. Static helpers keep per-UUID
 * maps of spawned armor-stand seats and anchor positions. ensureSeat fills both maps, while
 * removeSeat and takeAnchor each clear only their own, so ending a stun fully needs both calls.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.config.RenlaVoConfig;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.MobEffects;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * 击晕：服务端每 tick 施加缓慢 / 虚弱 / 挖掘疲劳，压住移动并清空寻路。
 *   玩家       —— 受 config stunEnabled 控制
 *   NPC        —— 受 config npcStunEnabled 控制
 *   其余实体   —— 一律击晕
 * 另管理击晕时骑乘的隐形盔甲架坐垫与击晕开始位置（锚点）。
 */
public class StunPotion extends Potion {

    public StunPotion() {
        super(/*isBadEffect=*/true, 0x666677); // 灰紫
        func_76390_b("potion.stun");
        setRegistryName("renlavo", "stun");
        func_76399_b(0, 0);
    }

    @Override
    public String func_76393_a() {
        return "potion.stun";
    }

    @SideOnly(Side.CLIENT)
    public boolean func_76400_d() {
        return false; // 不显示状态图标
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }

    @Override
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        if (entity.field_70170_p.field_72995_K) return;
        if (entity instanceof EntityPlayer && !RenlaVoConfig.isStunEnabled()) return;
        if (NpcCompat.isNpc(entity) && !RenlaVoConfig.isNpcStunEnabled()) return;

        // 缓慢、虚弱、挖掘疲劳，并压住水平移动、清零竖直速度与摔落距离
        entity.func_70690_d(new PotionEffect(MobEffects.field_76421_d, 40, 6, false, false));
        // Each of the three effects is re-added with a 40-tick duration on every pass, so they
        // stay topped up while the stun runs.
        entity.func_70690_d(new PotionEffect(MobEffects.field_76437_t, 40, 1, false, false));
        entity.func_70690_d(new PotionEffect(MobEffects.field_76419_f, 40, 4, false, false));
        // Scaling by 0.1 on every tick decays horizontal speed quickly: 0.5 becomes 0.05 after one
        // tick and 0.005 after two.
        entity.field_70159_w *= 0.1;
        entity.field_70181_x = 0.0;
        entity.field_70179_y *= 0.1;
        entity.field_70143_R = 0.0F;
        entity.field_70160_al = false;

        if (entity instanceof EntityCreature) {
            ((EntityCreature) entity).func_70661_as().func_75499_g();
        }
    }

    // ── 击晕坐垫：一个隐形、无重力、无敌、静音的盔甲架，被击晕实体骑乘其上。
    private static final java.util.Map<java.util.UUID, net.minecraft.entity.item.EntityArmorStand>
            SEATS = new java.util.HashMap<java.util.UUID, net.minecraft.entity.item.EntityArmorStand>();
    /** 锚点（击晕开始时的位置） */
    private static final java.util.Map<java.util.UUID, net.minecraft.util.math.Vec3d>
            ANCHORS = new java.util.HashMap<java.util.UUID, net.minecraft.util.math.Vec3d>();

    /** 该实体是否有击晕坐垫 */
    public static boolean hasSeat(java.util.UUID id) {
        // A seat that has died but was not removed still counts as present until ensureSeat or
        // removeSeat drops it.
        return SEATS.containsKey(id);
    }

    /** 确保实体正骑着击晕坐垫（坐垫缺失或已死亡时重新生成） */
    public static void ensureSeat(EntityLivingBase entity) {
        if (entity.field_70170_p.field_72995_K) return;
        java.util.UUID id = entity.func_110124_au();
        net.minecraft.entity.item.EntityArmorStand seat = SEATS.get(id);
        // A seat with field_70128_L set is dropped and replaced, so a killed seat is respawned on
        // the next call.
        if (seat == null || seat.field_70128_L) {
            SEATS.remove(id);
            // 经 NBT 设定位置、静止、朝向，以及 Marker / NoBasePlate
            seat = new net.minecraft.entity.item.EntityArmorStand(entity.field_70170_p);
            net.minecraft.nbt.NBTTagCompound nbt = new net.minecraft.nbt.NBTTagCompound();
            net.minecraft.nbt.NBTTagList apos = new net.minecraft.nbt.NBTTagList();
            apos.func_74742_a(new net.minecraft.nbt.NBTTagDouble(entity.field_70165_t));
            apos.func_74742_a(new net.minecraft.nbt.NBTTagDouble(entity.field_70163_u));
            apos.func_74742_a(new net.minecraft.nbt.NBTTagDouble(entity.field_70161_v));
            nbt.func_74782_a("Pos", apos);
            net.minecraft.nbt.NBTTagList amot = new net.minecraft.nbt.NBTTagList();
            amot.func_74742_a(new net.minecraft.nbt.NBTTagDouble(0)); amot.func_74742_a(new net.minecraft.nbt.NBTTagDouble(0)); amot.func_74742_a(new net.minecraft.nbt.NBTTagDouble(0));
            nbt.func_74782_a("Motion", amot);
            net.minecraft.nbt.NBTTagList aro = new net.minecraft.nbt.NBTTagList();
            aro.func_74742_a(new net.minecraft.nbt.NBTTagFloat(entity.field_70177_z));
            aro.func_74742_a(new net.minecraft.nbt.NBTTagFloat(0));
            nbt.func_74782_a("Rotation", aro);
            nbt.func_74757_a("Marker", true);
            nbt.func_74757_a("NoBasePlate", true);
            // All NBT values go in through a single func_70020_e call, before the flag setters run
            // and before the seat is added to the world.
            seat.func_70020_e(nbt);
            seat.func_82142_c(true);
            seat.func_184224_h(true);
            seat.func_189654_d(true);
            seat.func_174810_b(true);
            seat.func_184211_a("renlavo_stun_seat");
            entity.field_70170_p.func_72838_d(seat);
            SEATS.put(id, seat);
            // 记录击晕开始时的位置
            ANCHORS.putIfAbsent(id, new net.minecraft.util.math.Vec3d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v));
        }
        // The mount call also runs for a reused seat whenever func_184218_aH() is false.
        if (!entity.func_184218_aH()) entity.func_184205_a(seat, true);
    }

    /** 取消击晕时销毁坐垫。 */
    public static void removeSeat(java.util.UUID id) {
        net.minecraft.entity.item.EntityArmorStand seat = SEATS.remove(id);
        // Only the seat is destroyed here; the anchor stays in ANCHORS until takeAnchor is called.
        if (seat != null) seat.func_70106_y();
    }

    /** 取出并清除锚点 */
    public static net.minecraft.util.math.Vec3d takeAnchor(java.util.UUID id) {
        // Returns null when no anchor was stored, and removes the entry so each anchor is handed
        // out once.
        return ANCHORS.remove(id);
    }
}
