// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.DefaultPlayerSkin: the 18 default skins, one picked
// by the player's UUID.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final ResourceLocation[] DEFAULT_SKINS = new ResourceLocation[NAMES.length * 2];

    static {
        for (int i = 0; i < NAMES.length; i++) {
            DEFAULT_SKINS[i] = new ResourceLocation("textures/entity/player/slim/" + NAMES[i] + ".png");
            DEFAULT_SKINS[NAMES.length + i] = new ResourceLocation("textures/entity/player/wide/" + NAMES[i] + ".png");
        }
    }

    private DefaultPlayerSkin() {
    }

    /** getDefaultSkin(UUID) */
    public static ResourceLocation m_118627_(UUID id) {
        return DEFAULT_SKINS[Math.floorMod(id.hashCode(), DEFAULT_SKINS.length)];
    }
}
