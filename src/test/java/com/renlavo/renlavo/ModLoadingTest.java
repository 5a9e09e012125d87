/*
 * One JUnit test boots the shared game through TestGame and checks what the mod adds once it is
 * loaded. It checks counts in several Forge registries, the items and order of two creative tabs,
 * and that eight network messages reach a client connection. It also checks the renderers chosen
 * for the two entities, the config file, item models with their textures, and the armor-bypass
 * damage tag. The helpers count, ids and resource filter by the renlavo namespace, list a tab's
 * items and read classpath files.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavo.renlavo.client.BloodDecalRenderer;
import com.renlavo.renlavo.client.CorpseRenderer;
import com.renlavo.renlavo.network.ConfigSyncPacket;
import com.renlavo.renlavo.network.DownedSyncPacket;
import com.renlavo.renlavo.network.DragStartPacket;
import com.renlavo.renlavo.network.DragStopPacket;
import com.renlavo.renlavo.network.RenlaVoNetwork;
import com.renlavo.renlavo.network.SearchCancelPacket;
import com.renlavo.renlavo.network.SearchHoldPacket;
import com.renlavo.renlavo.network.SearchStartPacket;
import com.renlavo.renlavo.network.SurrenderPacket;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The mod as Forge loads it: everything it registers. */
class ModLoadingTest {

    /**
     * Counts only keys whose namespace is exactly renlavo, so vanilla entries are ignored; a
     * registry with none of the mod's keys gives 0.
     */
    private static long count(Iterable<ResourceLocation> keys) {
        long n = 0;
        for (ResourceLocation k : keys) if (k.getNamespace().equals("renlavo")) n++;
        return n;
    }

    @Test
    void forgeLoadsTheModWithEverythingItRegisters() throws IOException {
        // Referencing TestGame first runs its static initializer, which boots the game with
        // Main.boot; the tick then calls Main.runTick once before any registry is read.
        TestGame.tick(1);
        // These are exact counts: adding or removing one registration in any of these five
        // registries fails the test until its number here changes.
        assertEquals(19, count(ForgeRegistries.ITEMS.getKeys()));
        assertEquals(6, count(ForgeRegistries.MOB_EFFECTS.getKeys()));
        assertEquals(5, count(ForgeRegistries.SOUND_EVENTS.getKeys()));
        assertEquals(2, count(ForgeRegistries.ENTITY_TYPES.getKeys()));
        assertEquals(1, count(ForgeRegistries.PARTICLE_TYPES.getKeys()));
        assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("renlavo", "laced_food")));

        CreativeModeTab tab = ModCreativeTabs.DEATH_ENGINE_TAB.get();
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        // List equality goes element by element, so this checks the tab's display order as well as
        // its items; ids yields paths without the namespace.
        assertEquals(List.of("bandage", "medkit", "hpscanner", "adrenaline_syringe", "adrenaline_injector", "rag",
                "defibrillator", "surgical_kit", "club"), ids(tab));
        CreativeModeTab pills = ModCreativeTabs.PILLS_TAB.get();
        pills.m_269498_(new CreativeModeTab.ItemDisplayParameters(false));
        assertEquals(List.of("toxilin", "morphinol", "flyuk", "nalgezin", "stimulin", "paracetol", "kserin",
                "placebo", "antidepressant"), ids(pills));
        assertTrue(pills.m_40787_().m_150930_(ModItems.PILLS_ICON.get()));

        // the eight messages: each crosses the channel (encoded, decoded by its index) to a player's client
        Connection connection = new Connection(false);
        // The ids, counts and flags passed in are arbitrary, since only each message's class is
        // compared below.
        List<Object> messages = List.of(new DragStartPacket(1), new DragStopPacket(1), new SearchStartPacket(1),
                new SearchHoldPacket(1), new SearchCancelPacket(1), new DownedSyncPacket(UUID.randomUUID(), 5, true),
                new SurrenderPacket(), ConfigSyncPacket.current());
        for (Object m : messages) RenlaVoNetwork.CHANNEL.sendTo(m, connection, NetworkDirection.PLAY_TO_CLIENT);
        // Comparing the class lists in order fails if a message is lost, repeated, reordered or
        // arrives as another type; field values go unchecked here.
        assertEquals(messages.stream().map(Object::getClass).toList(),
                connection.sent.stream().map(Object::getClass).toList());

        // the client draws corpses and blood with the mod's renderers
        CorpseEntity corpse = new CorpseEntity(ModEntities.CORPSE.get(), TestGame.MC.f_91073_);
        BloodDecal decal = new BloodDecal(ModEntities.BLOOD_DECAL.get(), TestGame.MC.f_91073_);
        assertTrue(TestGame.MC.m_91290_().m_114382_(corpse) instanceof CorpseRenderer);
        assertTrue(TestGame.MC.m_91290_().m_114382_(decal) instanceof BloodDecalRenderer);

        assertTrue(Files.isRegularFile(TestGame.configFile()));

        // what a real game loads for them: each item's model and the texture it names; bleeding through armour
        for (ResourceLocation item : ForgeRegistries.ITEMS.getKeys()) {
            if (!item.getNamespace().equals("renlavo")) continue;
            // resource fails the test if the model file is missing; a model lacking a textures
            // object or a layer0 entry makes Gson return null, and the chained call throws.
            String layer0 = JsonParser.parseString(resource("assets/renlavo/models/item/" + item.getPath() + ".json"))
                    .getAsJsonObject().getAsJsonObject("textures").get("layer0").getAsString();
            // Drops the first eight characters, the length of renlavo:, so renlavo:item/x is
            // looked up as /assets/renlavo/textures/item/x.png; layer0 serves as the failure
            // message.
            assertNotNull(getClass().getResource("/assets/renlavo/textures/" + layer0.substring("renlavo:".length()) + ".png"), layer0);
        }
        // JsonArray.contains compares with equals, so the tag must list exactly the string
        // renlavo:bleeding.
        assertTrue(JsonParser.parseString(resource("data/minecraft/tags/damage_type/bypasses_armor.json")).getAsJsonObject()
                .getAsJsonArray("values").contains(new JsonPrimitive("renlavo:bleeding")));
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = ModLoadingTest.class.getResourceAsStream("/" + path)) {
            // A missing resource gives null, and try-with-resources skips closing null, so this
            // assertion is what reports the path.
            assertNotNull(in, path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static List<String> ids(CreativeModeTab tab) {
        // Keeps only each item's registry path, in the order the tab returns its stacks.
        return tab.m_260957_().stream().map(ItemStack::m_41720_).map(i -> ForgeRegistries.ITEMS.getKey(i).getPath()).toList();
    }
}
