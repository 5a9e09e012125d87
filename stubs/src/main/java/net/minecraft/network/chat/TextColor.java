// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.TextColor: only the members the stand-in uses.
package net.minecraft.network.chat;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private static final Map<ChatFormatting, TextColor> LEGACY_FORMAT_TO_COLOR = new EnumMap<>(ChatFormatting.class);

    static {
        for (ChatFormatting formatting : ChatFormatting.values()) {
            if (formatting.isColor()) {
                LEGACY_FORMAT_TO_COLOR.put(formatting, new TextColor(formatting.getColor(), formatting.getName()));
            }
        }
    }

    private final int value;
    @Nullable
    private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value;
        this.name = name;
    }

    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return LEGACY_FORMAT_TO_COLOR.get(formatting);
    }

    public String serialize() {
        return this.name != null ? this.name : String.format(Locale.ROOT, "#%06X", this.value);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TextColor other && this.value == other.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.serialize();
    }
}
