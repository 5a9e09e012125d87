// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.GuiGraphics: records every string and image drawn, with
// its text or texture.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final List<DrawnString> strings = new ArrayList<>();
    private final List<DrawnImage> images = new ArrayList<>();

    /** A drawn string's text. */
    public record DrawnString(String text) {
    }

    /** A drawn image's texture. */
    public record DrawnImage(ResourceLocation texture) {
    }

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() { return pose; }

    /** guiWidth */
    public int m_280182_() { return minecraft.m_91268_().m_85445_(); }

    /** guiHeight */
    public int m_280206_() { return minecraft.m_91268_().m_85446_(); }

    /** flush */
    public void m_280262_() { bufferSource.m_109911_(); }

    /** Strings drawn so far, in order. */
    public List<DrawnString> getStrings() { return List.copyOf(strings); }

    /** Images drawn so far, in order. */
    public List<DrawnImage> getImages() { return List.copyOf(images); }

    // ---- text ----

    /** drawString(Font, String, int, int, int, boolean) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        strings.add(new DrawnString(text));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text, x, y, color, shadow);
    }

    /** drawString(Font, Component, int, int, int) with shadow */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    /** drawString(Font, Component, int, int, int, boolean) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(Font, Component, int, int, int) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        m_280056_(font, s, x - font.m_92895_(s) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        m_280653_(font, text, x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    // ---- images ----

    /** blit(ResourceLocation, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        images.add(new DrawnImage(texture));
    }

    /** blit(ResourceLocation, x, y, u, v, width, height) from a 256x256 texture */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        images.add(new DrawnImage(texture));
    }

    /** blit(x, y, blitOffset, width, height, sprite): records the sprite's texture */
    public void m_280159_(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        images.add(new DrawnImage(sprite.texture()));
    }
}
