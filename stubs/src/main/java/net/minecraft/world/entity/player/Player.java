// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: profile, inventory, abilities,
// food, Forge's forced pose and PlayerTickEvent, attacks and entity interaction, death drops.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private Pose forcedPose;
    /** containerMenu (null while no container is open) */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_);
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    public Inventory getInventory() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** Forge: setForcedPose */
    public void setForcedPose(Pose pose) { this.forcedPose = pose; }

    /** Forge: getForcedPose */
    public Pose getForcedPose() { return forcedPose; }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Sleeping gets 0.6 by 0.6 here, while Minecraft's Player uses a fixed 0.2 by 0.2 box for
        // sleeping and 0.6 by 0.6 for fall-flying and spin attack as well.
        return pose == Pose.SWIMMING || pose == Pose.SLEEPING ? EntityDimensions.m_20395_(0.6F, 0.6F)
                : pose == Pose.CROUCHING ? EntityDimensions.m_20395_(0.6F, 1.5F) : super.m_6972_(pose);
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_) foodData.m_38710_(this);
        updateSwimming();
        updatePlayerPose();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    private void updateSwimming() {
        if (m_6069_()) m_20282_(false);
    }

    protected void updatePlayerPose() {
        if (forcedPose != null) {
            m_20124_(forcedPose);
        } else if (!m_21224_()) {
            m_20124_(m_6069_() ? Pose.SWIMMING : m_6144_() ? Pose.CROUCHING : Pose.STANDING);
        }
    }

    /**
     * Minecraft's Player also reads the drowning, fall, fire and freeze damage game rules here;
     * this stub does not.
     */
    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    /**
     * Events 22, 23 and 43 reach the superclass here, whereas Minecraft's Player handles them
     * itself.
     */
    @Override
    public void m_7822_(byte event) {
        if (event == 9 && m_9236_().f_46443_) m_8095_();
        else super.m_7822_(event);
    }

    /** attack: hits with the attack-damage attribute plus the held item's main-hand modifiers */
    public void m_5706_(Entity target) {
        // Only the damage step is kept: no Forge attack event, attack-strength scaling, critical
        // or sweep hit, knockback or enchantment bonus, unlike Minecraft.
        ItemStack held = m_21205_();
        double damage = m_21133_(Attributes.f_22281_);
        for (AttributeModifier m : held.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_)) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) damage += m.m_22218_();
        }
        if (target.m_6469_(m_269291_().m_269075_(this), (float) damage) && target instanceof LivingEntity living) {
            if (!held.m_41619_()) held.m_41640_(living, this);
        }
    }

    /** interactOn: Forge's EntityInteract event, then the entity, then the held item */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, entity);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        InteractionResult r = entity.m_6096_(this, hand);
        if (r.m_19077_()) return r;
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            InteractionResult ir = stack.m_41647_(this, living, hand);
            if (ir.m_19077_()) return ir;
        }
        return InteractionResult.PASS;
    }

    /** drop(ItemStack, boolean): an item entity near the player, captured during death drops */
    public ItemEntity m_36176_(ItemStack stack, boolean dropAround) {
        if (stack.m_41619_()) return null;
        // No throw motion or pickup delay is set and dropAround is ignored, unlike Minecraft.
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 1.3, m_20189_(), stack);
        if (captureDrops() != null) captureDrops().add(e);
        else m_9236_().m_7967_(e);
        return e;
    }

    @Override
    protected void m_5907_() {
        // Curse-of-vanishing items are not destroyed first, as they are in Minecraft.
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) inventory.m_36071_();
    }

    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        foodData.m_38712_(stack);
        return super.m_5584_(level, stack);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return Arrays.asList(inventory.f_35975_.toArray(new ItemStack[0])); }

    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    public boolean m_6052_() { return true; }

    @Override
    public boolean m_6087_() { return !m_5833_(); }
}
