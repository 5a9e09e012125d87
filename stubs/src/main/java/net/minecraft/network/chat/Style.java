// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.Style: colour and the format flags (no click/hover events, insertion or font).
package net.minecraft.network.chat;

import java.util.Objects;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final Boolean underlined;
    @Nullable
    private final Boolean strikethrough;
    @Nullable
    private final Boolean obfuscated;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                  @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Style applyFormat(ChatFormatting formatting) {
        TextColor newColor = this.color;
        Boolean newBold = this.bold;
        Boolean newItalic = this.italic;
        Boolean newStrikethrough = this.strikethrough;
        Boolean newUnderlined = this.underlined;
        Boolean newObfuscated = this.obfuscated;
        switch (formatting) {
            case OBFUSCATED -> newObfuscated = true;
            case BOLD -> newBold = true;
            case STRIKETHROUGH -> newStrikethrough = true;
            case UNDERLINE -> newUnderlined = true;
            case ITALIC -> newItalic = true;
            case RESET -> {
                return EMPTY;
            }
            default -> newColor = TextColor.fromLegacyFormat(formatting);
        }
        return new Style(newColor, newBold, newItalic, newUnderlined, newStrikethrough, newObfuscated);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Style other
                && Objects.equals(this.color, other.color)
                && Objects.equals(this.bold, other.bold)
                && Objects.equals(this.italic, other.italic)
                && Objects.equals(this.underlined, other.underlined)
                && Objects.equals(this.strikethrough, other.strikethrough)
                && Objects.equals(this.obfuscated, other.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean[] notFirst = {false};
        if (this.color != null) {
            sb.append("color=").append(this.color);
            notFirst[0] = true;
        }
        appendFlag(sb, notFirst, "bold", this.bold);
        appendFlag(sb, notFirst, "italic", this.italic);
        appendFlag(sb, notFirst, "underlined", this.underlined);
        appendFlag(sb, notFirst, "strikethrough", this.strikethrough);
        appendFlag(sb, notFirst, "obfuscated", this.obfuscated);
        return sb.append('}').toString();
    }

    private static void appendFlag(StringBuilder sb, boolean[] notFirst, String name, @Nullable Boolean value) {
        if (value != null) {
            if (notFirst[0]) {
                sb.append(',');
            }
            notFirst[0] = true;
            if (!value) {
                sb.append('!');
            }
            sb.append(name);
        }
    }
}
