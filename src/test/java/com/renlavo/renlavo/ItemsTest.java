/*
 * Tests each medical item, weapon and status effect in the mod by acting as a player would,
 * through a running test game. Most tests go through the local client player (giveLocal then
 * useLocal), so the client and the server both handle each use. Tests with other players drive
 * their server side only, through use. TestGame.tick advances the game so that timed uses and
 * effects finish. The other players, the local player and the config are all reset after each
 * test, so no test depends on another.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The items and effects, used the way a player uses them. */
class ItemsTest {

    /**
     * Runs after every test, so players who joined, changes to the local player and config changes
     * (such as stunEnabled in the club test) do not leak into the next test.
     */
    @AfterEach
    void restore() {
        TestGame.leaveOthers();
        TestGame.resetLocal();
        TestGame.defaultConfig();
    }

    /**
     * Joins a second player and puts them at x 2.0, one block above Level.GROUND_Y, for the
     * reviving items to find. The 50 damage is meant to down them rather than kill them, as the
     * revive tests then check with DownedManager.isDowned. The one tick lets the downed state take
     * hold before the test acts.
     */
    private static ServerPlayer downedNextToLocal() {
        ServerPlayer v = TestGame.join();
        v.m_6021_(2.0, Level.GROUND_Y + 1, 0.5);
        v.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        TestGame.tick(1);
        return v;
    }

    /** Puts the stack in the local player's main hand (server side) and lets the client see it. */
    private static ItemStack giveLocal(Supplier<Item> item, int count) {
        ItemStack s = new ItemStack(item.get(), count);
        TestGame.local().m_21008_(InteractionHand.MAIN_HAND, s);
        // One tick so the client copy of the local player holds the new stack before useLocal
        // sends a right-click from it.
        TestGame.tick(1);
        return s;
    }

    /** A right-click with the main hand, as the client and then the server handle it. */
    private static InteractionResult useLocal() {
        // Its result is what the tests compare with CONSUME (a use started or done) or FAIL
        // (refused).
        return TestGame.MC.f_91072_.m_233721_(TestGame.MC.f_91074_, InteractionHand.MAIN_HAND);
    }

    /** What the server does when another player uses the item in their main hand. */
    private static void use(ServerPlayer p, ItemStack stack) {
        p.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Server-side only: no client round trip, so the caller must tick for timed uses such as
        // eating or pills to finish.
        p.f_8941_.m_6261_(p, p.m_9236_(), stack, InteractionHand.MAIN_HAND);
    }

    private static List<String> keys(List<Component> messages) {
        // Turns action-bar messages into their translation keys through TestGame.key, so tests can
        // match keys and not rendered text.
        return messages.stream().map(TestGame::key).toList();
    }

    @Test
    void theDefibrillatorRevivesADownedPlayerNearbyAndWears() {
        ServerPlayer v = downedNextToLocal();
        ItemStack defib = giveLocal(ModItems.DEFIBRILLATOR, 1);
        // A defibrillator use finishes at once: CONSUME, and the victim is no longer downed in the
        // same call, with no ticks in between.
        assertEquals(InteractionResult.CONSUME, useLocal());
        assertFalse(DownedManager.isDowned(v.m_20148_()));
        // The revived player comes back at 6 health, with adrenaline and a second effect.
        assertEquals(6f, v.m_21223_());
        assertTrue(v.m_21023_(ModEffects.ADRENALINE.get()) && v.m_21023_(MobEffects.f_19604_));
        // One point of wear per revive.
        assertEquals(1, defib.m_41773_());
        TestGame.tick(1);
        // With nobody downed the use is refused, and a refused use adds no wear, so the damage
        // value stays at 1.
        assertEquals(InteractionResult.FAIL, useLocal(), "nobody is downed any more");
        assertEquals(1, defib.m_41773_());
    }

    @Test
    void theAdrenalineSyringeRevivesWhenTheInjectionEnds() {
        ServerPlayer v = downedNextToLocal();
        giveLocal(ModItems.ADRENALINE_SYRINGE, 1);
        assertEquals(InteractionResult.CONSUME, useLocal());
        // The injection takes exactly 80 ticks: after 79 the victim is still downed, and the 80th
        // tick revives them.
        TestGame.tick(79);
        assertTrue(DownedManager.isDowned(v.m_20148_()));
        TestGame.tick(1);
        assertFalse(DownedManager.isDowned(v.m_20148_()));
        assertTrue(v.m_21023_(ModEffects.ADRENALINE.get()));
        // A single syringe stack is empty after one successful injection.
        assertTrue(TestGame.local().m_21205_().m_41619_(), "the syringe is used up");
    }

    @Test
    void theSyringeDoesNotStartWithoutADownedPlayerNearby() {
        giveLocal(ModItems.ADRENALINE_SYRINGE, 1);
        assertEquals(InteractionResult.FAIL, useLocal());
        // A refused start must also not leave the player in a using state.
        assertFalse(TestGame.local().m_6117_());
    }

    @Test
    void theInjectorGivesAdrenalineAndProtectsFromTheShock() {
        ServerPlayer p = TestGame.local();
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 6f);
        giveLocal(ModItems.ADRENALINE_INJECTOR, 2);
        // Counts the sounds heard so far, so that only sounds played by this use are searched
        // below.
        int sounds = TestGame.MC.m_91106_().getPlayedSounds().size();
        useLocal();
        TestGame.tick(20);
        // After 20 ticks the remaining adrenaline duration is still above 500 ticks, so the
        // injector gives a long dose.
        assertTrue(p.m_21124_(ModEffects.ADRENALINE.get()).m_19557_() > 500);
        assertEquals(1, p.m_21205_().m_41613_());
        assertTrue(TestGame.MC.m_91106_().getPlayedSounds().subList(sounds, TestGame.MC.m_91106_().getPlayedSounds().size())
                .stream().anyMatch(s -> s.m_7904_().equals(new ResourceLocation("renlavo", "adrenaline_injector"))));
        // Removing adrenaline by hand is how the test makes it end. Two ticks are then enough for
        // the shock that would otherwise follow to have shown up.
        p.m_21195_(ModEffects.ADRENALINE.get());
        TestGame.tick(2);
        assertFalse(p.m_21023_(ModEffects.SHOCK.get()), "protected when the adrenaline ends");
    }

    @Test
    void theSurgicalKitRevivesAndTreatsTheWounds() {
        ServerPlayer v = downedNextToLocal();
        ItemStack kit = giveLocal(ModItems.SURGICAL_KIT, 2);
        assertEquals(InteractionResult.CONSUME, useLocal());
        assertFalse(DownedManager.isDowned(v.m_20148_()));
        // Unlike the defibrillator's 6, a surgical-kit revive leaves 14 health and uses up one kit
        // from the stack of two.
        assertEquals(14f, v.m_21223_());
        assertEquals(1, kit.m_41613_());
        TestGame.tick(1);
        // The second use fails because nobody is downed, and the count stays at 1.
        assertEquals(InteractionResult.FAIL, useLocal());
        assertEquals(1, kit.m_41613_());
    }

    @Test
    void aBandageHealsItsUserAndStopsTheBleeding() {
        ServerPlayer p = TestGame.local();
        // Lowers health to 10 and adds 65 ticks of bleeding, so the bandage has both wounds to
        // treat. Bleeding must not strike within the 40 ticks, or the health checks below would be
        // off.
        p.m_21153_(10f);
        p.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 65));
        ItemStack bandage = giveLocal(ModItems.BANDAGE, 2);
        useLocal();
        // The bandage heals only when its 40-tick use ends: health is still 10 after 39 ticks and
        // 13 after the 40th, a gain of 3.
        TestGame.tick(39);
        assertEquals(10f, p.m_21223_());
        TestGame.tick(1);
        assertEquals(13f, p.m_21223_());
        assertFalse(p.m_21023_(ModEffects.BLEEDING.get()));
        assertEquals(1, bandage.m_41613_());
    }

    @Test
    void inCreativeTheBandageIsKeptAndAHealthyPlayerCannotStart() {
        ServerPlayer p = TestGame.local();
        ItemStack bandage = giveLocal(ModItems.BANDAGE, 2);
        // A player at full health who is not bleeding cannot start a bandage.
        assertEquals(InteractionResult.FAIL, useLocal(), "full health and not bleeding");
        // In creative the same heal of 3 (10 to 13) happens but the stack keeps both bandages. The
        // mode is set back to survival at the end.
        p.m_143403_(GameType.CREATIVE);
        p.m_21153_(10f);
        TestGame.tick(1);
        useLocal();
        TestGame.tick(40);
        assertEquals(13f, p.m_21223_());
        assertEquals(2, bandage.m_41613_());
        p.m_143403_(GameType.SURVIVAL);
    }

    @Test
    void aMedkitTreatsAnotherPlayerInReach() {
        ServerPlayer patient = TestGame.join();
        patient.m_6021_(2.0, Level.GROUND_Y + 1, 0.5);
        patient.m_21153_(5f);
        giveLocal(ModItems.MEDKIT, 1);
        // Targets the patient through the client level's copy of the entity, found by its network
        // id, as a right-click on another player would.
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, TestGame.MC.f_91073_.m_6815_(patient.m_19879_()), InteractionHand.MAIN_HAND);
        TestGame.tick(100);
        // 100 ticks complete the medkit, raising the patient from 5 to 15 health. Both players get
        // their action-bar messages, and the single medkit is used up.
        assertEquals(15f, patient.m_21223_());
        assertTrue(keys(patient.actionBarMessages).containsAll(List.of("gui.renlavo.healed_by_target", "gui.renlavo.healed_by")));
        assertTrue(keys(TestGame.local().actionBarMessages).contains("gui.renlavo.healed_other"));
        assertTrue(TestGame.local().m_21205_().m_41619_());
    }

    @Test
    void aPatientInNoNeedOrOutOfReachIsNotTreated() {
        ServerPlayer patient = TestGame.join();
        patient.m_6021_(2.0, Level.GROUND_Y + 1, 0.5);
        ItemStack medkit = giveLocal(ModItems.MEDKIT, 1);
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, TestGame.MC.f_91073_.m_6815_(patient.m_19879_()), InteractionHand.MAIN_HAND);
        // A patient at full health who is not bleeding is refused at once.
        assertFalse(TestGame.local().m_6117_(), "a patient at full health who is not bleeding");
        patient.m_21153_(5f);
        TestGame.tick(1);
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, TestGame.MC.f_91073_.m_6815_(patient.m_19879_()), InteractionHand.MAIN_HAND);
        TestGame.tick(10);
        // After the use has run 10 ticks, moving the patient to x 9.0 puts them out of reach. The
        // treatment is then dropped: no health gained, the medic no longer using, and the medkit
        // kept.
        patient.m_6021_(9.0, Level.GROUND_Y + 1, 0.5);
        TestGame.tick(100);
        assertEquals(5f, patient.m_21223_());
        assertFalse(TestGame.local().m_6117_());
        assertEquals(1, medkit.m_41613_());
    }

    @Test
    void eachPillAppliesItsOwnEffectsAndIsUsedUp() {
        // Maps each pill to the effect and amplifier it must give. The durations of 0 are not
        // checked, since only the effect and its amplifier are compared.
        Map<Supplier<Item>, MobEffectInstance> expected = Map.of(
                ModItems.TOXILIN, new MobEffectInstance(MobEffects.f_19614_, 0, 1),
                ModItems.MORPHINOL, new MobEffectInstance(ModEffects.INVERSION.get(), 0, 0),
                ModItems.FLYUK, new MobEffectInstance(MobEffects.f_19598_, 0, 1),
                ModItems.NALGEZIN, new MobEffectInstance(MobEffects.f_19605_, 0, 0),
                ModItems.STIMULIN, new MobEffectInstance(MobEffects.f_19612_, 0, 2),
                ModItems.PARACETOL, new MobEffectInstance(MobEffects.f_19604_, 0, 2),
                ModItems.KSERIN, new MobEffectInstance(MobEffects.f_19596_, 0, 2),
                ModItems.PLACEBO, new MobEffectInstance(MobEffects.f_19604_, 0, 4),
                ModItems.ANTIDEPRESSANT, new MobEffectInstance(ModEffects.EUPHORIA.get(), 0, 0));
        expected.forEach((pill, effect) -> {
            ServerPlayer p = TestGame.join();
            // Each pill gets its own fresh player, who first receives a 600-tick effect so that
            // the paracetol case can check that it removes it.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 600));
            ItemStack stack = new ItemStack(pill.get(), 2);
            use(p, stack);
            // 32 ticks is enough for the pill to be consumed, and the same wait is used for the
            // laced bread.
            TestGame.tick(32);
            MobEffectInstance got = p.m_21124_(effect.m_19544_());
            // The effect must exist at the listed amplifier. For example, PLACEBO must give its
            // effect at amplifier 4.
            assertTrue(got != null && got.m_19564_() == effect.m_19564_(), pill.get() + " gives " + effect);
            assertEquals(1, stack.m_41613_());
            if (pill == ModItems.PARACETOL) assertFalse(p.m_21023_(MobEffects.f_19610_), "harmful effects cured");
        });
    }

    @Test
    void lacedFoodIsCraftedFromToxilinAndFoodAndCarriesItsEffects() {
        Level level = TestGame.level();
        Recipe<?> recipe = TestGame.SERVER.m_129894_().m_44043_(new ResourceLocation("renlavo", "laced_food")).orElseThrow();
        // A bare 3×3 grid with no menu. Slot 0 (top left) holds one toxilin and slot 4 (the
        // centre) three bread. The recipe manager must pick the laced_food recipe for this grid.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.m_6836_(0, new ItemStack(ModItems.TOXILIN.get()));
        grid.m_6836_(4, new ItemStack(Items.BREAD, 3));
        assertSame(recipe, TestGame.SERVER.m_129894_().m_44015_(RecipeType.f_44107_, grid, level).orElseThrow());
        // The result is one bread (not the three in the grid), marked with the boolean under
        // LacedFoodRecipe.TAG, which is what makes eating it apply effects.
        ItemStack laced = ((LacedFoodRecipe) recipe).m_5874_(grid, level.m_9598_());
        assertTrue(laced.m_150930_(Items.BREAD) && laced.m_41613_() == 1);
        assertTrue(laced.m_41783_().m_128471_(LacedFoodRecipe.TAG));

        ServerPlayer eater = TestGame.join();
        use(eater, laced);
        TestGame.tick(32);
        assertTrue(eater.m_21023_(MobEffects.f_19614_) && eater.m_21023_(MobEffects.f_19604_));
        ServerPlayer plain = TestGame.join();
        // Ordinary bread gives none of the toxilin effects, so the effects come from the tag and
        // not from bread itself.
        use(plain, new ItemStack(Items.BREAD));
        TestGame.tick(32);
        assertFalse(plain.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void theClubStunsThePlayerItHitsAndWears() {
        ServerPlayer attacker = TestGame.join();
        ServerPlayer victim = TestGame.join();
        ItemStack club = new ItemStack(ModItems.CLUB.get());
        attacker.m_21008_(InteractionHand.MAIN_HAND, club);
        // One hit with the club must leave a freshly joined victim at 16 health, stunned, with two
        // more effects (one at amplifier 4), and the club worn by 1.
        attacker.m_5706_(victim);
        assertEquals(16f, victim.m_21223_());
        assertTrue(victim.m_21023_(ModEffects.STUN.get()) && victim.m_21023_(MobEffects.f_19610_));
        assertEquals(4, victim.m_21124_(MobEffects.f_19604_).m_19564_());
        assertEquals(1, club.m_41773_());

        // With stunEnabled turned off, the same hit no longer applies stun.
        TestGame.config("stunEnabled", false);
        ServerPlayer other = TestGame.join();
        attacker.m_5706_(other);
        assertFalse(other.m_21023_(ModEffects.STUN.get()));
    }

    @Test
    void bleedingHurtsEveryThreeAndAHalfSecondsAndLeavesBlood() {
        ServerPlayer p = TestGame.join();
        // Bleeding for 141 ticks. Its first hurt comes within 2 ticks (20 to 19) and drops a
        // BloodDecal within half a block of the player.
        p.m_7292_(new MobEffectInstance(ModEffects.BLEEDING.get(), 141));
        TestGame.tick(2);
        assertEquals(19f, p.m_21223_());
        assertFalse(TestGame.level().m_45976_(BloodDecal.class, p.m_20191_().m_82400_(0.5)).isEmpty());
        TestGame.tick(69);
        assertEquals(19f, p.m_21223_());
        TestGame.tick(1);
        // The next hurt comes exactly 70 ticks later (69 more ticks leave 19, the 70th gives 18),
        // which is 3.5 seconds at 20 ticks per second.
        assertEquals(18f, p.m_21223_());
    }

    @Test
    void stunSeatsThePlayerAndPutsThemBackWhereTheyWere() {
        ServerPlayer p = TestGame.join();
        double x = p.m_20185_();
        // Records the starting x as the anchor, then applies 10 ticks of stun. After one tick the
        // player rides an ArmorStand tagged renlavo_stun_seat and is in the sitting pose.
        p.m_7292_(new MobEffectInstance(ModEffects.STUN.get(), 10));
        TestGame.tick(1);
        assertTrue(p.m_20202_() instanceof ArmorStand seat && seat.m_19880_().contains("renlavo_stun_seat"));
        assertEquals(Pose.SITTING, p.m_20089_());
        // Puts the seat 3 blocks off the starting x, so the later check shows the player returns
        // to the anchor and not to wherever the seat ended up.
        p.m_20202_().m_6034_(x + 3, p.m_20186_(), p.m_20189_());
        // 12 ticks outlast the 10-tick stun. The player must then be dismounted, back at the exact
        // anchor x, and every tagged seat removed from the level.
        TestGame.tick(12);
        assertFalse(p.m_20159_());
        assertEquals(x, p.m_20185_(), 1e-9, "back at the anchor");
        assertTrue(TestGame.level().allEntities().stream().noneMatch(e -> e.m_19880_().contains("renlavo_stun_seat")));
    }

    @Test
    void adrenalineSpeedsUpAndShockSlowsDown() {
        ServerPlayer p = TestGame.join();
        p.m_7292_(new MobEffectInstance(ModEffects.ADRENALINE.get(), 100));
        // Expects base movement speed 0.1 scaled by 1.35 under adrenaline, giving 0.135. With
        // shock only it is scaled by 0.7, giving 0.07.
        assertEquals(0.1 * 1.35, p.m_21133_(Attributes.f_22279_), 1e-6);
        p.m_21195_(ModEffects.ADRENALINE.get());
        p.m_7292_(new MobEffectInstance(ModEffects.SHOCK.get(), 100));
        assertEquals(0.1 * 0.7, p.m_21133_(Attributes.f_22279_), 1e-6);
    }
}
