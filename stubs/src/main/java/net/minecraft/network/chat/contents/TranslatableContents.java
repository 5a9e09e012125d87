// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.contents.TranslatableContents: a key resolved through Language, args formatted like vanilla.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.annotation.Nullable;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final FormattedText TEXT_PERCENT = FormattedText.of("%");
    private static final FormattedText TEXT_NULL = FormattedText.of("null");
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    /** getKey */
    public String m_237508_() {
        return this.key;
    }

    /** getArgs */
    public Object[] m_237523_() {
        return this.args;
    }

    private List<FormattedText> decompose() {
        // The template is looked up and split again on every visit, unlike vanilla, which caches
        // the parts per Language instance, so a language swap shows at once here.
        Language language = Language.getInstance();
        String template = this.fallback != null
                ? language.getOrDefault(this.key, this.fallback)
                : language.getOrDefault(this.key);
        try {
            List<FormattedText> parts = new ArrayList<>();
            this.decomposeTemplate(template, parts);
            return parts;
        } catch (IllegalArgumentException e) {
            return List.of(FormattedText.of(template));
        }
    }

    private void decomposeTemplate(String template, List<FormattedText> out) {
        Matcher matcher = FORMAT_PATTERN.matcher(template);
        int implicitIndex = 0;
        int pos = 0;
        while (matcher.find(pos)) {
            int start = matcher.start();
            int end = matcher.end();
            if (start > pos) {
                String text = template.substring(pos, start);
                if (text.indexOf('%') != -1) {
                    throw new IllegalArgumentException();
                }
                out.add(FormattedText.of(text));
            }
            String type = matcher.group(2);
            String whole = template.substring(start, end);
            if ("%".equals(type) && "%%".equals(whole)) {
                out.add(TEXT_PERCENT);
            } else {
                if (!"s".equals(type)) {
                    throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
                }
                String explicit = matcher.group(1);
                int index = explicit != null ? Integer.parseInt(explicit) - 1 : implicitIndex++;
                out.add(this.getArgument(index));
            }
            pos = end;
        }
        if (pos < template.length()) {
            String rest = template.substring(pos);
            if (rest.indexOf('%') != -1) {
                throw new IllegalArgumentException();
            }
            out.add(FormattedText.of(rest));
        }
    }

    private FormattedText getArgument(int index) {
        if (index < 0 || index >= this.args.length) {
            throw new IllegalArgumentException("Invalid index " + index + " requested for " + this.key);
        }
        Object arg = this.args[index];
        if (arg instanceof Component component) {
            return component;
        }
        return arg == null ? TEXT_NULL : FormattedText.of(arg.toString());
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        for (FormattedText part : this.decompose()) {
            Optional<T> result = part.visit(consumer);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof TranslatableContents other
                && Objects.equals(this.key, other.key)
                && Objects.equals(this.fallback, other.fallback)
                && Arrays.equals(this.args, other.args);
    }

    @Override
    public int hashCode() {
        int hash = Objects.hashCode(this.key);
        hash = 31 * hash + Objects.hashCode(this.fallback);
        return 31 * hash + Arrays.hashCode(this.args);
    }

    @Override
    public String toString() {
        return "translation{key='" + this.key + "'"
                + (this.fallback != null ? ", fallback='" + this.fallback + "'" : "")
                + ", args=" + Arrays.toString(this.args) + "}";
    }
}
