// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.model.ModelManager: no baked models are loaded.
package net.minecraft.client.resources.model;

public class ModelManager {
    public ModelManager() {
    }
}
