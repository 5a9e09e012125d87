// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: health, attributes, effects, damage
// (with hurt immunity and Forge's LivingHurtEvent / LivingDamageEvent / LivingDeathEvent / LivingDropsEvent), death
// ticks, item use and simple falling.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    protected static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private float absorptionAmount;
    protected boolean dead;
    /** deathTime */
    public int f_20919_;
    /** hurtTime */
    public int f_20916_;
    /** lastHurt: the amount of the hit that started the hurt immunity */
    protected float f_20898_;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(this.m_21233_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Only two attributes are added here, where the game also adds knockback resistance, armor
        // and armor toughness.
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    // ---- health ----

    /** getHealth */
    public float m_21223_() { return this.f_19804_.m_135370_(DATA_HEALTH_ID); }

    public float getHealth() { return m_21223_(); }

    /** setHealth */
    public void m_21153_(float health) { this.f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, m_21233_()))); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    public float getMaxHealth() { return m_21233_(); }

    /** heal */
    public void m_5634_(float amount) {
        // Posts no LivingHealEvent, which in Forge can change or cancel the amount.
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    /** getAbsorptionAmount */
    public float m_6103_() { return absorptionAmount; }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }

    // ---- attributes ----

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance i = attributes.m_22146_(attribute);
        // An attribute the entity lacks gives its default here, where the game throws
        // IllegalArgumentException.
        return i == null ? attribute.m_22082_() : i.m_22135_();
    }

    // ---- effects ----

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    /** addEffect(effect, source) */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        // There is no canBeAffected check and no MobEffectEvent.Added, unlike the game.
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_19478_(this, attributes, effect.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (old.m_19558_(effect)) {
            old.m_19544_().m_6385_(this, attributes, oldAmp);
            old.m_19544_().m_19478_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // No MobEffectEvent.Remove is posted, though in Forge that event can cancel the removal.
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        effect.m_6385_(this, attributes, inst.m_19564_());
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public boolean hasEffect(MobEffect effect) { return m_21023_(effect); }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    /** The client copy takes the server's effects as they are. */
    public void setEffectsFrom(Collection<MobEffectInstance> effects) {
        activeEffects.clear();
        for (MobEffectInstance e : effects) activeEffects.put(e.m_19544_(), new MobEffectInstance(e));
    }

    /** tickEffects */
    protected void m_21217_() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(inst.m_19544_()) != inst) continue;
            if (!inst.m_19552_(this, () -> {})) m_21195_(inst.m_19544_());
        }
    }

    // ---- equipment ----

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getArmorSlots */
    public abstract Iterable<ItemStack> m_6168_();

    /** getMainArm */
    public abstract HumanoidArm m_5737_();

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack getMainHandItem() { return m_21205_(); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack getOffhandItem() { return m_21206_(); }

    /** broadcastBreakEvent(EquipmentSlot) */
    public void m_21166_(EquipmentSlot slot) {
        // Armor runs from FEET at 49 to HEAD at 52, whereas the game sends HEAD 49, CHEST 50, LEGS
        // 51 and FEET 52.
        m_9236_().m_7605_(this, (byte) (47 + slot.ordinal()));
    }

    /** broadcastBreakEvent(InteractionHand) */
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    // ---- item use ----

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start start = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(start) || start.getDuration() <= 0) return;
        this.useItem = stack;
        this.useItemRemaining = start.getDuration();
        this.usedHand = hand;
        // The off-hand bit 2 is never set, unlike the game.
        setLivingEntityFlag(1, true);
    }

    /** isUsingItem */
    public boolean m_6117_() { return !useItem.m_41619_(); }

    /** getUseItem */
    public ItemStack m_21211_() { return useItem; }

    /** getUseItemRemainingTicks */
    public int m_21212_() { return useItemRemaining; }

    /** stopUsingItem */
    public void m_5810_() {
        setLivingEntityFlag(1, false);
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    /** releaseUsingItem */
    public void m_21253_() {
        if (!useItem.m_41619_()) {
            if (!MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining))) {
                useItem.m_41674_(m_9236_(), this, useItemRemaining);
            }
        }
        m_5810_();
    }

    /** updatingUsingItem */
    protected void m_142106_() {
        if (!m_6117_()) return;
        if (ItemStack.m_41656_(m_21120_(usedHand), useItem)) {
            this.useItem = m_21120_(usedHand);
            LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
            // A cancelled Tick event keeps the count here, while Forge sets it to -1, so the count
            // never reaches zero.
            if (!MinecraftForge.EVENT_BUS.post(tick)) useItemRemaining = tick.getDuration();
            if (useItemRemaining > 0) useItem.m_41731_(m_9236_(), this, useItemRemaining);
            // Items used on release complete here too, where the game leaves them to
            // releaseUsingItem.
            if (m_6117_() && --useItemRemaining == 0 && !m_9236_().f_46443_) m_8095_();
        } else {
            m_5810_();
        }
    }

    /** completeUsingItem */
    protected void m_8095_() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_21253_();
            return;
        }
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish finish = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(finish);
        result = finish.getResultStack();
        if (result != useItem) m_21008_(usedHand, result);
        if (!m_9236_().f_46443_) m_9236_().m_7605_(this, (byte) 9);
        m_5810_();
    }

    protected void setLivingEntityFlag(int bit, boolean on) {
        byte b = this.f_19804_.m_135370_(DATA_LIVING_ENTITY_FLAGS);
        this.f_19804_.m_135381_(DATA_LIVING_ENTITY_FLAGS, (byte) (on ? b | bit : b & ~bit));
    }

    /** eat */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // Only shrinks the stack, where the game also plays a sound and applies the food's
        // effects.
        if (stack.m_41614_()) {
            if (!(this instanceof Player p) || !p.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return stack;
    }

    // ---- damage and death ----

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Lacks the game's creative-player bypass and its fire immunity check.
        return m_213877_() || m_20147_() && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No LivingAttackEvent, shield blocking, knockback or totem check, unlike the game.
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (this.f_19802_ > 10) {
            // still immune from the last hit: only what exceeds it lands
            if (amount <= this.f_20898_) return false;
            m_6475_(source, amount - this.f_20898_);
            this.f_20898_ = amount;
        } else {
            this.f_20898_ = amount;
            this.f_19802_ = 20;
            m_6475_(source, amount);
            this.f_20916_ = 10;
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: Forge's LivingHurtEvent may change or cancel the amount; absorption takes its part, then
     *  LivingDamageEvent may cancel what is left for health */
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        // No armor or Resistance reduction comes first, unlike the game.
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        // A listener's LivingDamageEvent amount is ignored, where Forge applies it to health.
        if (MinecraftForge.EVENT_BUS.post(new LivingDamageEvent(this, source, afterAbsorption))) return;
        if (afterAbsorption != 0.0F) m_21153_(m_21223_() - afterAbsorption);
    }

    /** die */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        this.dead = true;
        m_6668_(source);
        m_9236_().m_7605_(this, (byte) 3);
        m_20124_(Pose.DYING);
    }

    /** dropAllDeathLoot: drops captured and handed to Forge's LivingDropsEvent */
    protected void m_6668_(DamageSource source) {
        captureDrops(new ArrayList<>());
        // The game also drops loot-table items and experience.
        m_5907_();
        Collection<ItemEntity> drops = captureDrops(null);
        // The event gets no drops list, unlike Forge, whose listeners can edit it.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this))) {
            for (ItemEntity e : drops) m_9236_().m_7967_(e);
        }
    }

    /** dropEquipment */
    protected void m_5907_() {
    }

    /** tickDeath */
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** jumpFromGround (public in the stand-in: the server calls it when a client reports a jump) */
    public void m_6135_() {
        Vec3 v = m_20184_();
        // A fixed 0.42, where the game adds the block jump factor, Jump Boost and a sprint push.
        m_20334_(v.x, 0.42, v.z);
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    @Override
    public void m_7822_(byte event) {
        if (event == 60) {
            for (int i = 0; i < 20; i++) {
                m_9236_().m_7106_(ParticleTypes.POOF, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
            }
        } else {
            super.m_7822_(event);
        }
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        this.f_20884_ = f_20883_;
        this.f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        m_142106_();
        if (!m_9236_().f_46443_) m_21217_();
        if (m_21224_()) m_6153_();
        // The game runs aiStep every tick on both sides, players included.
        if (!m_9236_().f_46443_ && !(this instanceof Player)) m_8107_();
    }

    /** aiStep: falls and slides (server side, non-player entities) */
    public void m_8107_() {
        Vec3 v = m_20184_();
        if (!m_20068_()) v = v.m_82520_(0, -0.08, 0);
        m_20256_(v);
        m_6478_(MoverType.SELF, v);
        // Ignores the friction of the block underfoot, such as ice, unlike the game.
        float friction = m_20096_() ? 0.546F : 0.91F;
        Vec3 after = m_20184_();
        m_20334_(after.x * friction, after.y * 0.98, after.z * friction);
    }

    // ---- NBT ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The game also saves effects, attributes and the hurt and death timers.
        tag.m_128350_("Health", m_21223_());
        tag.m_128350_("AbsorptionAmount", absorptionAmount);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        this.absorptionAmount = tag.m_128457_("AbsorptionAmount");
    }
}
