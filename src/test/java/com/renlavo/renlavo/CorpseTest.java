/*
 * Exercises corpses from both sides. On the client, holding use on a corpse searches it and
 * sneak-use drags it; on the server, a chest menu of the dead player's items opens. corpseAt makes
 * each corpse the way a player dies: it joins a player, fills its inventory, downs it, surrenders,
 * then finds the corpse by owner UUID. Lifetime tests shorten the configured times and count
 * ticks, and the save test writes entities out and loads them back.
 */
package com.renlavo.renlavo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlavo.renlavo.network.DragStopPacket;
import com.renlavo.renlavo.network.RenlaVoNetwork;

import java.util.List;

import lain.mods.cos.api.CosArmorAPI;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** Corpses: search and loot, drag, lifetime, save and load, and the optional mods' items. */
class CorpseTest {

    @AfterEach
    void restore() {
        // A failing test may leave either key held, so both are released before the next test.
        TestGame.MC.f_91066_.f_92095_.m_7249_(false);
        TestGame.MC.f_91066_.f_92090_.m_7249_(false);
        TestGame.leaveOthers();
        TestGame.level().allEntities().stream().filter(e -> e instanceof CorpseEntity || e instanceof ItemEntity)
                .forEach(Entity::m_146870_);
        TestGame.resetLocal();
        TestGame.defaultConfig();
    }

    /** A player dies at (x, z) with the given items and leaves their corpse. */
    private static CorpseEntity corpseAt(double x, double z, ItemStack... items) {
        ServerPlayer p = TestGame.join();
        p.m_6021_(x, Level.GROUND_Y + 1, z);
        for (ItemStack s : items) p.m_150109_().m_36054_(s);
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        DownedManager.surrender(p);
        // Owner UUIDs are stored as strings, so the player's UUID is compared in string form.
        return (CorpseEntity) TestGame.level().allEntities().stream()
                .filter(e -> e instanceof CorpseEntity c && c.getOwnerUuid().equals(p.m_20148_().toString()))
                .findFirst().orElseThrow();
    }

    /**
     * Looks up the client's copy of a server entity by the entity id that both sides share.
     */
    private static Entity onClient(Entity e) { return TestGame.MC.f_91073_.m_6815_(e.m_19879_()); }

    private static void rightClick(Entity target) {
        // Interacts with the client copy, so the request travels from the client to the server as
        // a real click would.
        TestGame.MC.f_91072_.m_105226_(TestGame.MC.f_91074_, onClient(target), InteractionHand.MAIN_HAND);
    }

    @Test
    void holdingUseOnACorpseSearchesItThenOpensItsLoot() {
        CorpseEntity corpse = corpseAt(2.0, 0.5, new ItemStack(ModItems.BANDAGE.get(), 3));
        TestGame.tick(2);
        rightClick(corpse);
        TestGame.MC.f_91066_.f_92095_.m_7249_(true);
        // After 79 ticks of holding no menu is open; the 80th tick completes the search.
        TestGame.tick(79);
        assertNull(TestGame.local().f_36096_);
        TestGame.tick(1);
        ChestMenu menu = (ChestMenu) TestGame.local().f_36096_;
        // One more tick lets the opened menu reach the client screen.
        TestGame.tick(1);
        assertTrue(TestGame.MC.f_91080_ instanceof ContainerScreen, "the loot opens on the client");
        ChestMenu shown = ((ContainerScreen) TestGame.MC.f_91080_).m_6262_();
        // The screen must show the same container id as the server menu, with the three bandages
        // in slot 0.
        assertTrue(shown.m_6772_() == menu.m_6772_() && shown.m_39261_().m_8020_(0).m_150930_(ModItems.BANDAGE.get()),
                "with the dead player's items");
        // Quick-moves slot 0 into the player's inventory; the stack of 3 must arrive whole, and
        // the corpse slot must be left empty.
        menu.m_150399_(0, 0, ClickType.QUICK_MOVE, TestGame.local());
        assertTrue(TestGame.local().m_150109_().hasAnyMatching(s -> s.m_150930_(ModItems.BANDAGE.get()) && s.m_41613_() == 3));
        assertTrue(menu.m_39261_().m_8020_(0).m_41619_());
        TestGame.tick(1);
        assertTrue(shown.m_39261_().m_8020_(0).m_41619_(), "taken off the screen too");
    }

    @Test
    void lettingGoInterruptsTheSearch() {
        CorpseEntity corpse = corpseAt(2.0, 0.5, new ItemStack(ModItems.BANDAGE.get()));
        TestGame.tick(2);
        rightClick(corpse);
        TestGame.MC.f_91066_.f_92095_.m_7249_(true);
        TestGame.tick(40);
        // Letting go for one tick resets progress. 40 ticks before plus 60 after make 100, more
        // than the 80 needed, yet no menu opens.
        TestGame.MC.f_91066_.f_92095_.m_7249_(false);
        TestGame.tick(1);
        TestGame.MC.f_91066_.f_92095_.m_7249_(true);
        TestGame.tick(60);
        assertNull(TestGame.local().f_36096_, "holds after letting go do not count");
    }

    @Test
    void sneakUseDragsTheAimedCorpseUntilLetGo() {
        CorpseEntity corpse = corpseAt(0.5, 2.0);
        // A pitch of 45 aims the view down at the corpse lying on the ground two blocks ahead.
        TestGame.local().m_146926_(45f);
        TestGame.tick(5);
        TestGame.MC.f_91066_.f_92095_.m_7249_(true);
        TestGame.MC.f_91066_.f_92090_.m_7249_(true);
        TestGame.tick(1);
        // One tick of holding both keys makes the local player the dragger.
        assertEquals(TestGame.local().m_20148_(), corpse.getDraggedBy());
        double startX = corpse.m_20185_();
        for (int i = 0; i < 10; i++) {
            // Walks the local player 1.0 along x in ten steps; the corpse must follow by more than
            // half a block.
            TestGame.local().m_6021_(TestGame.local().m_20185_() + 0.1, Level.GROUND_Y + 1, 0.5);
            TestGame.tick(1);
        }
        assertTrue(corpse.m_20185_() > startX + 0.5, "the corpse follows");
        TestGame.MC.f_91066_.f_92095_.m_7249_(false);
        TestGame.tick(1);
        assertNull(corpse.getDraggedBy());
    }

    @Test
    void onlyTheDraggerCanLetGo() {
        CorpseEntity corpse = corpseAt(4.0, 4.0);
        ServerPlayer other = TestGame.join();
        corpse.setDraggedBy(other.m_20148_());
        // Sends a drag stop from the local player, who is not the dragger, so the corpse must stay
        // with the other player.
        RenlaVoNetwork.CHANNEL.sendToServer(new DragStopPacket(corpse.m_19879_()));
        assertEquals(other.m_20148_(), corpse.getDraggedBy());
    }

    @Test
    void aCorpseDespawnsOnTimeAndDropsItsLootWhenSet() {
        TestGame.config("despawnTimeSeconds", 1);
        TestGame.config("dropItemsOnDespawnEnabled", true);
        CorpseEntity corpse = corpseAt(30.5, 30.5, new ItemStack(ModItems.RAG.get(), 2));
        // One second is 20 ticks: after 19 ticks the corpse remains, and on the 20th it is removed
        // and its two rags drop nearby.
        TestGame.tick(19);
        assertFalse(corpse.m_213877_());
        TestGame.tick(1);
        assertTrue(corpse.m_213877_());
        assertTrue(TestGame.level().m_45976_(ItemEntity.class, corpse.m_20191_().m_82400_(3)).stream()
                .anyMatch(i -> i.m_32055_().m_150930_(ModItems.RAG.get()) && i.m_32055_().m_41613_() == 2));
    }

    @Test
    void aLootedCorpseDespawnsEarlyWhenEnabled() {
        TestGame.config("lootedCorpseDespawnEnabled", true);
        TestGame.config("lootedCorpseDespawnSeconds", 1);
        CorpseEntity looted = corpseAt(2.0, 0.5);
        CorpseEntity full = corpseAt(6.0, 0.5, new ItemStack(ModItems.RAG.get()));
        for (CorpseEntity c : List.of(looted, full)) {
            // Opens each corpse and calls onSearchHold 80 times for the local player, which
            // completes the search on the server without client ticks.
            c.m_6096_(TestGame.local(), InteractionHand.MAIN_HAND);
            for (int i = 0; i < 80; i++) c.onSearchHold(TestGame.local().m_20148_());
        }
        // With the looted timeout at one second, 20 ticks remove the emptied corpse, while the
        // corpse still holding a rag stays.
        TestGame.tick(20);
        assertTrue(looted.m_213877_());
        assertFalse(full.m_213877_());
    }

    @Test
    void lootThatDoesNotFitIsDropped() {
        CorpseEntity corpse = corpseAt(40.5, 40.5);
        // Forty-nine full stacks of sticks go in; only the last finds no room and drops as one
        // item entity of 64.
        for (int i = 0; i < 49; i++) corpse.addLootItem(new ItemStack(Items.STICK, 64));
        List<ItemEntity> dropped = TestGame.level().m_45976_(ItemEntity.class, corpse.m_20191_().m_82400_(3));
        assertEquals(1, dropped.size());
        assertEquals(64, dropped.get(0).m_32055_().m_41613_());
    }

    @Test
    void aCorpseIsSavedAndLoadedWithTheLevelAndSeenByTheClient() {
        ServerPlayer killer = TestGame.join();
        ServerPlayer p = TestGame.join();
        p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        TestGame.tick(10);
        // The finishing blow is fire from another player after a ten-tick wait, so the corpse is
        // charred by fire.
        p.m_6469_(TestGame.source(DamageTypes.IN_FIRE, killer), 10f);
        CorpseEntity corpse = (CorpseEntity) TestGame.level().allEntities().stream()
                .filter(e -> e instanceof CorpseEntity c && c.getOwnerUuid().equals(p.m_20148_().toString())).findFirst().orElseThrow();
        TestGame.tick(1);
        CorpseEntity seen = (CorpseEntity) onClient(corpse);
        assertTrue(seen.isCharredFire());
        assertTrue(seen.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.IRON_HELMET));
        assertEquals(p.m_20148_().toString(), seen.getOwnerUuid());

        // Sets yaw, flip, pose and downed on the server corpse, so the save round trip can be
        // checked for each of them.
        corpse.m_20088_().m_135381_(CorpseEntity.DATA_YAW, 90f);
        corpse.m_20088_().m_135381_(CorpseEntity.DATA_FLIP, true);
        corpse.m_20088_().m_135381_(CorpseEntity.DATA_POSE, 3);
        corpse.setDowned(true);
        // Saving, removing the corpse and loading the saved list acts as a level reload.
        ListTag saved = TestGame.level().saveEntities();
        corpse.m_146870_();
        TestGame.level().loadEntities(saved);
        CorpseEntity loaded = (CorpseEntity) TestGame.level().allEntities().stream()
                .filter(e -> e instanceof CorpseEntity c && c.getOwnerUuid().equals(p.m_20148_().toString())).findFirst().orElseThrow();
        assertTrue(loaded.isCharredFire());
        assertTrue(loaded.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.IRON_HELMET));
        TestGame.tick(1);
        assertEquals(90f, loaded.m_146908_(), "keeps its facing");
        assertTrue(loaded.m_20088_().m_135370_(CorpseEntity.DATA_FLIP));
        assertEquals(3, loaded.m_20088_().m_135370_(CorpseEntity.DATA_POSE));
        assertTrue(loaded.isDowned());
        // Blood decals are left out of the save, so no saved tag names blood_decal.
        assertTrue(saved.stream().noneMatch(t -> t.toString().contains("blood_decal")), "blood is not saved");
    }

    @Test
    void curiosAndCosmeticArmorGoOntoTheCorpseAndAreDrawnThere() {
        ServerPlayer p = TestGame.join();
        p.m_6021_(2.0, Level.GROUND_Y + 1, 2.0);
        // Fills a ring curio, a body curio and cosmetic helmet index 3 before the player dies.
        var curios = CuriosApi.getCuriosInventory(p).resolve().orElseThrow().getCurios();
        curios.get("ring").getStacks().setStackInSlot(0, new ItemStack(Items.STICK));
        curios.get("body").getStacks().setStackInSlot(0, new ItemStack(Items.LEATHER_CHESTPLATE));
        CosArmorAPI.getCAStacks(p.m_20148_()).setStackInSlot(3, new ItemStack(Items.IRON_HELMET));
        p.m_6469_(TestGame.source(DamageTypes.MOB_ATTACK, null), 50f);
        DownedManager.surrender(p);
        CorpseEntity corpse = (CorpseEntity) TestGame.level().allEntities().stream()
                .filter(e -> e instanceof CorpseEntity c && c.getOwnerUuid().equals(p.m_20148_().toString())).findFirst().orElseThrow();

        assertTrue(curios.get("ring").getStacks().getStackInSlot(0).m_41619_(), "taken off the player");
        assertEquals(2, corpse.getCurios().size());
        assertTrue(corpse.getCosArmor().get(3).m_150930_(Items.IRON_HELMET));
        ServerPlayer viewer = TestGame.join();
        ChestMenu loot = (ChestMenu) corpse.m_7208_(1, viewer.m_150109_(), viewer);
        // In the loot menu the ring curio sits at slot 41 and the cosmetic helmet at slot 43.
        assertTrue(loot.m_39261_().m_8020_(41).m_150930_(Items.STICK));
        assertTrue(loot.m_39261_().m_8020_(43).m_150930_(Items.IRON_HELMET));

        TestGame.tick(2);
        // The ring curio is drawn as a fixed-context item, and the leather chestplate from the
        // body slot adds vertices to the leather armor render type.
        assertTrue(TestGame.MC.m_91291_().getRendered().stream()
                .anyMatch(r -> r.context() == ItemDisplayContext.FIXED && r.stack().m_150930_(Items.STICK)), "the curio is drawn");
        assertTrue(TestGame.MC.m_91269_().m_110104_().vertexCount(RenderType.m_110431_(
                new ResourceLocation("minecraft", "textures/models/armor/leather_layer_1.png"))) > 0, "curio armor is drawn");
    }
}
