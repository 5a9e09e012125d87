/*
 * Checks the server-side death flow. Lethal damage downs a player instead of killing them; the
 * countdown slows, bleeds and syncs until final death; and final death leaves a corpse or drops
 * items, depending on config and game rules. It also covers the effects of ordinary hits, what
 * damage a downed player still takes, reviving, surrender by key, the finishing blow's death
 * message, and the config sent to joining players. Packets are checked by encoding them into a
 * buffer and reading the fields back in order.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavo.renlavo.network.ConfigSyncPacket;
import com.renlavo.renlavo.network.DownedSyncPacket;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** DeathEvents' handlers, driven the way the game drives them. */
class DeathEventsTest {

    @AfterEach
    void restore() {
        TestGame.leaveOthers();
        TestGame.defaultConfig();
    }

    private static ServerPlayer downed() {
        // Joins a new player and deals 50 mob-attack damage with no attacker, which downs the
        // player.
        ServerPlayer p = TestGame.join();
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        return p;
    }

    private static CorpseEntity corpseOf(ServerPlayer p) {
        // Returns null rather than throwing when no corpse exists, so tests can assert that none
        // was made.
        return TestGame.level().allEntities().stream()
                .filter(e -> e instanceof CorpseEntity c && c.getOwnerUuid().equals(p.m_20148_().toString()))
                .map(e -> (CorpseEntity) e).findFirst().orElse(null);
    }

    private static ItemStack lootSlot(CorpseEntity corpse, int slot) {
        // A separate viewer opens the loot menu with container id 1, so the dead player is not
        // involved in reading the loot.
        ServerPlayer viewer = TestGame.join();
        ChestMenu menu = (ChestMenu) corpse.m_7208_(1, viewer.m_150109_(), viewer);
        return menu.m_39261_().m_8020_(slot);
    }

    @Test
    void lethalDamageDownsThePlayerInsteadOfKillingThem() {
        ServerPlayer p = TestGame.join();
        // Bleeding and fire are applied before the lethal hit, so the test can check that going
        // down clears both.
        p.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 600));
        p.m_20254_(5);
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);

        assertTrue(p.m_6084_());
        // The player stays alive at 4 health and is downed with no corpse yet, which a corpseId of
        // -1 marks.
        assertEquals(4.0f, p.m_21223_());
        assertTrue(DownedManager.isDowned(p.m_20148_()));
        assertEquals(-1, DownedManager.get(p.m_20148_()).corpseId);
        assertFalse(p.m_21023_(ModEffects.BLEEDING.get()));
        assertFalse(p.m_6060_());
        // Two vanilla effects plus the forced swimming pose make up the downed body state.
        assertTrue(p.m_21023_(MobEffects.f_19597_) && p.m_21023_(MobEffects.f_19613_));
        assertEquals(Pose.SWIMMING, p.getForcedPose());
        List<DownedSyncPacket> syncs = TestGame.sent(p, DownedSyncPacket.class);
        // Reads the latest downed sync back: the UUID, then the remaining ticks (equal to
        // DOWNED_TICKS at the start), then a true flag.
        FriendlyByteBuf wire = TestGame.wire(syncs.get(syncs.size() - 1)::encode);
        assertEquals(p.m_20148_(), wire.m_130259_());
        assertEquals(DownedManager.DOWNED_TICKS, wire.readInt());
        assertTrue(wire.readBoolean());

        ServerPlayer shielded = TestGame.join();
        shielded.m_7911_(10f);
        // 10 absorption takes 10 of the 25 damage, so health drops by 15, from 20 to 5, and the
        // player is not downed.
        shielded.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 25f);
        assertFalse(DownedManager.isDowned(shielded.m_20148_()), "absorption takes what health cannot");
        assertEquals(5f, shielded.m_21223_());
    }

    @Test
    void theDownedCountdownCrawlsBleedsSyncsAndEndsInDeath() {
        ServerPlayer p = downed();
        int from = TestGame.broadcastCount();
        TestGame.tick(100);
        // The first downed effect has amplifier 1 while more than 500 ticks remain; by 210 ticks
        // it rises to 6.
        assertEquals(1, p.m_21124_(MobEffects.f_19597_).m_19564_(), "crawling while more than 500 ticks remain");
        // Moving the player two blocks gives the next ticks a crawl that leaves blood.
        p.m_6034_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_());
        int synced = TestGame.sent(p, DownedSyncPacket.class).size();
        TestGame.tick(10);
        assertFalse(TestGame.level().m_45976_(BloodDecal.class, p.m_20191_().m_82400_(0.5)).isEmpty(), "blood where they crawled");
        for (DownedSyncPacket s : TestGame.sent(p, DownedSyncPacket.class).subList(synced, TestGame.sent(p, DownedSyncPacket.class).size())) {
            FriendlyByteBuf wire = TestGame.wire(s::encode);
            wire.m_130259_();
            // Every sync sent in these ten ticks carries a remaining tick count divisible by 5.
            assertEquals(0, wire.readInt() % 5, "synced every 5 ticks");
        }
        TestGame.tick(100);
        assertEquals(6, p.m_21124_(MobEffects.f_19597_).m_19564_(), "no more crawling");

        // 100 + 10 + 100 = 210 ticks have passed, so DOWNED_TICKS - 211 more leaves one tick, and
        // the next tick kills.
        TestGame.tick(DownedManager.DOWNED_TICKS - 211);
        assertTrue(p.m_6084_());
        TestGame.tick(1);
        assertTrue(p.m_21224_());
        assertFalse(DownedManager.isDowned(p.m_20148_()));
        List<String> keys = TestGame.broadcastKeys(from, p);
        // Exactly one broadcast names the player, and it is one of the mod's four downed death
        // keys.
        assertEquals(1, keys.size(), "only the mod's death message: " + keys);
        assertTrue(keys.get(0).matches("death\\.renlavo\\.downed\\.[1-4]"), keys.get(0));
    }

    @Test
    void finalDeathLeavesACorpseHoldingTheInventory() {
        ServerPlayer p = downed();
        p.m_150109_().m_36054_(new ItemStack(ModItems.BANDAGE.get(), 3));
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        DownedManager.surrender(p);

        CorpseEntity corpse = corpseOf(p);
        assertNotNull(corpse);
        // Inventory and head slot are emptied into the corpse: bandages in loot slot 0, the helmet
        // in slot 39 and also worn by the corpse.
        assertTrue(p.m_150109_().m_36056_().m_41619_() && p.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertEquals(3, lootSlot(corpse, 0).m_41613_());
        assertTrue(lootSlot(corpse, 39).m_150930_(Items.IRON_HELMET));
        assertTrue(corpse.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.IRON_HELMET), "worn armor shows on the corpse");
        assertFalse(corpse.isCharred());
        assertEquals(p.m_20185_(), corpse.m_20185_(), 1.0);
    }

    @Test
    void withCorpsesOffTheItemsDropAsTheGameDropsThem() {
        // With corpses off, the three bandages drop as item entities near the player.
        TestGame.config("corpseEnabled", false);
        ServerPlayer p = downed();
        p.m_150109_().m_36054_(new ItemStack(ModItems.BANDAGE.get(), 3));
        DownedManager.surrender(p);
        assertNull(corpseOf(p));
        assertTrue(TestGame.level().m_45976_(ItemEntity.class, p.m_20191_().m_82400_(2)).stream()
                .anyMatch(e -> e.m_32055_().m_150930_(ModItems.BANDAGE.get()) && e.m_32055_().m_41613_() == 3));

        TestGame.config("corpseEnabled", true);
        ServerPlayer refused = downed();
        refused.m_150109_().m_36054_(new ItemStack(ModItems.RAG.get(), 2));
        // This listener cancels the spawn of only this player's corpse; the two rags must still
        // drop.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class,
                e -> e.setCanceled(e.getEntity() instanceof CorpseEntity c && c.getOwnerUuid().equals(refused.m_20148_().toString())));
        DownedManager.surrender(refused);
        assertNull(corpseOf(refused));
        assertTrue(TestGame.level().m_45976_(ItemEntity.class, refused.m_20191_().m_82400_(2)).stream()
                .anyMatch(e -> e.m_32055_().m_150930_(ModItems.RAG.get()) && e.m_32055_().m_41613_() == 2), "a corpse that cannot spawn loses nothing");
    }

    @Test
    void withKeepInventoryThePlayerKeepsTheItems() {
        GameRules rules = TestGame.level().m_46469_();
        // keepInventory is turned on for this test and turned off again in the finally block.
        rules.m_46170_(GameRules.f_46133_).m_46246_(true, TestGame.SERVER);
        try {
            ServerPlayer p = downed();
            p.m_150109_().m_36054_(new ItemStack(ModItems.MEDKIT.get()));
            DownedManager.surrender(p);
            assertTrue(p.m_150109_().m_36056_().m_150930_(ModItems.MEDKIT.get()));
            // The player keeps the medkit, and the corpse's slot 0 stays empty.
            assertTrue(lootSlot(corpseOf(p), 0).m_41619_());
        } finally {
            rules.m_46170_(GameRules.f_46133_).m_46246_(false, TestGame.SERVER);
        }
    }

    @Test
    void fireAndExplosionDeathsCharTheCorpse() {
        ServerPlayer killer = TestGame.join();
        ServerPlayer blown = downed();
        // Ten ticks pass before the finishing blow, beyond the window in which a second hit does
        // not finish.
        TestGame.tick(10);
        int sounds = TestGame.level().sounds.size();
        blown.m_6469_(TestGame.source(DamageTypes.PLAYER_EXPLOSION, killer), 10f);
        // An explosion chars the corpse without the fire flag and plays renlavo:death_explosion.
        // Fire sets both flags and plays no explosion sound, and an arrow leaves the corpse
        // uncharred.
        assertTrue(corpseOf(blown).isCharred() && !corpseOf(blown).isCharredFire());
        assertTrue(TestGame.level().sounds.subList(sounds, TestGame.level().sounds.size()).stream()
                .anyMatch(s -> s.sound().m_11660_().equals(new ResourceLocation("renlavo", "death_explosion"))));

        ServerPlayer burnt = downed();
        TestGame.tick(10);
        sounds = TestGame.level().sounds.size();
        burnt.m_6469_(TestGame.source(DamageTypes.IN_FIRE, killer), 10f);
        assertTrue(corpseOf(burnt).isCharred() && corpseOf(burnt).isCharredFire());
        assertTrue(TestGame.level().sounds.subList(sounds, TestGame.level().sounds.size()).stream()
                .noneMatch(s -> s.sound().m_11660_().getPath().equals("death_explosion")));

        ServerPlayer shot = downed();
        TestGame.tick(10);
        shot.m_6469_(TestGame.source(DamageTypes.ARROW, killer), 10f);
        assertFalse(corpseOf(shot).isCharred());
    }

    @Test
    void pressingXWhileDownedSurrenders() {
        TestGame.resetLocal();
        ServerPlayer p = TestGame.local();
        int from = TestGame.broadcastCount();
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        TestGame.tick(2);
        try {
            // While a screen is open, here a blank one titled Chat, pressing X must not surrender.
            TestGame.MC.m_91152_(new Screen(Component.m_237113_("Chat")) {});
            TestGame.MC.m_91268_().pressKey(GLFW.GLFW_KEY_X);
            TestGame.tick(2);
            assertTrue(p.m_6084_(), "typing X in a screen does not give up");
            TestGame.MC.m_91268_().releaseKey(GLFW.GLFW_KEY_X);
            TestGame.MC.m_91152_(null);
            TestGame.tick(1);
            // With the screen closed and the key released first, a fresh press of X surrenders.
            TestGame.MC.m_91268_().pressKey(GLFW.GLFW_KEY_X);
            TestGame.tick(2);
            assertTrue(p.m_21224_());
            List<String> keys = TestGame.broadcastKeys(from, p);
            assertEquals(1, keys.size(), keys.toString());
            // The single broadcast must be one of the two surrender keys.
            assertTrue(keys.get(0).matches("death\\.renlavo\\.surrender\\.[12]"), keys.get(0));
        } finally {
            TestGame.MC.m_91268_().releaseKey(GLFW.GLFW_KEY_X);
            TestGame.resetLocal();
        }
    }

    @Test
    void finishingADownedPlayerNamesBothAndHidesTheVanillaMessage() {
        TestGame.resetLocal();
        ServerPlayer victim = downed();
        victim.m_6021_(2.5, Level.GROUND_Y + 1, 0.5);
        TestGame.local().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CLUB.get()));
        TestGame.tick(10);
        int from = TestGame.broadcastCount();
        try {
            // Attacks the client copy of the victim while holding the club, which must finish the
            // victim.
            TestGame.MC.f_91072_.m_105223_(TestGame.MC.f_91074_, TestGame.MC.f_91073_.m_6815_(victim.m_19879_()));
            assertTrue(victim.m_21224_());
            List<String> keys = TestGame.broadcastKeys(from, victim);
            assertEquals(1, keys.size(), "no vanilla death message: " + keys);
            assertTrue(keys.get(0).matches("death\\.renlavo\\.finish\\.[1-3]"), keys.get(0));
            // Takes the translation arguments of the first broadcast that mentions the victim: the
            // attacker's name first, then the victim's.
            Object[] args = TestGame.SERVER.m_6846_().broadcastMessages.stream().skip(from)
                    .filter(m -> m.getString().contains(victim.m_36316_().getName())).map(m -> ((TranslatableContents) m.m_214077_()).m_237523_())
                    .findFirst().orElseThrow();
            assertEquals("Tester", ((net.minecraft.network.chat.Component) args[0]).getString());
            assertEquals(victim.m_36316_().getName(), ((net.minecraft.network.chat.Component) args[1]).getString());
            // The vanilla death-message rule must be on again after the finishing blow.
            assertTrue(TestGame.level().m_46469_().m_46207_(GameRules.f_46142_), "death messages back on");

            ServerPlayer shot = downed();
            TestGame.tick(10);
            from = TestGame.broadcastCount();
            // An arrow from the local player, outside any client attack packet, also yields only
            // the mod's finish message.
            shot.m_6469_(TestGame.source(DamageTypes.ARROW, TestGame.local()), 10f);
            TestGame.tick(1);
            keys = TestGame.broadcastKeys(from, shot);
            assertEquals(1, keys.size(), "a blow outside a packet, no vanilla message either: " + keys);
            assertTrue(keys.get(0).matches("death\\.renlavo\\.finish\\.[1-3]"), keys.get(0));
            assertTrue(TestGame.level().m_46469_().m_46207_(GameRules.f_46142_), "death messages back on");
        } finally {
            TestGame.resetLocal();
        }
    }

    @Test
    void aHitBleedsAndGivesAdrenalineThenShock() {
        ServerPlayer p = TestGame.join();
        ServerPlayer shooter = TestGame.join();
        p.m_6469_(TestGame.source(DamageTypes.ARROW, shooter), 8f);
        // 8 arrow damage takes health from 20 to 12.
        assertEquals(12f, p.m_21223_());
        assertFalse(TestGame.level().m_45976_(BloodDecal.class, p.m_20191_().m_82400_(0.5)).isEmpty());
        assertTrue(p.m_21023_(ModEffects.BLEEDING.get()));
        assertTrue(p.m_21023_(ModEffects.ADRENALINE.get()));

        p.m_6034_(p.m_20185_() + 3, p.m_20186_(), p.m_20189_());
        TestGame.tick(1);
        assertFalse(TestGame.level().m_45976_(BloodDecal.class, p.m_20191_().m_82400_(0.5)).isEmpty(), "a trail while moving");

        // 1 + 141 = 142 ticks end adrenaline and bring shock plus a vanilla effect.
        TestGame.tick(141);
        assertFalse(p.m_21023_(ModEffects.ADRENALINE.get()));
        assertTrue(p.m_21023_(ModEffects.SHOCK.get()) && p.m_21023_(MobEffects.f_19604_));
    }

    @Test
    void protectionSparesTheShockUntilItRunsOut() {
        ServerPlayer spared = TestGame.join();
        // 400 ticks of protection outlast the 142 ticks until shock, while 20 ticks run out first,
        // so only that player is shocked.
        DeathEvents.startProtection(spared, 400);
        spared.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 6f);
        ServerPlayer expired = TestGame.join();
        DeathEvents.startProtection(expired, 20);
        expired.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 6f);
        TestGame.tick(142);
        assertFalse(spared.m_21023_(ModEffects.SHOCK.get()));
        assertTrue(expired.m_21023_(ModEffects.SHOCK.get()));
    }

    @Test
    void aHeavyHitStunsUnlessStunIsOff() {
        ServerPlayer p = TestGame.join();
        // 12 damage stuns: the stun effect and two vanilla effects, one at amplifier 4, then a
        // sitting pose after one tick.
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 12f);
        assertTrue(p.m_21023_(ModEffects.STUN.get()) && p.m_21023_(MobEffects.f_19610_));
        assertEquals(4, p.m_21124_(MobEffects.f_19604_).m_19564_());
        TestGame.tick(1);
        assertEquals(Pose.SITTING, p.m_20089_());
        // The 100 ticks of stun end, and the player stands again.
        TestGame.tick(101);
        assertFalse(p.m_21023_(ModEffects.STUN.get()));
        assertEquals(Pose.STANDING, p.m_20089_(), "stands up when stun ends");

        TestGame.config("stunEnabled", false);
        ServerPlayer q = TestGame.join();
        q.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 12f);
        assertFalse(q.m_21023_(ModEffects.STUN.get()));
    }

    @Test
    void projectilesExplosionsAndHardPlayerHitsBleed() {
        ServerPlayer attacker = TestGame.join();
        assertFalse(bleedsAfter(TestGame.source(DamageTypes.MOB_ATTACK, null), 8f));
        assertTrue(bleedsAfter(TestGame.source(DamageTypes.PLAYER_ATTACK, attacker), 7.5f));
        // Player attacks bleed at 7.5 but not at 7, mob attacks do not bleed at 8, and explosions
        // and arrows bleed at 2 and 1.
        assertFalse(bleedsAfter(TestGame.source(DamageTypes.PLAYER_ATTACK, attacker), 7f));
        assertTrue(bleedsAfter(TestGame.source(DamageTypes.EXPLOSION, null), 2f));
        assertTrue(bleedsAfter(TestGame.source(DamageTypes.ARROW, null), 1f));
    }

    /**
     * A fresh player for each source keeps bleeding from one check out of the next.
     */
    private static boolean bleedsAfter(net.minecraft.world.damagesource.DamageSource source, float amount) {
        ServerPlayer p = TestGame.join();
        p.m_6469_(source, amount);
        return p.m_21023_(ModEffects.BLEEDING.get());
    }

    @Test
    void whileDownedOnlyPlayersHurtAndHealthStaysAtMostFour() {
        ServerPlayer attacker = TestGame.join();
        ServerPlayer p = downed();
        TestGame.tick(1);
        // One tick after going down, a 10-damage player hit still does not finish the player.
        p.m_6469_(TestGame.source(DamageTypes.PLAYER_ATTACK, attacker), 10f);
        assertTrue(p.m_6084_() && DownedManager.isDowned(p.m_20148_()), "a second hit right after downing does not finish");
        TestGame.tick(9);
        // Ten ticks in, fall damage is canceled and health stays at 4.
        p.m_6469_(TestGame.source(DamageTypes.FALL, null), 2f);
        assertEquals(4f, p.m_21223_(), "non-player damage is canceled");
        TestGame.tick(10);
        // Health set to 15 is capped back to 4 before the hit, so 1 damage leaves 3.
        p.m_21153_(15f);
        p.m_6469_(TestGame.source(DamageTypes.PLAYER_ATTACK, attacker), 1f);
        assertEquals(3f, p.m_21223_(), "capped at 4, then hurt");
    }

    @Test
    void noJumpingWhileDownedOrStunned() {
        ServerPlayer free = TestGame.join();
        // A free player who jumps gains upward velocity, while downed and stunned players stay at
        // zero.
        free.m_6135_();
        assertTrue(free.m_20184_().f_82480_ > 0);
        ServerPlayer down = downed();
        down.m_6135_();
        assertEquals(0.0, down.m_20184_().f_82480_);
        ServerPlayer stunned = TestGame.join();
        stunned.m_7292_(new MobEffectInstance(ModEffects.STUN.get(), 100));
        stunned.m_6135_();
        assertEquals(0.0, stunned.m_20184_().f_82480_);
    }

    @Test
    void naturalRegenerationFollowsTheConfigWhenALevelLoads() {
        assertFalse(TestGame.level().m_46469_().m_46207_(GameRules.f_46139_), "off by default");
        TestGame.config("healthRegenEnabled", true);
        // Posting a level load applies the config to the natural-regeneration rule.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(TestGame.level()));
        assertTrue(TestGame.level().m_46469_().m_46207_(GameRules.f_46139_));
        // Reloads the defaults and posts the load again, so the rule is off for later tests.
        TestGame.defaultConfig();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(TestGame.level()));
    }

    @Test
    void withHungerOffTheFoodBarStaysFull() {
        ServerPlayer p = TestGame.join();
        p.m_36324_().m_38705_(5);
        TestGame.tick(1);
        assertEquals(5, p.m_36324_().m_38702_());
        TestGame.config("hungerEnabled", false);
        TestGame.tick(1);
        // With hunger off, one tick fills the food level from 5 to 20.
        assertEquals(20, p.m_36324_().m_38702_());
    }

    @Test
    void aJoiningPlayerIsSentTheServerConfig() {
        TestGame.config("reviveTimeSeconds", 7);
        ServerPlayer p = TestGame.join();
        List<ConfigSyncPacket> got = TestGame.sent(p, ConfigSyncPacket.class);
        assertEquals(1, got.size());
        FriendlyByteBuf wire = TestGame.wire(got.get(0)::encode);
        assertEquals(120, wire.m_130242_());
        // The packet starts with despawn seconds (120); ten booleans are skipped before revive
        // seconds, set to 7.
        for (int i = 0; i < 10; i++) wire.readBoolean();
        assertEquals(7, wire.m_130242_());
    }

    @Test
    void bareHandsReviveADownedPlayerAfterTheReviveTime() {
        TestGame.resetLocal();
        TestGame.config("reviveTimeSeconds", 1);
        ServerPlayer victim = downed();
        victim.m_6021_(2.0, Level.GROUND_Y + 1, 0.5);
        TestGame.tick(1);
        // Using bare hands on the client copy of the victim starts the revive.
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, TestGame.MC.f_91073_.m_6815_(victim.m_19879_()), InteractionHand.MAIN_HAND);
        TestGame.tick(15);
        assertTrue(DownedManager.isDowned(victim.m_20148_()));
        TestGame.tick(10);
        // The revive time is one second, or 20 ticks. The victim is still downed 15 ticks after
        // the click and revived by 25, at 6 health and standing.
        assertFalse(DownedManager.isDowned(victim.m_20148_()));
        assertEquals(6f, victim.m_21223_());
        assertEquals(Pose.STANDING, victim.m_20089_());
    }
}
