// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.FormattedText: plain-text visiting, as the stand-in uses it.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    <T> Optional<T> visit(ContentConsumer<T> consumer);

    default String getString() {
        StringBuilder sb = new StringBuilder();
        this.visit(text -> {
            sb.append(text);
            return Optional.empty();
        });
        return sb.toString();
    }

    static FormattedText of(String text) {
        return new FormattedText() {
            @Override
            public <T> Optional<T> visit(ContentConsumer<T> consumer) {
                return consumer.accept(text);
            }

            @Override
            public String toString() {
                return text;
            }
        };
    }

    interface ContentConsumer<T> {
        Optional<T> accept(String text);
    }
}
