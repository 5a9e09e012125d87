/*
 * Models a body left behind by a player or another LivingEntity: setCorpseData copies its name,
 * skin textures, equipment and optional Curios and cosmetic-armor lists into synced entity data,
 * and its items into a 54-slot loot container. Clicking starts a search handshake: m_6096_
 * registers it, onSearchHold counts it up, and onSearchRelease or the tick timeout cancels it.
 * Once it completes, m_7208_ opens the loot as a six-row ChestMenu, whose listener mirrors the
 * loot back onto the rendered equipment through refreshRenderSlots. Each tick pins the rotation;
 * where f_46443_ is false it also handles dragging, water buoyancy, falling, unburying, blood
 * decals and ground snapping, and then looted and age timers decide despawning. The bounding box
 * is a 1.8 by 0.6 body rotated by the synced yaw, flip and pose, and m_7380_/m_7378_ persist the
 * synced values, the loot and the searchedBy set.
 */
package com.renlavo.renlavo;

import com.renlavo.renlavo.client.RagdollState;
import com.renlavo.renlavo.config.RenlaVoConfig;
import com.google.common.collect.Iterables;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CorpseEntity extends LivingEntity implements MenuProvider {

    /**
     * Used by unbury to report a corpse for which no free spot could be found.
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger("RenlaVo-Corpse");

    /**
     * Ticks before snapToGround may check support again; set to 20 after a snap and 40 after a
     * shove, and counted down only while m_20096_() holds.
     */
    private int snapCooldown = 0;

    /**
     * Set to 30 on each tick water is found at, above or below the block position, then counted
     * down; while positive and airborne, the buoyancy branch of m_8119_ drives the vertical
     * velocity.
     */
    private int waterGrace = 0;

    /**
     * While positive and airborne, m_8119_ decrements it, scales horizontal velocity by 0.98 and
     * caps downward velocity at -12; set to 60 or 80 when a fall or shove starts.
     */
    private int dampedFallTicks = 0;

    /**
     * Unbury relocations since the body box was last free; unbury stops moving the corpse after 16
     * until the box clears again.
     */
    private int unburyMoves = 0;
    /**
     * Number of onSearchHold calls needed before a player counts as having searched the corpse.
     */
    private static final int SEARCH_TICKS = 80;
    /**
     * Players who finished a search: m_6096_ opens the loot for them directly, the set is saved as
     * SearchedBy, and the looted despawn timer needs it non-empty.
     */
    private final Set<UUID> searchedBy = new HashSet<>();
    /**
     * Players with a search in progress; searchTicks and searchLastHold hold entries for the same
     * ids and are cleared together with them.
     */
    private final Set<UUID> searching = new HashSet<>();
    private final Map<UUID, Integer> searchTicks = new HashMap<>();
    /**
     * m_46467_() value at each searcher's latest click or hold; m_8119_ drops searchers whose
     * value is more than 120 behind.
     */
    private final Map<UUID, Long> searchLastHold = new HashMap<>();

    /**
     * Non-null switches m_8119_ into the drag branch, which returns early and so skips falling,
     * water, snapping and both despawn timers for that tick.
     */
    private UUID draggedBy = null;

    /**
     * Horizontal offset from the dragger captured when dragging starts (y is always 0); null makes
     * m_8119_ use (0, 0, 0.9) instead.
     */
    private Vec3 dragOffset = null;

    /**
     * Random multiple of 90 degrees chosen in setCorpseData; DATA_YAW carries the same value, and
     * that is what applyStaticYaw reads.
     */
    private float deathYaw = 0f;
    private static final int DRAG_SLOW_LEVEL = 2;

    /**
     * Set once the first blood burst is placed; until then updateBloodTrail waits for the corpse
     * to be on the ground or dragged.
     */
    private boolean bloodInit = false;
    /**
     * Random per corpse: doubles the splatter count, shortens the trail spacing, widens splatters
     * and adds a second row of wall blood.
     */
    private boolean lotsOfBlood = false;
    /**
     * Position of the last trail decal; a new one needs the corpse to have moved at least the step
     * distance from it.
     */
    private Vec3 lastBloodPos = null;

    /**
     * Position of the last decal laid while falling, spaced by 0.05 separately from the ground
     * trail.
     */
    private Vec3 lastFallPos = null;

    /**
     * Splatters still to be dripped around the first resting point.
     */
    private int splatterToSpawn = 0;
    /**
     * Alternates between 0 and 1 so that only every second call spawns a splatter.
     */
    private int splatterTimer = 0;

    /**
     * Consecutive ticks in which the corpse was searched by someone and its loot was empty; any
     * other tick resets it to 0.
     */
    private int lootedTicks = 0;

    /**
     * Centre and reference height of the splatter disc, captured when the first blood burst is
     * placed.
     */
    private double splatterCx, splatterCz, splatterRefY;

    /**
     * Incremented per decal and shifted into the upper 16 bits of the decal seed, so seeds from
     * one corpse differ even when the random low bits repeat.
     */
    private int bloodLayer = 0;

    /**
     * Source name, used by getSkinLocation as the player-list lookup key and as the rebuilt
     * profile name; empty means none.
     */
    private static final EntityDataAccessor<String> DATA_PROFILE_NAME =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Value and signature of the source's first textures property, or empty strings when it had
     * none.
     */
    private static final EntityDataAccessor<String> DATA_TEXTURES =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);

    private static final EntityDataAccessor<String> DATA_TEXTURES_SIG =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Source UUID as text; getSkinLocation falls back to this entity's own UUID when it is empty
     * or cannot be parsed.
     */
    private static final EntityDataAccessor<String> DATA_OWNER_UUID =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);

    /**
     * ResourceLocation text for a skin that overrides the player lookup; only the LivingEntity
     * overload of setCorpseData sets it.
     */
    private static final EntityDataAccessor<String> DATA_CUSTOM_SKIN =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135030_);

    /**
     * DATA_CHARRED enables smoke; DATA_CHARRED_FIRE extends the smoke to 1000 ticks and stops all
     * blood from being laid.
     */
    private static final EntityDataAccessor<Boolean> DATA_CHARRED =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> DATA_CHARRED_FIRE =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Random flip and pose index (0 to 3); together with DATA_YAW they orient the bounding box.
     */
    public static final EntityDataAccessor<Boolean> DATA_FLIP =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135035_);

    public static final EntityDataAccessor<Integer> DATA_POSE =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Fixed yaw in degrees, a multiple of 90 when set by setCorpseData; applyStaticYaw copies it
     * into the rotation fields each tick.
     */
    public static final EntityDataAccessor<Float> DATA_YAW =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Curios and cosmetic-armor lists as tags from CuriosCompat.write and CosArmorCompat.write;
     * getCurios and getCosArmor decode them lazily.
     */
    private static final EntityDataAccessor<CompoundTag> DATA_CURIOS =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135042_);
    private static final EntityDataAccessor<CompoundTag> DATA_COSARMOR =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135042_);

    /**
     * When true, clicks fail and neither despawn timer runs.
     */
    private static final EntityDataAccessor<Boolean> DATA_DOWNED =
            SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Decoded copies of DATA_CURIOS and DATA_COSARMOR; null means stale, and each write or m_7350_
     * for that key sets it back to null.
     */
    private List<CuriosCompat.CurioEntry> curiosCache = null;
    private List<ItemStack> cosArmorCache = null;

    /**
     * One ItemStack accessor per EquipmentSlot, indexed by ordinal; m_6844_ and m_8061_ read and
     * write through these.
     */
    @SuppressWarnings("unchecked")
    private static final EntityDataAccessor<ItemStack>[] DATA_SLOTS =
            new EntityDataAccessor[EquipmentSlot.values().length];

    static {
        // Registered in the static initializer so every accessor exists before m_8097_ defines
        // them for any instance.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            DATA_SLOTS[slot.ordinal()] =
                    SynchedEntityData.m_135353_(CorpseEntity.class, EntityDataSerializers.f_135033_);
        }
    }

    /**
     * Fills the six-row ChestMenu: 0 to 35 inventory, 36 to 40 feet, legs, chest, head and
     * offhand, and 41 to 53 overflow for Curios and cosmetic armor.
     */
    private final SimpleContainer loot = new SimpleContainer(54);

    /**
     * Adds a copy of stack to the loot without touching slot 0 or 36 to 40, which
     * refreshRenderSlots can mirror onto the body. It first tops up matching stacks, then fills
     * empty slots, and hands any rest to m_19983_. Example: 70 items with m_41741_() of 64 and one
     * matching slot holding 60 put 4 there, then 64 and 2 into the next two empty slots.
     */
    public void addLootItem(ItemStack stack) {
        // Does nothing where f_46443_ is true or the stack is null or m_41619_.
        if (m_9236_().f_46443_ || stack == null || stack.m_41619_()) return;
        ItemStack rem = stack.m_41777_();
        // Collects the 48 eligible indices: 54 slots minus index 0 and the five indices 36 to 40.
        int[] slots = new int[48]; int n = 0;
        for (int i = 0; i < loot.m_6643_(); i++)
            if (i != 0 && !(i >= 36 && i <= 40)) slots[n++] = i;
        for (int i = 0; i < n && !rem.m_41619_(); i++) {
            ItemStack s = loot.m_8020_(slots[i]);
            // First pass: merge into non-m_41619_ stacks that ItemStack.m_150942_ pairs with rem,
            // limited by each one's free space.
            if (!s.m_41619_() && ItemStack.m_150942_(s, rem)) {
                int space = s.m_41741_() - s.m_41613_();
                if (space > 0) { int mv = Math.min(space, rem.m_41613_()); s.m_41769_(mv); rem.m_41774_(mv); }
            }
        }
        // Second pass: split the remainder into empty slots, at most m_41741_() per slot.
        for (int i = 0; i < n && !rem.m_41619_(); i++) {
            int slot = slots[i];
            if (loot.m_8020_(slot).m_41619_()) {
                int mv = Math.min(rem.m_41741_(), rem.m_41613_());
                ItemStack part = rem.m_41777_(); part.m_41764_(mv);
                loot.m_6836_(slot, part); rem.m_41774_(mv);
            }
        }
        // Whatever found no room is passed to m_19983_.
        if (!rem.m_41619_()) m_19983_(rem);
    }
    /**
     * Loot index that refreshRenderSlots shows in MAINHAND; taken from the player inventory's
     * f_35977_, or 0 for non-player sources.
     */
    private int selectedSlot = 0;

    public CorpseEntity(EntityType<? extends CorpseEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Defaults for every synced value: empty strings, false flags, pose 0, yaw 0, empty tags, and
     * f_41583_ for each equipment slot.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_PROFILE_NAME, "");
        this.f_19804_.m_135372_(DATA_TEXTURES, "");
        this.f_19804_.m_135372_(DATA_TEXTURES_SIG, "");
        this.f_19804_.m_135372_(DATA_OWNER_UUID, "");
        this.f_19804_.m_135372_(DATA_CUSTOM_SKIN, "");
        this.f_19804_.m_135372_(DATA_CHARRED, false);
        this.f_19804_.m_135372_(DATA_CHARRED_FIRE, false);
        this.f_19804_.m_135372_(DATA_FLIP, false);
        this.f_19804_.m_135372_(DATA_POSE, 0);
        this.f_19804_.m_135372_(DATA_YAW, 0f);
        this.f_19804_.m_135372_(DATA_CURIOS, new CompoundTag());
        this.f_19804_.m_135372_(DATA_COSARMOR, new CompoundTag());
        this.f_19804_.m_135372_(DATA_DOWNED, false);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.f_19804_.m_135372_(DATA_SLOTS[slot.ordinal()], ItemStack.f_41583_);
        }
    }

    /**
     * Fills the corpse from a player. Where f_46443_ is false it also rolls the flip, a pose of 0
     * to 3, a yaw of 0, 90, 180 or 270, and lotsOfBlood. With keepInventory, the equipment and
     * loot stay empty and only identity and skin data are copied. Afterwards it lifts the body out
     * of blocks, inherits damped velocity and corrects sinking.
     */
    public void setCorpseData(Player player, boolean charred, boolean charredFire,
                              boolean keepInventory) {

        if (!m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_FLIP, this.f_19796_.m_188499_());
            this.f_19804_.m_135381_(DATA_POSE, this.f_19796_.m_188503_(4));
            // Example: quarterTurns 3 gives a deathYaw of 270, pushed into DATA_YAW and the
            // previous-yaw field as well.
            int quarterTurns = this.f_19796_.m_188503_(4);
            this.deathYaw = quarterTurns * 90f;
            this.f_19804_.m_135381_(DATA_YAW, this.deathYaw);
            this.m_146922_(this.deathYaw);
            this.f_19859_ = this.deathYaw;
            this.m_146926_(0f);
            this.lotsOfBlood = this.f_19796_.m_188499_();
        }
        this.f_19804_.m_135381_(DATA_CHARRED, charred);
        this.f_19804_.m_135381_(DATA_CHARRED_FIRE, charredFire);
        this.f_19804_.m_135381_(DATA_PROFILE_NAME, player.m_36316_().getName());
        this.f_19804_.m_135381_(DATA_OWNER_UUID, player.m_20148_().toString());

        // Keeps only the first textures property; value and signature are stored apart so
        // getSkinLocation can rebuild the profile.
        com.mojang.authlib.properties.Property textures =
                Iterables.getFirst(
                        player.m_36316_().getProperties().get("textures"), null);
        this.f_19804_.m_135381_(DATA_TEXTURES,
                textures != null ? textures.getValue() : "");
        this.f_19804_.m_135381_(DATA_TEXTURES_SIG,
                textures != null && textures.hasSignature() ? textures.getSignature() : "");

        // keepInventory skips the whole loop; otherwise each non-m_41619_ equipment stack is
        // copied into its synced slot.
        for (EquipmentSlot slot : EquipmentSlot.values()) {

            if (keepInventory) continue;
            ItemStack stack = player.m_6844_(slot);
            if (!stack.m_41619_()) {
                this.f_19804_.m_135381_(DATA_SLOTS[slot.ordinal()], stack.m_41777_());
            }
        }

        List<CuriosCompat.CurioEntry> curios = new ArrayList<>();
        List<ItemStack> cosArmor = new ArrayList<>();
        // Under keepInventory both lists stay empty, so empty lists are written to the synced tags
        // below.
        if (!keepInventory) {
            curios = CuriosCompat.collect(player);
            cosArmor = CosArmorCompat.collect(player);
        }

        if (!m_9236_().f_46443_) {
            int overflow = 41;
            if (!keepInventory) {

                // Inventory indices 0 to 35 map one to one onto loot 0 to 35.
                for (int i = 0; i < 36; i++)
                    loot.m_6836_(i, player.m_150109_().m_8020_(i).m_41777_());

                // Armor and offhand go to 36 to 40 in feet, legs, chest, head, offhand order,
                // matching the switch in m_7208_ and refreshRenderSlots.
                loot.m_6836_(36, player.m_6844_(EquipmentSlot.FEET).m_41777_());
                loot.m_6836_(37, player.m_6844_(EquipmentSlot.LEGS).m_41777_());
                loot.m_6836_(38, player.m_6844_(EquipmentSlot.CHEST).m_41777_());
                loot.m_6836_(39, player.m_6844_(EquipmentSlot.HEAD).m_41777_());
                loot.m_6836_(40, player.m_6844_(EquipmentSlot.OFFHAND).m_41777_());

                // Extras fill 41 to 53 in order; once overflow reaches 54, the rest go to
                // m_19983_. Example: 15 non-empty curios fill 13 slots and 2 are dropped that way.
                for (CuriosCompat.CurioEntry e : curios) {
                    if (e.stack.m_41619_()) continue;
                    if (overflow < loot.m_6643_()) loot.m_6836_(overflow++, e.stack.m_41777_());
                    else m_19983_(e.stack.m_41777_());
                }

                for (net.minecraft.world.item.ItemStack s : cosArmor) {
                    if (s == null || s.m_41619_()) continue;
                    if (overflow < loot.m_6643_()) loot.m_6836_(overflow++, s.m_41777_());
                    else m_19983_(s.m_41777_());
                }
            }
            // Set even under keepInventory, so MAINHAND mirrors whatever that loot index holds.
            this.selectedSlot = player.m_150109_().f_35977_;
            this.f_19804_.m_135381_(DATA_CURIOS, CuriosCompat.write(curios));
            // Clearing the caches makes getCurios and getCosArmor decode the new tags before
            // refreshRenderSlots reads them.
            this.curiosCache = null;
            this.f_19804_.m_135381_(DATA_COSARMOR, CosArmorCompat.write(cosArmor));
            this.cosArmorCache = null;
            refreshRenderSlots();
        }

        this.m_146926_(0f);

        // Passes the rotated box from m_142242_, which depends on the yaw, flip and pose set
        // above, to m_20011_.
        this.m_20011_(m_142242_());

        double sx = m_20185_(), sy = m_20186_(), sz = m_20189_();
        // Upright 0.6 by 1.7 probe around the position; if it hits blocks, lifts of 0.25 and then
        // 0.5 are tried.
        AABB body = new AABB(-0.3, 0.1, -0.3, 0.3, 1.8, 0.3).m_82386_(sx, sy, sz);
        if (intersectsBlocks(body)) {
            boolean moved = false;
            for (int up = 1; up <= 2; up++) {
                // The probe moves cumulatively, so the second try tests +0.5, matching sy + 0.25 *
                // up.
                body = body.m_82386_(0, 0.25, 0);
                if (!intersectsBlocks(body)) {
                    this.m_6034_(sx, sy + 0.25 * up, sz);
                    moved = true;
                    break;
                }
            }
            // With no free height, the position is set again unchanged.
            if (!moved) {
                this.m_6034_(sx, sy, sz);
            }
        }

        // Inherits the player's motion scaled by 0.7 on x and z; a vector below 0.0025 by
        // m_82556_() is zeroed.
        Vec3 vel = player.m_20184_().m_82542_(0.7, 1.0, 0.7);
        if (vel.m_82556_() < 0.0025) vel = Vec3.f_82478_;
        this.m_20256_(vel);

        if (!m_9236_().f_46443_ && this.m_20096_()) correctSink();
    }

    /**
     * Reads the synced yaw, so both sides agree on it.
     */
    private float getStaticYaw() {
        return this.f_19804_.m_135370_(DATA_YAW);
    }

    /**
     * Runs after super.m_8119_() each tick, forcing every yaw field to DATA_YAW and the pitch to 0
     * so the body keeps its fixed facing.
     */
    private void applyStaticYaw() {
        float yaw = getStaticYaw();
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
        this.f_20885_ = yaw;
        this.f_20886_ = yaw;
        this.m_146926_(0f);
    }

    /**
     * Variant for non-player sources: same random pose and flags, name from m_7755_(), and an
     * optional custom skin (null stored as empty). Only held and worn items are copied: MAINHAND
     * to slot 0, armor and offhand to 36 to 40, Curios from 41 on. Cosmetic armor is always
     * written empty, selectedSlot is 0 when items are copied, and no unburying, velocity or sink
     * correction follows.
     */
    public void setCorpseData(LivingEntity source, String skinLocation,
                              boolean charred, boolean charredFire, boolean keepInventory) {
        if (!m_9236_().f_46443_) {
            this.f_19804_.m_135381_(DATA_FLIP, this.f_19796_.m_188499_());
            this.f_19804_.m_135381_(DATA_POSE, this.f_19796_.m_188503_(4));
            int quarterTurns = this.f_19796_.m_188503_(4);
            this.deathYaw = quarterTurns * 90f;
            this.f_19804_.m_135381_(DATA_YAW, this.deathYaw);
            this.m_146922_(this.deathYaw);
            this.f_19859_ = this.deathYaw;
            this.m_146926_(0f);
            this.lotsOfBlood = this.f_19796_.m_188499_();
        }
        this.f_19804_.m_135381_(DATA_CHARRED, charred);
        this.f_19804_.m_135381_(DATA_CHARRED_FIRE, charredFire);
        this.f_19804_.m_135381_(DATA_PROFILE_NAME, source.m_7755_().getString());
        this.f_19804_.m_135381_(DATA_OWNER_UUID, source.m_20148_().toString());
        this.f_19804_.m_135381_(DATA_CUSTOM_SKIN, skinLocation == null ? "" : skinLocation);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (keepInventory) continue;
            ItemStack stack = source.m_6844_(slot);
            if (!stack.m_41619_()) {
                this.f_19804_.m_135381_(DATA_SLOTS[slot.ordinal()], stack.m_41777_());
            }
        }
        List<CuriosCompat.CurioEntry> curios = new ArrayList<>();
        if (!keepInventory) {
            curios = CuriosCompat.collect(source);
        }
        if (!keepInventory) {
            loot.m_6836_(0, source.m_6844_(EquipmentSlot.MAINHAND).m_41777_());
            loot.m_6836_(36, source.m_6844_(EquipmentSlot.FEET).m_41777_());
            loot.m_6836_(37, source.m_6844_(EquipmentSlot.LEGS).m_41777_());
            loot.m_6836_(38, source.m_6844_(EquipmentSlot.CHEST).m_41777_());
            loot.m_6836_(39, source.m_6844_(EquipmentSlot.HEAD).m_41777_());
            loot.m_6836_(40, source.m_6844_(EquipmentSlot.OFFHAND).m_41777_());
            int overflow = 41;
            for (CuriosCompat.CurioEntry e : curios) {
                if (e.stack.m_41619_()) continue;
                if (overflow < loot.m_6643_()) loot.m_6836_(overflow++, e.stack.m_41777_());
                else m_19983_(e.stack.m_41777_());
            }
            this.selectedSlot = 0;
        }
        this.f_19804_.m_135381_(DATA_CURIOS, CuriosCompat.write(curios));
        this.curiosCache = null;
        this.f_19804_.m_135381_(DATA_COSARMOR, CosArmorCompat.write(new ArrayList<>()));
        this.cosArmorCache = null;
        refreshRenderSlots();

        this.m_146926_(0f);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    public String getOwnerUuid() {
        return this.f_19804_.m_135370_(DATA_OWNER_UUID);
    }

    /**
     * Starting a drag records the current horizontal offset from the player, so the corpse trails
     * at the same relative spot; if the player is not found in m_9236_(), the previous offset
     * stays. Null clears the offset and calls m_20242_(false).
     */
    public void setDraggedBy(UUID player) {
        this.draggedBy = player;
        if (player == null) {
            this.m_20242_(false);
            this.dragOffset = null;
        } else {
            net.minecraft.world.entity.player.Player p = m_9236_().m_46003_(player);
            if (p != null) {
                this.dragOffset = new Vec3(
                        m_20185_() - p.m_20185_(), 0, m_20189_() - p.m_20189_());
            }
        }
    }

    public UUID getDraggedBy() {
        return draggedBy;
    }

    public boolean isCharred() {
        return this.f_19804_.m_135370_(DATA_CHARRED);
    }

    public boolean isCharredFire() {
        return this.f_19804_.m_135370_(DATA_CHARRED_FIRE);
    }

    public boolean isDowned() {
        return this.f_19804_.m_135370_(DATA_DOWNED);
    }

    public void setDowned(boolean downed) {
        this.f_19804_.m_135381_(DATA_DOWNED, downed);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource src, float amount) {
        return false;
    }

    @Override
    public boolean m_6052_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public PushReaction m_7752_() {
        return PushReaction.BLOCK;
    }

    public EntityDimensions m_6972_(Pose pose) {

        return EntityDimensions.m_20398_(0.6f, 0.5f);
    }

    /**
     * Delegates to computeBoundingBox at the current position, so the box follows yaw, flip and
     * pose.
     */
    @Override
    public AABB m_142242_() {

        return computeBoundingBox(this.m_20185_(), this.m_20186_(), this.m_20189_());
    }

    /**
     * Builds an axis-aligned box around a body 1.8 long, 0.6 wide and 0.4 high that starts at the
     * given point and extends along its lying direction. The direction comes from pi minus the yaw
     * in radians, plus pi when flipped, and odd poses reverse it. Example: yaw 0, no flip and pose
     * 0 give angle pi and (sx, sz) of about (0, -1), so the centre is 0.9 toward negative z with
     * hx 0.3 and hz 0.9; pose 1 puts it toward positive z.
     */
    private AABB computeBoundingBox(double ex, double ey, double ez) {

        float yr = (float) Math.toRadians(this.m_146908_());
        float angle = 3.1415927F - yr + (this.f_19804_.m_135370_(DATA_FLIP) ? 3.1415927F : 0f);
        // Normalises the pose into 0 to 3 even for negative saved values; -1 becomes 3.
        int poseInt = this.f_19804_.m_135370_(DATA_POSE) % 4;
        if (poseInt < 0) poseInt += 4;
        double sign = (poseInt % 2 == 0) ? 1.0 : -1.0;

        double sx = sign * Math.sin(angle);
        double sz = sign * Math.cos(angle);

        double HL = 0.9, HW = 0.3, HH = 0.2;
        double cx = ex + sx * HL;
        double cz = ez + sz * HL;

        // Half extents of the box enclosing the rotated rectangle: at yaw 90 (sx 1, sz about 0)
        // they are 0.9 on x and 0.3 on z.
        double hx = Math.abs(sx) * HL + Math.abs(sz) * HW;
        double hz = Math.abs(sz) * HL + Math.abs(sx) * HW;
        return new AABB(cx - hx, ey - HH, cz - hz,
                cx + hx, ey + HH, cz + hz);
    }

    /**
     * True when m_45772_ accepts the body box at the candidate position; dragging tests every move
     * with it.
     */
    private boolean canFit(double ex, double ey, double ez) {
        return this.m_9236_().m_45772_(computeBoundingBox(ex, ey, ez));
    }

    /**
     * Rotates the unit up vector four times: about y by 3pi/2 scaled by how far roll has reached
     * pi/2 (capped at 1), about z by roll, about x by pitch, and finally about y by the same body
     * angle used in computeBoundingBox. With roll and pitch 0, only the last turn applies, and (0,
     * 1, 0) stays unchanged.
     */
    private static Vec3 ragdollBodyCenter(float yawDeg, boolean flip, float roll, float pitch) {
        Vec3 v = new Vec3(0, 1, 0);
        v = rotY(v, (float) (4.71238898038469 * Math.min(roll / (Math.PI / 2), 1.0)));
        v = rotZ(v, roll);
        v = rotX(v, pitch);
        v = rotY(v, (float) (Math.PI - Math.toRadians(yawDeg) + (flip ? Math.PI : 0.0)));
        return v;
    }
    /**
     * Each helper mixes two coordinates with c and s from Mth.m_14089_ and m_14031_ and keeps the
     * third; with c 0 and s 1, rotY maps (1, 0, 0) to (0, 0, -1).
     */
    private static Vec3 rotX(Vec3 v, float r) {
        float c = Mth.m_14089_(r), s = Mth.m_14031_(r);
        return new Vec3(v.f_82479_, v.f_82480_ * c - v.f_82481_ * s, v.f_82480_ * s + v.f_82481_ * c);
    }
    private static Vec3 rotY(Vec3 v, float r) {
        float c = Mth.m_14089_(r), s = Mth.m_14031_(r);
        return new Vec3(v.f_82479_ * c + v.f_82481_ * s, v.f_82480_, -v.f_82479_ * s + v.f_82481_ * c);
    }
    private static Vec3 rotZ(Vec3 v, float r) {
        float c = Mth.m_14089_(r), s = Mth.m_14031_(r);
        return new Vec3(v.f_82479_ * c - v.f_82480_ * s, v.f_82479_ * s + v.f_82480_ * c, v.f_82481_);
    }

    /**
     * Resolves hands through m_6844_, so the synced slots and the hidden-head flag apply.
     */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND
                ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Stores the given stack in the slot's synced accessor as it is, without copying.
     */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        this.f_19804_.m_135381_(DATA_SLOTS[slot.ordinal()], stack);
    }

    /**
     * Armor in head, chest, legs, feet order, read through m_6844_.
     */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return Arrays.asList(
                m_6844_(EquipmentSlot.HEAD),
                m_6844_(EquipmentSlot.CHEST),
                m_6844_(EquipmentSlot.LEGS),
                m_6844_(EquipmentSlot.FEET));
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /**
     * A player for whom m_6144_ is true passes straight through. A downed corpse fails and sends a
     * message via m_5661_, and where f_46443_ is true the click is simply consumed. Otherwise a
     * player who already searched gets the menu at once, and a first click registers a search,
     * stamps the time and sends SearchStartPacket with m_19879_(). Further clicks during a search
     * change nothing.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {

        if (player.m_6144_()) return InteractionResult.PASS;

        if (isDowned()) {
            if (!m_9236_().f_46443_ && player instanceof ServerPlayer sp) {
                sp.m_5661_(Component.m_237115_("gui.renlavo.corpse_downed"), true);
            }
            return InteractionResult.FAIL;
        }

        if (m_9236_().f_46443_) return InteractionResult.CONSUME;

        if (player instanceof ServerPlayer sp) {
            UUID pid = sp.m_20148_();
            if (searchedBy.contains(pid)) {
                sp.m_5893_(this);
            } else if (searching.add(pid)) {
                searchTicks.put(pid, 0);
                searchLastHold.put(pid, m_9236_().m_46467_());
                com.renlavo.renlavo.network.RenlaVoNetwork.sendToPlayer(
                        new com.renlavo.renlavo.network.SearchStartPacket(this.m_19879_()), sp);
            }
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Advances a running search by one and ignores unknown ids. Each call refreshes the timestamp
     * that m_8119_ checks against its 120 limit. On the 80th call the id moves from searching to
     * searchedBy, and the menu opens if the player in m_9236_() is a ServerPlayer.
     */
    public void onSearchHold(UUID pid) {

        if (!searching.contains(pid)) return;
        searchLastHold.put(pid, m_9236_().m_46467_());
        int t = searchTicks.merge(pid, 1, Integer::sum);
        if (t >= SEARCH_TICKS) {
            searching.remove(pid);
            searchTicks.remove(pid);
            searchLastHold.remove(pid);
            searchedBy.add(pid);
            net.minecraft.world.entity.player.Player p = m_9236_().m_46003_(pid);
            if (p instanceof ServerPlayer sp) sp.m_5893_(this);
        }
    }

    /**
     * Cancels a running search and discards its progress; searchedBy is untouched, so completed
     * searches remain.
     */
    public void onSearchRelease(UUID pid) {
        searching.remove(pid);
        searchTicks.remove(pid);
        searchLastHold.remove(pid);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("entity.renlavo.corpse");
    }

    /**
     * Opens a six-row ChestMenu over the shared loot container, so every viewer edits the same
     * stacks. The listener plays the unequip sound when slot 36 to 40 becomes m_41619_ while the
     * matching equipment still shows an item, then calls refreshRenderSlots. The sound check must
     * come first, since after the refresh the equipment already holds the new stack.
     */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inv, Player player) {
        ChestMenu menu = new ChestMenu(MenuType.f_39962_, id, inv, loot, 6);
        menu.m_38893_(new ContainerListener() {
            @Override
            public void m_7934_(AbstractContainerMenu cont, int idx, ItemStack stack) {
                // Maps loot indices to the equipment slots they feed; other indices only trigger
                // the refresh.
                EquipmentSlot eq = switch (idx) {
                    case 39 -> EquipmentSlot.HEAD;
                    case 38 -> EquipmentSlot.CHEST;
                    case 37 -> EquipmentSlot.LEGS;
                    case 36 -> EquipmentSlot.FEET;
                    case 40 -> EquipmentSlot.OFFHAND;
                    default -> null;
                };
                if (eq != null) {
                    ItemStack cur = m_6844_(eq);
                    if (!cur.m_41619_() && stack.m_41619_()) {
                        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                                ModSounds.CORPSE_ARMOR_UNEQUIP.get(),
                                SoundSource.PLAYERS, 1.0f, 1.0f);
                    }
                }
                refreshRenderSlots();
            }
            @Override
            public void m_142153_(AbstractContainerMenu cont, int idx, int val) {
            }
        });
        return menu;
    }

    /**
     * Copies loot into the synced equipment: selectedSlot to MAINHAND, 40 to offhand, and 36 to 39
     * to feet through head. Non-m_41619_ cosmetic entries are applied afterwards in
     * CosArmorCompat.SLOT_ORDER, so they win over the loot for their slots. Runs every tick where
     * f_46443_ is false, after each menu change, and after loading.
     */
    private void refreshRenderSlots() {
        if (this.loot == null) return;
        setSlotIfChanged(EquipmentSlot.MAINHAND, this.loot.m_8020_(this.selectedSlot));
        setSlotIfChanged(EquipmentSlot.OFFHAND, this.loot.m_8020_(40));
        setSlotIfChanged(EquipmentSlot.FEET, this.loot.m_8020_(36));
        setSlotIfChanged(EquipmentSlot.LEGS, this.loot.m_8020_(37));
        setSlotIfChanged(EquipmentSlot.CHEST, this.loot.m_8020_(38));
        setSlotIfChanged(EquipmentSlot.HEAD, this.loot.m_8020_(39));
        List<ItemStack> cos = getCosArmor();
        EquipmentSlot[] order = CosArmorCompat.SLOT_ORDER;
        for (int i = 0; i < order.length && i < cos.size(); i++) {
            ItemStack c = cos.get(i);
            if (c != null && !c.m_41619_()) setSlotIfChanged(order[i], c);
        }
    }

    /**
     * Writes a copy only when ItemStack.m_41728_ reports a difference, so the per-tick refresh
     * leaves unchanged slots alone.
     */
    private void setSlotIfChanged(EquipmentSlot slot, ItemStack newStack) {
        ItemStack cur = m_6844_(slot);
        if (!ItemStack.m_41728_(cur, newStack)) {
            m_8061_(slot, newStack.m_41777_());
        }
    }

    /**
     * Pins the rotation first. Where f_46443_ is false, it refreshes the equipment and expires
     * stale searches, then either follows the dragger and returns, or runs damped falling,
     * buoyancy, resting, a five-tick hover check with unbury and checkNotHanging, the blood trail
     * and ground snapping. Smoke runs where f_46443_ is true. The looted timer and the age timer
     * come last, and both skip downed corpses.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        applyStaticYaw();

        if (!m_9236_().f_46443_) {
            refreshRenderSlots(); // keep held-item render synced with selected slot
            // Iterates over a copy because ids are removed inside the loop. A search expires when
            // the player is missing, fails m_6084_, or has not held for more than 120 units of
            // m_46467_().
            if (!searching.isEmpty()) {
                long tNow = m_9236_().m_46467_();
                for (UUID pid : new HashSet<>(searching)) {
                    net.minecraft.world.entity.player.Player sp = m_9236_().m_46003_(pid);
                    Long last = searchLastHold.get(pid);
                    boolean gone = sp == null || !sp.m_6084_()
                            || last == null || (tNow - last) > 120;
                    if (gone) {
                        searching.remove(pid);
                        searchTicks.remove(pid);
                        searchLastHold.remove(pid);
                    }
                }
            }
            if (this.draggedBy != null) {
                net.minecraft.world.entity.player.Player dragger =
                        m_9236_().m_46003_(this.draggedBy);
                // While the dragger is found and passes m_6084_, the corpse gets m_20242_(true)
                // and zero velocity and is placed directly each tick.
                if (dragger != null && dragger.m_6084_()) {
                    this.m_20242_(true);
                    this.m_20334_(0, 0, 0);
                    Vec3 off = (this.dragOffset != null) ? this.dragOffset : new Vec3(0, 0, 0.9);
                    double tx = dragger.m_20185_() + off.f_82479_;
                    double tz = dragger.m_20189_() + off.f_82481_;
                    // Target height is the collider hit under the target column plus 0.25, or the
                    // dragger's height when the ray misses.
                    double ty = dragFloorY(tx, tz, dragger.m_20186_()) + 0.25;
                    // Blends toward the target with Mth.m_14139_ at 0.35 horizontally and 0.5
                    // vertically, so the body lags behind the dragger.
                    double nx = Mth.m_14139_(0.35, this.m_20185_(), tx);
                    double nz = Mth.m_14139_(0.35, this.m_20189_(), tz);
                    double ny = Mth.m_14139_(0.5, this.m_20186_(), ty);
                    // If the blended box does not fit, axes are dropped one by one: x when moving
                    // only x fails, z when moving y and z fails, and y when the combined move
                    // still fails. The corpse therefore slides along walls instead of stopping.
                    if (canFit(nx, ny, nz)) {
                        this.m_6034_(nx, ny, nz);
                    } else {
                        double cx = this.m_20185_(), cy = this.m_20186_(), cz = this.m_20189_();
                        double ax = nx, ay = ny, az = nz;
                        if (!canFit(ax, cy, cz)) ax = cx;
                        if (!canFit(cx, ay, az)) az = cz;
                        if (!canFit(ax, ay, az)) ay = cy;
                        this.m_6034_(ax, ay, az);
                    }
                    // Refreshes a 10-tick effect at amplifier 2 on the dragger each tick, with all
                    // three flags false, so it lapses soon after dragging stops.
                    dragger.m_7292_(new net.minecraft.world.effect.MobEffectInstance(
                            net.minecraft.world.effect.MobEffects.f_19597_, 10, 2, false, false, false));

                    // Blood is still laid, then the tick ends early, so the remaining physics and
                    // both despawn timers pause during a drag.
                    updateBloodTrail();
                    return;
                }
                // A missing or failing dragger ends the drag; dragOffset is left as it was.
                this.draggedBy = null;
                this.m_20242_(false);
            }

            // Example: velocity (0.5, -15, 0) becomes (0.49, -12, 0).
            if (this.dampedFallTicks > 0 && !this.m_20096_()) {
                this.dampedFallTicks--;
                Vec3 v = this.m_20184_();
                this.m_20334_(v.f_82479_ * 0.98, Math.max(v.f_82480_, -12.0), v.f_82481_ * 0.98);
            }

            boolean inWater = this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_)
                    || this.m_9236_().m_6425_(this.m_20183_().m_7494_()).m_205070_(FluidTags.f_13131_)
                    || this.m_9236_().m_6425_(this.m_20183_().m_7495_()).m_205070_(FluidTags.f_13131_);
            if (inWater) this.waterGrace = 30;
            else if (this.waterGrace > 0) this.waterGrace--;
            // While in grace and airborne, the vertical velocity follows a damped spring toward
            // half a block under the surface. Example: surface 62 (target 61.5), y 60 and vy 0
            // give 0.87 * 0 + 0.10 * 1.5 = 0.15, clamped to plus or minus 1.2. Without a surface
            // in range, the whole velocity decays by 0.9.
            if (this.waterGrace > 0 && !this.m_20096_()) {
                this.m_20242_(true);
                double surfY = waterSurfaceY();
                Vec3 v = this.m_20184_();
                if (Double.isNaN(surfY)) {
                    this.m_20334_(v.f_82479_ * 0.9, v.f_82480_ * 0.9, v.f_82481_ * 0.9);
                } else {
                    double targetY = surfY - 0.5;
                    double pull = 0.10, damp = 0.13;
                    double vy = (1 - damp) * v.f_82480_ + pull * (targetY - this.m_20186_());
                    vy = Mth.m_14008_(vy, -1.2, 1.2);
                    this.m_20334_(v.f_82479_ * 0.9, vy, v.f_82481_ * 0.9);
                }
            } else if (this.m_20068_()) {
                this.m_20242_(false);
            }
            // At rest outside water and not dragged, the corpse is pinned with m_20242_(true) and
            // any leftover velocity is zeroed.
            if (this.m_20096_() && this.draggedBy == null && this.waterGrace <= 0) {
                this.m_20242_(true);
                Vec3 v = this.m_20184_();
                if (v.f_82480_ != 0 || v.f_82479_ != 0 || v.f_82481_ != 0) {
                    this.m_20334_(0, 0, 0);
                }
            }

            // Every fifth tick, an airborne, nearly still corpse with no shape within 2 below its
            // box gets a -0.3 push and 60 damped-fall ticks; unbury and checkNotHanging run on the
            // same ticks.
            if (this.f_19797_ % 5 == 0) {
                if (this.waterGrace <= 0 && !this.m_20096_()
                        && this.m_20184_().m_82556_() < 0.0025
                        && !hasFloorBelow(this.m_20185_(), this.m_20189_(),
                        this.m_20191_().f_82289_, 2.0)) {
                    this.m_20334_(0, -0.3, 0);
                    this.dampedFallTicks = 60;
                }
                unbury("tick");
                checkNotHanging();
            }
            updateBloodTrail();
            snapToGround();
        }
        if (this.m_9236_().f_46443_) spawnCharredParticles();

        // Needs the config switch, a non-downed corpse, a completed search and empty loot for
        // getLootedCorpseDespawnTicks() ticks in a row; the return skips the age check after
        // m_146870_.
        if (!this.m_9236_().f_46443_ && !isDowned()
                && com.renlavo.renlavo.config.RenlaVoConfig.isLootedCorpseDespawnEnabled()) {
            if (!this.searchedBy.isEmpty() && isLootEmpty()) {
                this.lootedTicks++;
                if (this.lootedTicks >= com.renlavo.renlavo.config.RenlaVoConfig
                        .getLootedCorpseDespawnTicks()) {
                    if (com.renlavo.renlavo.config.RenlaVoConfig
                            .isDropItemsOnDespawnEnabled()) {
                        dropLootOnDespawn();
                    }
                    this.m_146870_();
                    return;
                }
            } else {
                this.lootedTicks = 0;
            }
        } else {
            this.lootedTicks = 0;
        }
        // Compares f_19797_ with getDespawnTicks() on both sides; only the side where f_46443_ is
        // false drops loot, when the config allows.
        if (!isDowned() && this.f_19797_ >= RenlaVoConfig.getDespawnTicks()) {
            if (!this.m_9236_().f_46443_ && RenlaVoConfig.isDropItemsOnDespawnEnabled()) {
                dropLootOnDespawn();
            }
            this.m_146870_();
        }
    }

    private boolean isLootEmpty() {
        for (int i = 0; i < loot.m_6643_(); i++) {
            if (!loot.m_8020_(i).m_41619_()) return false;
        }
        return true;
    }

    /**
     * Passes each non-m_41619_ stack to m_19983_ and then clears the slot, so a second call drops
     * nothing more.
     */
    private void dropLootOnDespawn() {
        for (int i = 0; i < loot.m_6643_(); i++) {
            ItemStack s = loot.m_8020_(i);
            if (!s.m_41619_()) {
                m_19983_(s);
                loot.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Emits one particle per SMOKE_ANCHORS entry every third tick while f_19797_ is within the
     * duration. Positions come from RagdollState.bodyPoint, jittered by up to 0.005 per axis, and
     * the upward speed lies between 0.000006 and 0.000016.
     */
    private void spawnCharredParticles() {
        if (!isCharred()) return;
        if (!RenlaVoConfig.isCharredSmokeEnabled()) return;
        // A fire-charred corpse smokes for longer than other charred ones.
        int duration = isCharredFire() ? 1000 : 200;
        if (this.f_19797_ > duration) return;
        if (this.f_19797_ % 3 != 0) return;

        RagdollState rs = RagdollState.forEntity(this);

        for (double[] p : SMOKE_ANCHORS) {
            Vec3 wp = rs.bodyPoint(this, p[0], p[1], p[2]);
            double x = wp.f_82479_ + (f_19796_.m_188500_() - 0.5) * 0.01;
            double y = wp.f_82480_ + (f_19796_.m_188500_() - 0.5) * 0.01;
            double z = wp.f_82481_ + (f_19796_.m_188500_() - 0.5) * 0.01;
            double vy = 0.000006 + f_19796_.m_188500_() * 0.00001;
            m_9236_().m_7106_(ModParticles.BLACK_SMOKE.get(),
                    x, y, z, 0, vy, 0);
        }
    }

    /**
     * Body-relative points handed to RagdollState.bodyPoint; two entries give two particles per
     * emission.
     */
    private static final double[][] SMOKE_ANCHORS = {
            {0.00, +1.20, +0.16},
            {0.00, +1.00, +0.16},
    };

    /**
     * Frees the corpse using an upright 0.6 by 1.8 box: first lifts in 0.25 steps up to 4 blocks,
     * then sideways offsets from 0.5 to 2 along the four axes, nearest first, moving at most once
     * per call. After 16 moves it stops until the box is free, which resets the count. tag only
     * labels the warning logged when no spot is found.
     */
    private void unbury(String tag) {
        final double HW = 0.30, BOT = 0.0, TOP = 1.8;
        AABB cur = new AABB(-HW, BOT, -HW, HW, TOP, HW).m_82386_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        if (!intersectsBlocks(cur)) {
            this.unburyMoves = 0;
            return;
        }
        if (this.unburyMoves >= 16) {
            return;
        }

        for (int i = 1; i <= 16; i++) {
            AABB up = cur.m_82386_(0, 0.25 * i, 0);
            if (!intersectsBlocks(up)) {
                this.unburyMoves++;
                this.m_6034_(this.m_20185_(), this.m_20186_() + 0.25 * i, this.m_20189_());
                return;
            }
        }

        double[][] cand = {
                {0.5, 0}, {-0.5, 0}, {0, 0.5}, {0, -0.5},
                {1, 0}, {-1, 0}, {0, 1}, {0, -1},
                {1.5, 0}, {-1.5, 0}, {0, 1.5}, {0, -1.5},
                {2, 0}, {-2, 0}, {0, 2}, {0, -2},
        };
        double sx = this.m_20185_(), sy = this.m_20186_(), sz = this.m_20189_();
        for (double[] o : cand) {
            AABB a = new AABB(-HW, BOT, -HW, HW, TOP, HW).m_82386_(sx + o[0], sy, sz + o[1]);
            if (!intersectsBlocks(a)) {
                this.unburyMoves++;
                this.m_6034_(sx + o[0], sy, sz + o[1]);
                return;
            }
        }
        LOGGER.warn(format("[%s] UNBURY-%s no free spot around (%.1f,%.1f,%.1f)", shortId(this), tag, sx, sy, sz));
    }

    /**
     * First eight characters of the UUID text, enough to tell corpses apart in log lines.
     */
    private static String shortId(CorpseEntity c) {
        return c.m_20148_().toString().substring(0, 8);
    }

    /**
     * Formats with Locale.ROOT, so coordinates use a dot as the decimal separator under any
     * default locale.
     */
    private static String format(String fmt, Object... args) {
        return String.format(java.util.Locale.ROOT, fmt, args);
    }

    /**
     * Acts only on the ground and when f_19794_ is false. Once the cooldown is over,
     * m_6853_(false) is called if none of the nine footprint probes touches a shape, and the next
     * check then waits 20 ticks.
     */
    private void snapToGround() {
        if (!this.m_20096_() || this.f_19794_) return;
        if (this.snapCooldown > 0) { this.snapCooldown--; return; }
        if (supportedByFootprint()) return;
        this.m_6853_(false);
        this.snapCooldown = 20;
    }

    /**
     * Scans the block column from two above to three below, top down, and returns y + 1 of the
     * highest water cell found, or NaN when none of the six cells holds water.
     */
    private double waterSurfaceY() {
        BlockPos p = this.m_20183_();
        for (int y = p.m_123342_() + 2; y >= p.m_123342_() - 3; y--) {
            BlockPos cp = new BlockPos(p.m_123341_(), y, p.m_123343_());
            if (this.m_9236_().m_6425_(cp).m_205070_(FluidTags.f_13131_))
                return y + 1.0;
        }
        return Double.NaN;
    }

    /**
     * Casts a collider ray from 2 above to 3 below fallback at the target column, ignoring fluids;
     * a miss returns fallback, otherwise the hit height.
     */
    private double dragFloorY(double tx, double tz, double fallback) {
        net.minecraft.world.phys.Vec3 from = new net.minecraft.world.phys.Vec3(tx, fallback + 2.0, tz);
        net.minecraft.world.phys.Vec3 to = new net.minecraft.world.phys.Vec3(tx, fallback - 3.0, tz);
        net.minecraft.world.level.ClipContext ctx = new net.minecraft.world.level.ClipContext(
                from, to, net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, this);
        net.minecraft.world.phys.BlockHitResult hit = this.m_9236_().m_45547_(ctx);
        if (hit.m_6662_() == net.minecraft.world.phys.HitResult.Type.MISS) return fallback;
        return hit.m_82450_().f_82480_;
    }

    /**
     * Stops when blood is disabled, the corpse is fire-charred, there is water at or below its
     * cell, no floor lies within five cells, or the support is thin. The first call on the ground
     * or while dragged fixes the splatter centre, queues 5 or 10 splatters (6 more when dragged)
     * and paints nearby walls; later calls drip the queue. Trail decals follow whenever the corpse
     * has moved at least step from the last one by m_82557_.
     */
    private void updateBloodTrail() {
        if (!com.renlavo.renlavo.config.RenlaVoConfig.isBloodEnabled()) return;        // global blood toggle
        if (isCharredFire()) return;
        if (this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_)
                || this.m_9236_().m_6425_(this.m_20183_().m_7495_()).m_205070_(FluidTags.f_13131_)) {
            return;
        }
        // fy is the top of the first shaped cell below the box bottom; decals are lifted 0.003
        // above it.
        double fy = floorBelowFeet();
        if (Double.isNaN(fy)) return;
        BlockPos support = BlockPos.m_274561_(m_20185_(), fy - 1.0, m_20189_());
        if (isThinBlock(m_9236_().m_8055_(support))) return;
        double py = fy + 0.003;

        boolean dragging = this.draggedBy != null;
        // Falling means airborne, not dragged, and moving down faster than 0.05.
        boolean falling = !this.m_20096_() && !dragging && this.m_20184_().f_82480_ < -0.05;

        if (!bloodInit) {
            if (this.m_20096_() || dragging) {
                splatterCx = m_20185_(); splatterCz = m_20189_(); splatterRefY = m_20186_();
                int base = lotsOfBlood ? 10 : 5;
                splatterToSpawn = dragging ? base + 6 : base;
                splatterTimer = 0;
                bloodInit = true;
                lastBloodPos = new Vec3(m_20185_(), py, m_20189_());
                lastFallPos = null;
                spawnSurfaceBlood(fy);
            }
        } else if (splatterToSpawn > 0) {
            // drip a new splatter at random spots on the floor over time
            if (splatterTimer++ >= 1) {
                // The check above post-increments, so 0 fails and becomes 1, then 1 passes and
                // resets here; 5 queued splatters take 10 calls.
                splatterTimer = 0;
                spawnNextSplatter();
                splatterToSpawn--;
            }
        }

        boolean onSurface = this.m_20096_() || dragging;
        Vec3 here = new Vec3(m_20185_(), py, m_20189_());
        // Spacing is 0.04 while dragged, otherwise 0.12 or 0.2 depending on lotsOfBlood;
        // isOpenFloor also needs the floor cell itself to pass m_60795_.
        double step = dragging ? 0.04 : (lotsOfBlood ? 0.12 : 0.2);
        if (onSurface && (lastBloodPos == null || here.m_82557_(lastBloodPos) >= step)
                && isOpenFloor(m_20185_(), m_20189_(), fy)) {
            spawnBloodDecal(m_20185_(), py, m_20189_());
            lastBloodPos = here;
        }

        // Falling decals keep their own last position, so they do not disturb the ground trail
        // spacing.
        if (falling) {
            Vec3 f = new Vec3(m_20185_(), py, m_20189_());
            if ((lastFallPos == null || f.m_82557_(lastFallPos) >= 0.05)
                    && isOpenFloor(m_20185_(), m_20189_(), fy)) {
                spawnBloodDecal(m_20185_(), py, m_20189_());
                lastFallPos = f;
            }
        }
    }

    /**
     * Small trail decal with radius 0.06 to 0.12, bloodLayer in the high seed bits, 16 random low
     * bits, and random darkness.
     */
    private void spawnBloodDecal(double x, double y, double z) {
        BloodDecal d = new BloodDecal(ModEntities.BLOOD_DECAL.get(), m_9236_());
        d.m_6034_(x, y, z);
        RandomSource r = m_217043_();
        d.setRadius(0.06F + r.m_188501_() * 0.06F);
        d.setSeed((bloodLayer++ << 16) | (r.m_188502_() & 0xFFFF)); // distinct per decal
        d.setDarkness(r.m_188501_());
        m_9236_().m_7967_(d);
    }

    /**
     * True when the block at floor height, the cell the decal lies in, passes m_60795_.
     */
    private boolean isOpenFloor(double x, double z, double floorY) {
        return this.m_9236_().m_8055_(BlockPos.m_274561_(x, floorY, z)).m_60795_();
    }

    /**
     * Picks a random point in a disc of radius 1.1 around the first resting point; the square root
     * spreads points evenly over the area instead of bunching them at the centre. The floor is
     * searched near the original height, falling back to the floor under the corpse. The splatter
     * is skipped over thin support or an occupied floor cell, and its radius is 0.20 to 0.40 with
     * lotsOfBlood, otherwise 0.14 to 0.28.
     */
    private void spawnNextSplatter() {
        RandomSource r = m_217043_();
        double a = r.m_188500_() * Math.PI * 2;
        double rad = Math.sqrt(r.m_188500_()) * 1.1;
        double x = this.splatterCx + Math.cos(a) * rad;
        double z = this.splatterCz + Math.sin(a) * rad;
        double fy = floorAt(x, z, this.splatterRefY);
        if (Double.isNaN(fy)) fy = floorBelowFeet();
        if (Double.isNaN(fy)) return;
        BlockPos supportPos = BlockPos.m_274561_(x, fy - 1.0, z);
        if (isThinBlock(m_9236_().m_8055_(supportPos))) return;
        if (!this.m_9236_().m_8055_(BlockPos.m_274561_(x, fy, z)).m_60795_()) return;

        BloodDecal d = new BloodDecal(ModEntities.BLOOD_DECAL.get(), m_9236_());
        d.m_6034_(x, fy + 0.003, z);
        d.setRadius(lotsOfBlood ? 0.20F + r.m_188501_() * 0.20F : 0.14F + r.m_188501_() * 0.14F);
        d.setSeed((bloodLayer++ << 16) | (r.m_188502_() & 0xFFFF));
        d.setDarkness(r.m_188501_());
        m_9236_().m_7967_(d);
    }

    /**
     * Wall variant with radius 0.10 to 0.15 and an orientation code from BloodDecal.
     */
    private void spawnBloodDecalOriented(double x, double y, double z, int orient) {
        BloodDecal d = new BloodDecal(ModEntities.BLOOD_DECAL.get(), m_9236_());
        d.m_6034_(x, y, z);
        RandomSource r = m_217043_();
        d.setRadius(0.10F + r.m_188501_() * 0.05F);
        d.setSeed((bloodLayer++ << 16) | (r.m_188502_() & 0xFFFF));
        d.setDarkness(r.m_188501_());
        d.setOrient(orient);
        m_9236_().m_7967_(d);
    }

    /**
     * For each horizontal neighbour of the feet block, the wall is the lowest block from floor
     * height up to three above that is not m_60795_, passes m_280296_ and is not thin. Around it,
     * offsets -1, 0 and 1 along the wall in one or two rows each get one decal on the face toward
     * the corpse, jittered by up to 0.35, for at most 24 decals.
     */
    private void spawnSurfaceBlood(double fy) {
        BlockPos feet = BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());

        Direction[] near = {Direction.EAST, Direction.WEST, Direction.SOUTH, Direction.NORTH};
        int[] orientOf = {BloodDecal.ORIENT_WALL_PX, BloodDecal.ORIENT_WALL_NX,
                BloodDecal.ORIENT_WALL_PZ, BloodDecal.ORIENT_WALL_NZ};
        final int rows = lotsOfBlood ? 2 : 1;
        final int stepMin = -1, stepMax = 1;
        final int nInner = 1;
        for (int i = 0; i < near.length; i++) {
            Direction dir = near[i];
            // First solid block found scanning up from the floor.
            BlockPos wallBlock = null;
            for (int y = (int) Math.floor(fy); y <= (int) Math.floor(fy) + 3; y++) {
                BlockPos cand = new BlockPos(
                        feet.m_123341_() + dir.m_122429_(), y, feet.m_123343_() + dir.m_122431_());
                BlockState st = this.m_9236_().m_8055_(cand);
                if (!st.m_60795_() && st.m_280296_() && !isThinBlock(st)) {
                    wallBlock = cand;
                    break;
                }
            }
            if (wallBlock == null) continue;
            // A wall found east or west runs along z, so it is stepped with NORTH; otherwise it is
            // stepped with EAST.
            boolean runAlongZ = dir.m_122434_() == Direction.Axis.X;
            Direction along = runAlongZ ? Direction.NORTH : Direction.EAST; // tangent of the wall plane
            RandomSource r = m_217043_();
            for (int h = 0; h < rows; h++) {
                for (int step = stepMin; step <= stepMax; step++) {
                    BlockPos bp = new BlockPos(
                            wallBlock.m_123341_() + along.m_122429_() * step,
                            wallBlock.m_123342_() + h,
                            wallBlock.m_123343_() + along.m_122431_() * step);
                    BlockState bst = this.m_9236_().m_8055_(bp);
                    if (bst.m_60795_() || !bst.m_280296_() || isThinBlock(bst)) continue;
                    double wx = bp.m_123341_() + 0.5;
                    double wy = bp.m_123342_() + 0.5;
                    double wz = bp.m_123343_() + 0.5;
                    // Moves half a block from the block centre onto the face toward the corpse.
                    // Example: dir EAST and a wall block at x 11 give wx 11.5 and bx 11.0.
                    double bx = runAlongZ ? wx - dir.m_122429_() * 0.5 : wx;
                    double bz = runAlongZ ? wz : wz - dir.m_122431_() * 0.5;
                    for (int n = 0; n < nInner; n++) {
                        double jRun = (r.m_188500_() - 0.5) * 0.7;
                        double jy = (r.m_188500_() - 0.5) * 0.7;
                        double px = bx + (runAlongZ ? 0 : jRun);
                        double pz = bz + (runAlongZ ? jRun : 0);
                        spawnBloodDecalOriented(px, wy + jy, pz, orientOf[i]);
                    }
                }
            }
        }
    }

    /**
     * Scans from two above refY to three below at (x, z) and returns y + 1 of the first cell that
     * is not m_60795_ and whose shape is not m_83281_; the result is the top of the cell, not of
     * the shape.
     */
    private double floorAt(double x, double z, double refY) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = (int) Math.floor(refY) + 2; y >= (int) Math.floor(refY) - 3; y--) {
            p.m_122169_(x, y, z);
            BlockState st = this.m_9236_().m_8055_(p);
            if (!st.m_60795_() && !st.m_60812_(this.m_9236_(), p).m_83281_())
                return p.m_123342_() + 1.0;
        }
        return Double.NaN;
    }

    /**
     * For an airborne, nearly still corpse with f_19794_ false. Example: floor 64 and box bottom
     * 64.7 exceed the 0.6 margin, giving m_6853_(false), a -0.3 push and 60 damped-fall ticks;
     * with no floor within five cells nothing happens.
     */
    private void checkNotHanging() {
        if (this.m_20096_() || this.f_19794_) return;
        Vec3 v = this.m_20184_();
        if (v.m_82556_() >= 0.0025) return;
        double fy = floorBelowFeet();
        if (Double.isNaN(fy)) return;
        double feetY = this.m_20191_().f_82289_;
        if (feetY > fy + 0.6) {
            this.m_6853_(false);
            this.m_20334_(v.f_82479_, -0.3, v.f_82481_);
            this.dampedFallTicks = 60;
        }
    }

    /**
     * Takes the highest shape top among four cells under the box centre, from two below the bottom
     * cell to one above. If the bottom lies more than 0.5 under that top, lifts by the difference
     * and stops motion. Example: bottom 63.2 over a block at 63 whose shape top is 1 lifts by 0.8.
     */
    private void correctSink() {
        if (this.f_19794_) return;
        AABB box = this.m_20191_();
        double cx = (box.f_82288_ + box.f_82291_) * 0.5;
        double cz = (box.f_82290_ + box.f_82293_) * 0.5;
        double restSurface = Double.NaN;
        for (int y = (int) Math.floor(box.f_82289_) - 2; y <= (int) Math.floor(box.f_82289_) + 1; y++) {
            BlockPos p = BlockPos.m_274561_(cx, y, cz);
            BlockState st = this.m_9236_().m_8055_(p);
            if (st.m_60795_() || st.m_60812_(this.m_9236_(), p).m_83281_()) continue;
            double top = p.m_123342_() + st.m_60812_(this.m_9236_(), p).m_83215_().f_82292_;
            if (Double.isNaN(restSurface) || top > restSurface) restSurface = top;
        }
        if (Double.isNaN(restSurface)) return;
        if (box.f_82289_ < restSurface - 0.5) {
            this.m_6034_(this.m_20185_(), this.m_20186_() + (restSurface - box.f_82289_), this.m_20189_());
            this.m_20334_(0, 0, 0);
        }
    }

    /**
     * Starts one cell below the cell holding the box bottom and checks five cells down; bottom
     * 64.0 checks 63 through 59.
     */
    private double floorBelowFeet() {
        double x = m_20185_(), z = m_20189_();
        int top = (int) Math.floor(this.m_20191_().f_82289_) - 1;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int j = 0; j <= 4; j++) {
            p.m_122169_(x, top - j, z);
            BlockState st = this.m_9236_().m_8055_(p);
            if (!st.m_60795_() && !st.m_60812_(this.m_9236_(), p).m_83281_())
                return p.m_123342_() + 1.0;
        }
        return Double.NaN;
    }

    /**
     * Samples 7 points along the yaw direction (-0.9 to 0.9 in 0.3 steps) by 3 across it (-0.3 to
     * 0.3); the epsilon keeps the end values despite floating-point drift. Returns true when at
     * most 10 of the 21 points have a shape within 1.2 below.
     */
    private boolean bodyMostlyOverVoid() {
        double rad = Math.toRadians(this.m_146908_());
        double flx = -Math.sin(rad), flz = Math.cos(rad);
        double rlx = Math.cos(rad), rlz = Math.sin(rad);
        double bottom = this.m_20191_().f_82289_;
        int total = 0, supported = 0;
        for (double along = -0.9; along <= 0.9 + 1e-6; along += 0.3) {
            for (double side = -0.3; side <= 0.3 + 1e-6; side += 0.3) {
                double px = m_20185_() + flx * along + rlx * side;
                double pz = m_20189_() + flz * along + rlz * side;
                total++;
                if (hasFloorBelow(px, pz, bottom, 1.2)) supported++;
            }
        }
        return total > 0 && supported * 2 < total;
    }

    /**
     * Probes every 0.25 below bottom down to maxDepth: 2.0 gives 8 probes, and 1.2 gives 4, from
     * 0.25 to 1.0. True at the first shape that is not m_83281_.
     */
    private boolean hasFloorBelow(double px, double pz, double bottom, double maxDepth) {
        for (double d = 0.25; d <= maxDepth + 1e-6; d += 0.25) {
            BlockPos p = BlockPos.m_274561_(px, bottom - d, pz);
            if (!this.m_9236_().m_8055_(p).m_60812_(this.m_9236_(), p).m_83281_()) return true;
        }
        return false;
    }

    /**
     * True when m_186434_ yields at least one shape for the box.
     */
    private boolean intersectsBlocks(AABB box) {
        return this.m_9236_().m_186434_(this, box).iterator().hasNext();
    }

    /**
     * Probes a 3 by 3 grid at 25, 50 and 75 percent of the box, 0.05 under its bottom; one shaped
     * block is enough support.
     */
    private boolean supportedByFootprint() {
        AABB box = this.m_20191_();
        double up = box.f_82289_ - 0.05;
        double[] xs = {box.f_82288_ + (box.f_82291_ - box.f_82288_) * 0.25,
                box.f_82288_ + (box.f_82291_ - box.f_82288_) * 0.5,
                box.f_82288_ + (box.f_82291_ - box.f_82288_) * 0.75};
        double[] zs = {box.f_82290_ + (box.f_82293_ - box.f_82290_) * 0.25,
                box.f_82290_ + (box.f_82293_ - box.f_82290_) * 0.5,
                box.f_82290_ + (box.f_82293_ - box.f_82290_) * 0.75};
        for (double px : xs)
            for (double pz : zs) {
                BlockPos p = BlockPos.m_274561_(px, up, pz);
                BlockState st = this.m_9236_().m_8055_(p);
                if (!st.m_60812_(this.m_9236_(), p).m_83281_()) return true;
            }
        return false;
    }

    /**
     * Tries directions in pickShoveOrder order. A direction is skipped when the block 0.05 past
     * that face, at mid-width and 0.01 above the bottom, has a shape, or when the box moved 0.45
     * that way collides. The first that passes moves the corpse 0.45, adds a small outward and
     * downward velocity, and sets 40 snap and 80 damped-fall ticks.
     */
    private boolean shoveToOpenSpace(String tag) {
        Direction[] tried = pickShoveOrder();
        AABB box = this.m_20191_();
        for (Direction d : tried) {
            double faceX = d.m_122429_() != 0 ? (d.m_122429_() > 0 ? box.f_82291_ + 0.05 : box.f_82288_ - 0.05)
                    : (box.f_82288_ + box.f_82291_) * 0.5;
            double faceZ = d.m_122431_() != 0 ? (d.m_122431_() > 0 ? box.f_82293_ + 0.05 : box.f_82290_ - 0.05)
                    : (box.f_82290_ + box.f_82293_) * 0.5;
            BlockPos faceBlock = BlockPos.m_274561_(faceX, box.f_82289_ + 0.01, faceZ);
            if (!this.m_9236_().m_8055_(faceBlock).m_60812_(this.m_9236_(), faceBlock).m_83281_()) continue;
            AABB target = box.m_82386_(d.m_122429_() * 0.45, 0, d.m_122431_() * 0.45);
            if (this.m_9236_().m_186434_(this, target).iterator().hasNext()) continue;
            this.m_6034_(this.m_20185_() + d.m_122429_() * 0.45, this.m_20186_(), this.m_20189_() + d.m_122431_() * 0.45);
            this.m_6853_(false);
            this.m_20334_(d.m_122429_() * 0.06, -0.1, d.m_122431_() * 0.06);
            this.snapCooldown = 40;
            this.dampedFallTicks = 80;
            return true;
        }
        return false;
    }

    /**
     * Shuffles the four directions with a Fisher-Yates pass, then swaps the direction of motion of
     * at least 0.02 (x checked before z) to the front. Example: vx 0.05 puts EAST first whatever
     * the shuffle gave.
     */
    private Direction[] pickShoveOrder() {
        Direction[] all = {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        for (int i = all.length - 1; i > 0; i--) {
            int j = this.f_19796_.m_188503_(i + 1);
            Direction t = all[i]; all[i] = all[j]; all[j] = t;
        }
        double vx = this.m_20184_().f_82479_, vz = this.m_20184_().f_82481_;
        Direction pref = null;
        if (Math.abs(vx) >= 0.02) pref = vx > 0 ? Direction.EAST : Direction.WEST;
        else if (Math.abs(vz) >= 0.02) pref = vz > 0 ? Direction.SOUTH : Direction.NORTH;
        if (pref != null) {
            for (int i = 0; i < all.length; i++) {
                if (all[i] == pref) { Direction t = all[0]; all[0] = all[i]; all[i] = t; break; }
            }
        }
        return all;
    }

    /**
     * Slabs, stairs, fences and trapdoors count as thin: blood is not laid over them and they are
     * not used as walls.
     */
    private boolean isThinBlock(BlockState state) {
        Block b = state.m_60734_();
        return b instanceof SlabBlock || b instanceof StairBlock
                || b instanceof FenceBlock || b instanceof TrapDoorBlock;
    }

    /**
     * True when the shape's bounds are narrower than 0.8 on both x and z; an m_83281_ shape counts
     * as not thin.
     */
    private boolean isThinSupport(BlockState state, BlockPos pos) {
        net.minecraft.world.phys.shapes.VoxelShape shape =
                state.m_60812_(this.m_9236_(), pos);
        if (shape.m_83281_()) return false;
        AABB b = shape.m_83215_();
        return (b.f_82291_ - b.f_82288_) < 0.8 && (b.f_82293_ - b.f_82290_) < 0.8;
    }

    /**
     * When true, m_6844_ returns f_41583_ for HEAD, which also leaves HEAD out of m_6168_ and out
     * of the Equipment list written by m_7380_.
     */
    private boolean clientHideHeadSlot = false;

    public void setHideHeadSlot(boolean hide) { this.clientHideHeadSlot = hide; }

    /**
     * Decodes DATA_CURIOS once and reuses the list until the cache is cleared; getCosArmor works
     * the same way.
     */
    public List<CuriosCompat.CurioEntry> getCurios() {
        if (this.curiosCache == null) {
            this.curiosCache = CuriosCompat.read(this.f_19804_.m_135370_(DATA_CURIOS));
        }
        return this.curiosCache;
    }

    public List<ItemStack> getCosArmor() {
        if (this.cosArmorCache == null) {
            this.cosArmorCache = CosArmorCompat.read(this.f_19804_.m_135370_(DATA_COSARMOR));
        }
        return this.cosArmorCache;
    }

    /**
     * Clears the matching decoded cache when m_7350_ reports DATA_CURIOS or DATA_COSARMOR.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (key == DATA_CURIOS) this.curiosCache = null;
        if (key == DATA_COSARMOR) this.cosArmorCache = null;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (this.clientHideHeadSlot && slot == EquipmentSlot.HEAD)
            return ItemStack.f_41583_;
        return this.f_19804_.m_135370_(DATA_SLOTS[slot.ordinal()]);
    }

    /**
     * A custom location that parses wins. Otherwise the owner is looked up in the connection from
     * Minecraft.m_91087_(), first by UUID and then by name. Failing that, a GameProfile is rebuilt
     * from the saved name ("Steve" when empty) and textures and passed to m_240306_. An empty or
     * invalid owner string falls back to this entity's UUID.
     */
    public ResourceLocation getSkinLocation() {
        String customSkin = this.f_19804_.m_135370_(DATA_CUSTOM_SKIN);
        if (customSkin != null && !customSkin.isEmpty()) {
            ResourceLocation custom = ResourceLocation.m_135820_(customSkin);
            if (custom != null) {
                return custom;
            }
        }

        String name = this.f_19804_.m_135370_(DATA_PROFILE_NAME);
        String uuidStr = this.f_19804_.m_135370_(DATA_OWNER_UUID);

        UUID uuid;
        try {
            uuid = uuidStr.isEmpty() ? this.m_20148_() : UUID.fromString(uuidStr);
        } catch (IllegalArgumentException e) {
            uuid = this.m_20148_();
        }

        ClientPacketListener conn = Minecraft.m_91087_().m_91403_();
        if (conn != null) {
            PlayerInfo info = conn.m_104949_(uuid);
            if (info == null && !name.isEmpty()) {
                info = conn.m_104938_(name);
            }
            if (info != null) {
                return info.m_105337_();
            }
        }

        String textures = this.f_19804_.m_135370_(DATA_TEXTURES);
        String sig = this.f_19804_.m_135370_(DATA_TEXTURES_SIG);
        GameProfile profile = new GameProfile(uuid, name.isEmpty() ? "Steve" : name);
        if (!textures.isEmpty()) {
            profile.getProperties().put("textures",
                    new Property("textures", textures, sig != null ? sig : ""));
        }
        return Minecraft.m_91087_().m_91109_().m_240306_(profile);
    }

    /**
     * Writes the synced values under Corpse keys, the curio and cosmetic tags, non-m_41619_
     * equipment by slot name, all 54 loot stacks in index order (empty ones included, so positions
     * survive), the selected slot, lootedTicks, and searchedBy as strings. Searches in progress
     * and the dragger are not written, so a reload starts with neither.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("CorpseName", this.f_19804_.m_135370_(DATA_PROFILE_NAME));
        tag.m_128359_("CorpseTextures", this.f_19804_.m_135370_(DATA_TEXTURES));
        tag.m_128359_("CorpseSig", this.f_19804_.m_135370_(DATA_TEXTURES_SIG));
        tag.m_128359_("CorpseOwner", this.f_19804_.m_135370_(DATA_OWNER_UUID));
        tag.m_128359_("CorpseCustomSkin", this.f_19804_.m_135370_(DATA_CUSTOM_SKIN));
        tag.m_128365_("Curios", this.f_19804_.m_135370_(DATA_CURIOS));
        tag.m_128365_("CosArmor", this.f_19804_.m_135370_(DATA_COSARMOR));
        tag.m_128379_("CorpseCharred", this.f_19804_.m_135370_(DATA_CHARRED));
        tag.m_128379_("CorpseCharredFire", this.f_19804_.m_135370_(DATA_CHARRED_FIRE));
        tag.m_128350_("CorpseYaw", this.f_19804_.m_135370_(DATA_YAW));
        tag.m_128379_("CorpseFlip", this.f_19804_.m_135370_(DATA_FLIP));
        tag.m_128405_("CorpsePose", this.f_19804_.m_135370_(DATA_POSE));
        tag.m_128379_("CorpseDowned", this.f_19804_.m_135370_(DATA_DOWNED));
        ListTag slots = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("Slot", slot.m_20751_());
                stack.m_41739_(t);
                slots.add(t);
            }
        }
        tag.m_128365_("Equipment", slots);
        CompoundTag lootTag = new CompoundTag();
        ListTag lootList = new ListTag();
        for (int i = 0; i < loot.m_6643_(); i++) lootList.add(loot.m_8020_(i).m_41739_(new CompoundTag()));
        lootTag.m_128365_("items", lootList);
        tag.m_128365_("Loot", lootTag); tag.m_128405_("LootSelSlot", selectedSlot);
        tag.m_128405_("LootedTicks", lootedTicks);
        ListTag sb = new ListTag();
        for (UUID u : searchedBy) sb.add(net.minecraft.nbt.StringTag.m_129297_(u.toString()));
        tag.m_128365_("SearchedBy", sb);
    }

    /**
     * Reads list tags as type 10 (compound) for Equipment and items and type 8 (string) for
     * SearchedBy. Loot, selectedSlot and lootedTicks load only when a Loot tag exists; negative
     * lootedTicks become 0, and entries beyond 54 are ignored. refreshRenderSlots then mirrors the
     * loaded loot.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_PROFILE_NAME, tag.m_128461_("CorpseName"));
        this.f_19804_.m_135381_(DATA_TEXTURES, tag.m_128461_("CorpseTextures"));
        this.f_19804_.m_135381_(DATA_TEXTURES_SIG, tag.m_128461_("CorpseSig"));
        this.f_19804_.m_135381_(DATA_OWNER_UUID, tag.m_128461_("CorpseOwner"));
        this.f_19804_.m_135381_(DATA_CUSTOM_SKIN, tag.m_128461_("CorpseCustomSkin"));
        this.f_19804_.m_135381_(DATA_CURIOS, tag.m_128469_("Curios"));
        this.f_19804_.m_135381_(DATA_COSARMOR, tag.m_128469_("CosArmor"));
        this.curiosCache = null; this.cosArmorCache = null;
        this.f_19804_.m_135381_(DATA_CHARRED, tag.m_128471_("CorpseCharred"));
        this.f_19804_.m_135381_(DATA_CHARRED_FIRE, tag.m_128471_("CorpseCharredFire"));
        this.f_19804_.m_135381_(DATA_YAW, tag.m_128457_("CorpseYaw"));
        this.f_19804_.m_135381_(DATA_FLIP, tag.m_128471_("CorpseFlip"));
        this.f_19804_.m_135381_(DATA_POSE, tag.m_128451_("CorpsePose"));
        this.f_19804_.m_135381_(DATA_DOWNED, tag.m_128471_("CorpseDowned"));
        ListTag slots = tag.m_128437_("Equipment", 10);
        for (int i = 0; i < slots.size(); i++) {
            CompoundTag t = slots.m_128728_(i);
            // Slot names written with m_20751_ in m_7380_ are mapped back with
            // EquipmentSlot.m_20747_.
            EquipmentSlot slot = EquipmentSlot.m_20747_(t.m_128461_("Slot"));
            ItemStack stack = ItemStack.m_41712_(t);
            this.f_19804_.m_135381_(DATA_SLOTS[slot.ordinal()], stack);
        }
        if (tag.m_128441_("Loot")) {
            CompoundTag lootTag = tag.m_128469_("Loot");
            ListTag lootList = lootTag.m_128437_("items", 10);
            for (int i = 0; i < lootList.size() && i < loot.m_6643_(); i++)
                loot.m_6836_(i, ItemStack.m_41712_(lootList.m_128728_(i)));
            selectedSlot = tag.m_128451_("LootSelSlot");
            this.lootedTicks = Math.max(0, tag.m_128451_("LootedTicks"));
            refreshRenderSlots();
        }
        if (tag.m_128441_("SearchedBy")) { ListTag sb = tag.m_128437_("SearchedBy", 8); for (int i=0;i<sb.size();i++) this.searchedBy.add(UUID.fromString(sb.m_128778_(i))); }
    }
}
