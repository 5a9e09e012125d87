// Stand-in for Minecraft 1.20.1's net.minecraft.client.player.Input: the movement keys of this tick.
// Official-named fields exist so the mod compiles; Forge's runtime (the stand-in agent) remaps them to the SRG ones.
package net.minecraft.client.player;

public class Input {
    /** leftImpulse */
    public float f_108566_;
    /** forwardImpulse */
    public float f_108567_;
    /** up */
    public boolean f_108568_;
    /** down */
    public boolean f_108569_;
    /** left */
    public boolean f_108570_;
    /** right */
    public boolean f_108571_;
    /** jumping */
    public boolean f_108572_;
    /** shiftKeyDown */
    public boolean f_108573_;

    public float leftImpulse;
    public float forwardImpulse;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;

    /** tick */
    public void m_214106_(boolean slow, float sneakFactor) {
    }
}
