/*
 * Runs the /renlavo command on the server, both as the console and as a joined player, and checks
 * its return value and the translation keys of its replies. console(from) slices the server's
 * recorded console messages from a saved index, so each check sees only the output of its own
 * command.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** /renlavo clear, from the server console and from players. */
class CommandTest {

    private static int run(CommandSourceStack source, String line) {
        // Returns the command's result: for clear, the number of entities removed; 0 when the
        // command fails.
        return TestGame.SERVER.m_129892_().m_230957_(source, line);
    }

    private static List<Component> console(int from) {
        List<Component> all = TestGame.SERVER.consoleMessages;
        return all.subList(from, all.size());
    }

    @Test
    void clearRemovesCorpsesAndBloodThenFindsNothing() {
        TestGame.tick(1);
        for (var e : TestGame.level().allEntities()) {
            // Removes leftovers first, so exactly two corpses and one decal exist when clear runs.
            if (e instanceof CorpseEntity || e instanceof BloodDecal) e.m_146870_();
        }
        for (int i = 0; i < 2; i++) {
            CorpseEntity c = new CorpseEntity(ModEntities.CORPSE.get(), TestGame.level());
            c.m_6034_(100 + i * 4, Level.GROUND_Y + 1, 100);
            TestGame.level().m_7967_(c);
        }
        BloodDecal d = new BloodDecal(ModEntities.BLOOD_DECAL.get(), TestGame.level());
        d.m_6034_(110, Level.GROUND_Y + 1.003, 100);
        TestGame.level().m_7967_(d);

        int from = TestGame.SERVER.consoleMessages.size();
        // Two corpses plus one decal give 3; the second run shows that the leading slash is
        // optional.
        assertEquals(3, run(TestGame.SERVER.m_129893_(), "/renlavo clear"));
        assertEquals("renlavo.clear.removed", TestGame.key(console(from).get(0)));
        assertTrue(TestGame.level().allEntities().stream().noneMatch(e -> e instanceof CorpseEntity || e instanceof BloodDecal));

        from = TestGame.SERVER.consoleMessages.size();
        run(TestGame.SERVER.m_129893_(), "renlavo clear");
        assertEquals("renlavo.clear.none", TestGame.key(console(from).get(0)));
    }

    @Test
    void aWrongWordOrMissingPermissionFails() {
        int from = TestGame.SERVER.consoleMessages.size();
        assertEquals(0, run(TestGame.SERVER.m_129893_(), "renlavo foo"));
        assertEquals(0, run(TestGame.SERVER.m_129893_(), "renlavo"));
        // The unknown word and the missing word each log an error plus a context line, four lines
        // in all.
        assertEquals(4, console(from).size(), "an error and its context line each: " + console(from));

        ServerPlayer player = TestGame.join();
        assertEquals(0, run(player.m_20203_(), "renlavo clear"));
        assertTrue(player.systemMessages.get(0).getString().startsWith("Unknown"), player.systemMessages.toString());
        // After this player-list call with the player's profile, the same command reaches the mod,
        // and its last reply carries a renlavo.clear. key.
        TestGame.SERVER.m_6846_().m_5749_(player.m_36316_());
        run(player.m_20203_(), "renlavo clear");
        assertTrue(TestGame.key(player.systemMessages.get(player.systemMessages.size() - 1)).startsWith("renlavo.clear."));
    }
}
