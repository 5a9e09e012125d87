// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluid: a fluid kind with its tags.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final Set<TagKey<Fluid>> tags;

    public Fluid(Set<TagKey<Fluid>> tags) {
        this.tags = tags;
    }

    public boolean is(TagKey<Fluid> tag) { return tags.contains(tag); }
}
