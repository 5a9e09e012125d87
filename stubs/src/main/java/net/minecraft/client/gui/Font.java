// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.Font: every character advances 6 pixels, lines are 9
// high, and text drawn in batch (name tags, the death-cam quote) is recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    /** Horizontal advance of every character, in gui pixels. */
    public static final int CHAR_ADVANCE = 6;

    public final int lineHeight = 9;

    private final List<DrawnText> drawn = new ArrayList<>();

    /** One drawInBatch call's text. */
    public record DrawnText(String text) {
    }

    public Font() {
    }

    /** width */
    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_ADVANCE;
    }

    public int width(String text) { return m_92895_(text); }

    /** drawInBatch(String, ...): records the text; returns the x after it */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        synchronized (drawn) {
            drawn.add(new DrawnText(text));
        }
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    /** The text drawn in batch since the last clearDrawn(). */
    public List<DrawnText> getDrawn() {
        synchronized (drawn) {
            return List.copyOf(drawn);
        }
    }

    /** Forgets the recorded text (the GameRenderer calls this at the start of each frame). */
    public void clearDrawn() {
        synchronized (drawn) {
            drawn.clear();
        }
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
