// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.texture.OverlayTexture: the packed overlay
// coordinates (white flash and red hurt tint).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = m_118093_(0, 10);

    private OverlayTexture() {
    }

    /** u: the white-flash column for a progress in [0, 1] */
    public static int m_118088_(float progress) {
        return (int) (progress * 15.0F);
    }

    /** v: the hurt row */
    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }

    /** pack */
    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }
}
