/*
 * Drives the game end to end and checks what the local player is shown: text and images from the
 * last GUI frame, the active post effect, movement input, the death camera, played sounds, live
 * particles and vertex buffers. Each test sets up state through TestGame, for example by joining
 * players, dealing damage, or giving effects or items. It then ticks the game so the server and
 * the client both update, and reads the client's recorded output. All tests share one game and one
 * local player, so restore runs after each one to undo that shared state.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavo.renlavo.client.BloodRenderTypes;
import com.renlavo.renlavo.client.DeathCam;
import com.renlavo.renlavo.client.DownedOverlay;
import com.renlavo.renlavo.client.RagdollState;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** What the player sees: overlays, effect icons, post effects, the death camera, the renderers. */
class ClientTest {

    @AfterEach
    void restore() {
        // Releases the key held in the inversion test, so a stuck key cannot push the local player
        // forward in a later test.
        TestGame.MC.f_91066_.keyUp.m_7249_(false);
        TestGame.leaveOthers();
        // Removes every non-player entity, such as corpses, blood decals and villagers, so later
        // counts and first-match lookups see only their own entities.
        TestGame.level().allEntities().stream().filter(e -> !(e instanceof ServerPlayer)).forEach(e -> e.m_146870_());
        TestGame.resetLocal();
        TestGame.defaultConfig();
    }

    /**
     * Returns the texts drawn in the most recent GUI frame; a test must tick after changing state,
     * or it reads a stale frame.
     */
    private static List<String> drawn() {
        return TestGame.MC.f_91063_.lastGuiGraphics.getStrings().stream().map(GuiGraphics.DrawnString::text).toList();
    }

    private static List<String> images() {
        // Returns the texture ids of images drawn in the last GUI frame, as strings such as
        // renlavo:textures/mob_effect/stun.png.
        return TestGame.MC.f_91063_.lastGuiGraphics.getImages().stream().map(i -> i.texture().toString()).toList();
    }

    /**
     * Joins a new server player and places it at the given x and z, one block above
     * Level.GROUND_Y.
     */
    private static ServerPlayer inFront(double x, double z) {
        ServerPlayer p = TestGame.join();
        p.m_6021_(x, Level.GROUND_Y + 1, z);
        return p;
    }

    /**
     * Deals 50 damage from a mob attack with no attacker; these tests rely on this downing the
     * player rather than killing it.
     */
    private static void down(ServerPlayer p) {
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
    }

    @Test
    void downedOverlayShowsTheCountdownTheHintAndLabelsOverDownedPlayers() {
        ServerPlayer other = inFront(1.5, 4.5);
        down(other);
        down(TestGame.local());
        // Two ticks let the downed state reach the client and a frame be drawn.
        TestGame.tick(2);
        List<String> s = drawn();
        assertTrue(s.containsAll(List.of("You are down", "Press X to give up")), s.toString());
        // The countdown is shown in seconds with one decimal, and the pattern accepts 34.x or
        // 35.x. Two matches are required: the local player's own countdown and the label over the
        // other downed player.
        assertTrue(s.stream().filter(t -> t.matches("3[45]\\.\\d")).count() >= 2, "own countdown and the label over the other: " + s);
    }

    @Test
    void whileDownedTheHotbarIsLockedMovementSlowsThenStopsAndInteractionIsBlocked() {
        var local = TestGame.local();
        down(local);
        TestGame.tick(2);
        var inv = TestGame.MC.f_91074_.m_150109_();
        // Selects slot 5 directly; after one tick the downed handling must have forced the
        // selection back to 0.
        inv.f_35977_ = 5;
        TestGame.tick(1);
        assertEquals(0, inv.f_35977_, "hotbar locked");
        TestGame.MC.f_91067_.onScroll(1.0);
        assertEquals(0, inv.f_35977_, "scrolling blocked");

        var input = TestGame.MC.f_91074_.f_108618_;
        input.f_108567_ = 1.0F;
        // Posting only the client tick start event lets the test set the forward input and then
        // read what the mod's handler leaves: 1.0 scaled to 0.3 while crawling.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals(0.3F, input.f_108567_, 1e-6, "crawling");
        // Sets the local player's remaining countdown to 400 ticks; with that little left, the
        // same forward input must drop to zero.
        DownedOverlay.update(local.m_20148_(), 400);
        input.f_108567_ = 1.0F;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals(0.0F, input.f_108567_, "too weak to crawl");

        local.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BANDAGE.get()));
        TestGame.tick(1);
        TestGame.MC.m_91277_();
        assertFalse(local.m_6117_(), "using items is blocked");
    }

    @Test
    void theStunOverlayShowsTheSecondsLeft() {
        // 100 ticks is five seconds at twenty ticks a second, so one tick later the overlay should
        // read 4.9.
        TestGame.local().m_7292_(new MobEffectInstance(ModEffects.STUN.get(), 100));
        TestGame.tick(1);
        assertTrue(drawn().containsAll(List.of("Stunned", "4.9")), drawn().toString());
    }

    @Test
    void theBandageOverlayShowsTheActionOrThePatientAndTheTimeLeft() {
        TestGame.local().m_21153_(10f);
        TestGame.local().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BANDAGE.get(), 2));
        TestGame.tick(1);
        TestGame.MC.f_91072_.m_233721_(TestGame.MC.f_91074_, InteractionHand.MAIN_HAND);
        TestGame.tick(10);
        assertTrue(drawn().contains("Bandaging"), drawn().toString());
        // After ten ticks of bandaging, the time left must read 1.4 or 1.5, which leaves room for
        // one tick either way.
        assertTrue(drawn().stream().anyMatch(t -> t.matches("1\\.[45]")), drawn().toString());
        TestGame.tick(40);

        ServerPlayer patient = inFront(1.5, 1.5);
        patient.m_21153_(5f);
        TestGame.tick(1);
        // Interacts with the client copy of the patient, looked up by entity id, because the
        // client acts on its own entity objects.
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, TestGame.MC.f_91073_.m_6815_(patient.m_19879_()), InteractionHand.MAIN_HAND);
        TestGame.tick(1);
        assertTrue(drawn().contains("Treating " + patient.m_36316_().getName()), drawn().toString());
    }

    @Test
    void theSearchOverlayShowsTheTimeLeft() {
        ServerPlayer dead = inFront(1.5, 1.5);
        down(dead);
        // Surrendering ends the downed state in a final death, which leaves a corpse to search.
        DownedManager.surrender(dead);
        TestGame.tick(1);
        CorpseEntity corpse = (CorpseEntity) TestGame.MC.f_91073_.allEntities().stream().filter(e -> e instanceof CorpseEntity).findFirst().orElseThrow();
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, corpse, InteractionHand.MAIN_HAND);
        // Holding this key keeps the search running; the finally block releases it so later tests
        // do not start with it held.
        TestGame.MC.f_91066_.f_92095_.m_7249_(true);
        try {
            TestGame.tick(20);
            // After 20 ticks of searching, 3.0 seconds remain, so the whole search takes 80 ticks.
            assertTrue(drawn().containsAll(List.of("Searching...", "3.0")), drawn().toString());
        } finally {
            TestGame.MC.f_91066_.f_92095_.m_7249_(false);
        }
    }

    @Test
    void theHpScannerShowsHealthOverPlayersAndVillagersInView() {
        ServerPlayer other = inFront(0.5, 5.5);
        // A health of 12.5 must show as 13 / 20, so the label rounds to a whole number; the
        // villager shows 20 / 20.
        other.m_21153_(12.5f);
        Villager villager = EntityType.f_20492_.m_20615_(TestGame.level());
        villager.m_6034_(2.5, Level.GROUND_Y + 1, 6.5);
        TestGame.level().m_7967_(villager);
        TestGame.tick(1);
        assertFalse(drawn().contains("13 / 20"), "no scanner, no labels");
        // Slot 20 lies outside the hotbar, so the scanner takes effect from the inventory and not
        // only from the hand.
        TestGame.local().m_150109_().m_6836_(20, new ItemStack(ModItems.HPSCANNER.get()));
        TestGame.tick(1);
        assertTrue(drawn().containsAll(List.of("13 / 20", "20 / 20")), drawn().toString());
    }

    @Test
    void effectIconsComeFromEachEffectsClientExtensions() {
        var local = TestGame.local();
        // Euphoria is included so the test can check that it draws no icon while the other effects
        // do.
        for (var e : List.of(ModEffects.BLEEDING, ModEffects.ADRENALINE, ModEffects.SHOCK, ModEffects.EUPHORIA, ModEffects.STUN)) {
            local.m_7292_(new MobEffectInstance(e.get(), 200));
        }
        TestGame.tick(1);
        List<String> icons = images();
        assertTrue(icons.containsAll(List.of("renlavo:textures/mob_effect/bleeding.png", "renlavo:textures/mob_effect/adrenaline.png",
                "renlavo:textures/mob_effect/shock.png", "renlavo:textures/mob_effect/stun.png")), icons.toString());
        assertTrue(icons.stream().noneMatch(i -> i.contains("euphoria")), "euphoria shows no icon");
    }

    @Test
    void euphoriaLoadsItsPostShaderAndInversionFlipsMovement() {
        // A three-tick euphoria effect lets the shader be seen after one tick and be gone four
        // ticks later.
        TestGame.local().m_7292_(new MobEffectInstance(ModEffects.EUPHORIA.get(), 3));
        TestGame.tick(1);
        assertEquals("renlavo:shaders/post/euphoria.json", TestGame.MC.f_91063_.currentEffect().m_110022_());
        TestGame.tick(4);
        assertNull(TestGame.MC.f_91063_.currentEffect());

        // Holding the key gives a forward input of 1.0; once inversion is active, the same key
        // gives -1.0.
        TestGame.MC.f_91066_.keyUp.m_7249_(true);
        TestGame.tick(1);
        assertEquals(1.0F, TestGame.MC.f_91074_.f_108618_.f_108567_);
        TestGame.local().m_7292_(new MobEffectInstance(ModEffects.INVERSION.get(), 100));
        TestGame.tick(1);
        assertEquals(-1.0F, TestGame.MC.f_91074_.f_108618_.f_108567_);
    }

    @Test
    void onDeathTheCameraWatchesTheCorpseThenFadesToAQuoteAndRespawns() {
        var local = TestGame.local();
        int oldId = TestGame.MC.f_91074_.m_19879_();
        down(local);
        DownedManager.surrender(local);
        TestGame.tick(2);
        // The mod shows its own death camera in place of the vanilla death screen, so no screen is
        // open.
        assertNull(TestGame.MC.f_91080_, "no vanilla death screen");
        assertTrue(DeathCam.getInstance().isActive());
        int played = TestGame.MC.m_91106_().getPlayedSounds().size();
        // Plays a sound through the client sound manager; while the death camera runs, the count
        // of played sounds must not grow.
        TestGame.MC.m_91106_().m_120367_(new SimpleSoundInstance(SoundEvents.f_12322_, SoundSource.PLAYERS, 1, 1,
                RandomSource.m_216327_(), 0, 64, 0));
        assertEquals(played, TestGame.MC.m_91106_().getPlayedSounds().size(), "the death sound is muted");

        // 140 plus 18 ticks bring the camera into its fade; 85 more end it and respawn the player.
        TestGame.tick(140 + 18);
        assertTrue(DeathCam.getInstance().isFading());
        assertTrue(TestGame.MC.f_91062_.getDrawn().stream().anyMatch(t -> t.text().length() > 10), "a quote on black");
        TestGame.tick(85);
        assertFalse(DeathCam.getInstance().isActive());
        // A respawn creates a new client player entity, so its id differs from the one recorded
        // before death.
        assertTrue(TestGame.MC.f_91074_.m_19879_() != oldId && TestGame.MC.f_91074_.m_6084_(), "respawned");
    }

    @Test
    void theDeathCamWatchesTheNewestOfThePlayersCorpses() {
        down(TestGame.local());
        DownedManager.surrender(TestGame.local());
        TestGame.tick(2);
        TestGame.resetLocal();
        var local = TestGame.local();
        // Moves the local player to x 6.5, so its second corpse is the only one with x above 3.
        local.m_6021_(6.5, Level.GROUND_Y + 1, 0.5);
        TestGame.tick(1);
        down(local);
        DownedManager.surrender(local);
        TestGame.tick(2);
        Entity newest = TestGame.level().allEntities().stream()
                .filter(e -> e instanceof CorpseEntity && e.m_20185_() > 3).findFirst().orElseThrow();
        assertTrue(DeathCam.getInstance().isCamCorpse((CorpseEntity) TestGame.MC.f_91073_.m_6815_(newest.m_19879_())));
    }

    @Test
    void corpsesAreDrawnCharredWithSmokeAndBloodAsDrops() {
        ServerPlayer killer = TestGame.join();
        ServerPlayer burnt = inFront(0.5, 3.5);
        down(burnt);
        TestGame.tick(10);
        burnt.m_6469_(TestGame.source(DamageTypes.IN_FIRE, killer), 10f);
        BloodDecal blood = new BloodDecal(ModEntities.BLOOD_DECAL.get(), TestGame.level());
        blood.m_6034_(1.5, Level.GROUND_Y + 1.003, 2.5);
        TestGame.level().m_7967_(blood);
        TestGame.tick(4);
        CorpseEntity corpse = (CorpseEntity) TestGame.MC.f_91073_.allEntities().stream().filter(e -> e instanceof CorpseEntity).findFirst().orElseThrow();
        var buffers = TestGame.MC.m_91269_().m_110104_();
        var skin = buffers.vertices(RenderType.m_110458_(corpse.getSkinLocation()));
        assertFalse(skin.isEmpty());
        // The charred tint must bring at least one skin vertex's red channel down to 35% of 255,
        // with one unit of slack.
        assertTrue(skin.stream().anyMatch(v -> v.r() <= 0.35 * 255 + 1), "charred corpses are darkened (players are not)");
        assertTrue(TestGame.MC.f_91061_.getLiveParticles().stream().anyMatch(p -> p.getClass().getSimpleName().equals("BlackSmokeParticle")));
        RagdollState rag = RagdollState.forEntity(corpse);
        // Yaw 90 makes the mapping include a rotation. The world point built from body coordinates
        // 0.3, 1.2, 0.1 must map back to -0.3, 0.301, 0.1, and the body's up direction must map to
        // -1 on y.
        corpse.m_146922_(90f);
        Vec3 back = rag.worldToModelLocal(corpse, rag.bodyPoint(corpse, 0.3, 1.2, 0.1));
        assertEquals(-0.3, back.f_82479_, 1e-4);
        assertEquals(1.501 - 1.2, back.f_82480_, 1e-4);
        assertEquals(0.1, back.f_82481_, 1e-4);
        assertEquals(-1.0, rag.worldToModelLocalDir(corpse, rag.bodyUp(corpse)).f_82480_, 1e-4, "a world point and direction back in the model");

        int decals = (int) TestGame.MC.f_91073_.allEntities().stream().filter(e -> e instanceof BloodDecal).count();
        assertTrue(decals > 0);
        // Each decal draws fourteen drops of four vertices, so one decal accounts for 56 vertices
        // in the blood buffer.
        assertEquals(decals * 14 * 4, buffers.vertexCount(BloodRenderTypes.BLOOD), "14 drops a decal");
    }
}
