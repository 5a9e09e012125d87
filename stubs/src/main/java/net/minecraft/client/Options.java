// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the key bindings and language the mod reads.
package net.minecraft.client;

public class Options {
    /** keyUse */
    public final KeyMapping f_92095_ = new KeyMapping("key.use");
    /** keyShift */
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak");
    public final KeyMapping keyUp = new KeyMapping("key.forward");
    public final KeyMapping keyDown = new KeyMapping("key.back");
    public final KeyMapping keyLeft = new KeyMapping("key.left");
    public final KeyMapping keyRight = new KeyMapping("key.right");
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    /** languageCode */
    public String f_92075_ = "en_us";
}
