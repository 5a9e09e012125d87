// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.contents.LiteralContents: a literal text.
package net.minecraft.network.chat.contents;

import java.util.Optional;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public record LiteralContents(String text) implements ComponentContents {
    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        return consumer.accept(this.text);
    }

    @Override
    public String toString() {
        return "literal{" + this.text + "}";
    }
}
