/*
 * Checks, through the running client and server of the test game, what the mod's mixins change.
 * The death cam keeps the camera where the player died, inversion reverses mouse turning, and the
 * death poof is hidden for the local player only. Removing a corpse writes one line to standard
 * error naming the reason and the caller, while removing a blood decal writes none. The other
 * players and the local player are reset after each test.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavo.renlavo.client.DeathCam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.client.Camera;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mod's mixins, applied by the Java agent as Forge applies them. */
class MixinTest {

    @AfterEach
    void restore() {
        TestGame.leaveOthers();
        TestGame.resetLocal();
    }

    /**
     * The local client player's eye position at a partial tick of 1.0. It is the camera's normal
     * position.
     */
    private static Vec3 eye() {
        return TestGame.MC.f_91074_.m_20299_(1.0F);
    }

    @Test
    void whileTheDeathCamRunsTheCameraStaysWhereThePlayerDied() {
        TestGame.tick(1);
        Camera camera = TestGame.MC.f_91063_.m_109153_();
        assertEquals(0.0, camera.getPosition().distanceTo(eye()), 1e-6, "normally the camera is at the eyes");

        ServerPlayer p = TestGame.local();
        Vec3 diedAt = p.m_20182_();
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        // Downs the local player with 50 damage, then surrenders, which starts the death cam
        // within the 3 ticks.
        DownedManager.surrender(p);
        TestGame.tick(3);
        assertTrue(DeathCam.getInstance().isActive());
        // Moves the body 10 blocks along x. The camera must then be more than 5 from the new eyes
        // but within 2.5 of the death spot.
        p.m_6021_(diedAt.x + 10, diedAt.y, diedAt.z);
        TestGame.tick(1);
        assertTrue(camera.getPosition().distanceTo(eye()) > 5, "not at the moved body's eyes");
        assertTrue(camera.getPosition().distanceTo(diedAt) < 2.5, "but where the player died");
    }

    @Test
    void inversionTurnsTheMouseTheOtherWay() {
        TestGame.tick(1);
        var player = TestGame.MC.f_91074_;
        float yaw = player.m_146908_();
        // A turn of 10 normally adds 1.5 to yaw (10 × 0.15). Under inversion the same input must
        // subtract 1.5.
        player.m_19884_(10, 0);
        assertEquals(yaw + 1.5F, player.m_146908_(), 1e-4);
        TestGame.local().m_7292_(new MobEffectInstance(ModEffects.INVERSION.get(), 100));
        TestGame.tick(1);
        yaw = player.m_146908_();
        player.m_19884_(10, 0);
        assertEquals(yaw - 1.5F, player.m_146908_(), 1e-4);
    }

    private static long poofs() {
        // Counts the POOF particles the client level has recorded. Tests compare counts before and
        // after an event, never absolute totals.
        return TestGame.MC.f_91073_.particles.stream().filter(p -> p == ParticleTypes.POOF).count();
    }

    @Test
    void theDeathPoofIsHiddenForTheLocalPlayerOnly() {
        ServerPlayer killer = TestGame.join();
        ServerPlayer other = TestGame.join();
        Villager villager = EntityType.f_20492_.m_20615_(TestGame.level());
        villager.m_6034_(4.5, Level.GROUND_Y + 1, 4.5);
        TestGame.level().m_7967_(villager);
        other.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        TestGame.tick(10);
        long before = poofs();
        villager.m_6469_(TestGame.source(DamageTypes.PLAYER_ATTACK, killer), 100f);
        TestGame.tick(21);
        assertTrue(poofs() > before, "a killed mob's poof");
        before = poofs();
        // The other player was downed by 50 damage earlier. These 10 damage from the killer finish
        // them, and 21 ticks allow the poof to appear.
        other.m_6469_(TestGame.source(DamageTypes.PLAYER_ATTACK, killer), 10f);
        TestGame.tick(21);
        assertTrue(poofs() > before, "a finished player's poof");

        before = poofs();
        // The same downing and surrender for the local player must add no poof at all.
        TestGame.local().m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        DownedManager.surrender(TestGame.local());
        TestGame.tick(21);
        assertEquals(before, poofs(), "none for the local player");
    }

    @Test
    void removingACorpseLogsWhyAndWhoRemovedIt() {
        Level level = TestGame.level();
        CorpseEntity corpse = new CorpseEntity(ModEntities.CORPSE.get(), level);
        corpse.m_6034_(50, Level.GROUND_Y + 1, 50);
        level.m_7967_(corpse);
        BloodDecal decal = new BloodDecal(ModEntities.BLOOD_DECAL.get(), level);
        decal.m_6034_(52, Level.GROUND_Y + 1, 50);
        level.m_7967_(decal);
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Sends standard error into a buffer while both entities are removed. The finally block
        // restores the real stream even if a removal throws.
        System.setErr(new PrintStream(captured, true));
        try {
            corpse.m_146870_();
            decal.m_146870_();
        } finally {
            System.setErr(err);
        }
        String log = captured.toString();
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one is the exact count of
        // "REMOVED reason=". It must be 1: the corpse logs and the blood decal does not.
        assertEquals(1, log.split("REMOVED reason=", -1).length - 1, log);
        // The line starts with the first 8 characters of the corpse's UUID in brackets, and must
        // also name this test method as the caller.
        assertTrue(log.contains("[" + corpse.m_20148_().toString().substring(0, 8) + "] REMOVED reason=DISCARDED"), log);
        assertTrue(log.contains("de:MixinTest.removingACorpseLogsWhyAndWhoRemovedIt"), log);
    }
}
