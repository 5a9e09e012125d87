// Stand-in for Forge 47's net.minecraftforge.fml.loading.moddiscovery.ModFileInfo: the META-INF/mods.toml of one
// classpath root, read by a small line parser that knows the keys mods.toml files use (no TOML library), and the
// mixin configs named by the MixinConfigs attribute of that root's META-INF/MANIFEST.MF.
package net.minecraftforge.fml.loading.moddiscovery;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class ModFileInfo {
    public static final String MODS_TOML = "META-INF/mods.toml";

    /** One [[mods]] entry. */
    public record ModInfo(String modId, String version, String displayName) {
    }

    /** One [[dependencies.owner]] entry. */
    public record Dependency(String owner, String modId, boolean mandatory, String versionRange) {
    }

    private final Path root;
    private final Map<String, String> properties = new LinkedHashMap<>();
    private final List<ModInfo> mods = new ArrayList<>();
    private final List<Dependency> dependencies = new ArrayList<>();

    private ModFileInfo(Path root) {
        this.root = root;
    }

    /** Every META-INF/mods.toml the class loader can see, each with the classpath root (directory or jar) holding it. */
    public static List<ModFileInfo> findAll(ClassLoader loader) {
        List<ModFileInfo> found = new ArrayList<>();
        try {
            Enumeration<URL> urls = loader.getResources(MODS_TOML);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (InputStream in = url.openStream()) {
                    found.add(parse(rootOf(url), new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Failed to read " + MODS_TOML, e);
        }
        return found;
    }

    private static Path rootOf(URL url) throws IOException, URISyntaxException {
        if ("jar".equals(url.getProtocol())) {
            return Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
        }
        return Path.of(url.toURI()).getParent().getParent();
    }

    public static ModFileInfo parse(Path root, String text) {
        ModFileInfo info = new ModFileInfo(root);
        String[] lines = text.split("\r?\n", -1);
        String table = "";
        Map<String, String> entry = info.properties;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                info.finish(table, entry);
                // Both [[mods]] and [mods] give the table name mods, since the name runs from the
                // last '[' to the first ']'; TOML treats the single-bracket form as one table, not
                // an array entry.
                table = line.substring(line.lastIndexOf('[') + 1, line.indexOf(']')).trim();
                entry = new LinkedHashMap<>();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String raw = line.substring(eq + 1).trim();
            String value;
            String delim = raw.startsWith("'''") ? "'''" : raw.startsWith("\"\"\"") ? "\"\"\"" : null;
            if (delim != null) {
                StringBuilder sb = new StringBuilder(raw.substring(3));
                while (sb.indexOf(delim) < 0 && i + 1 < lines.length) {
                    // Multi-line strings get no escape handling, and one that is never closed runs
                    // to the end of the text.
                    sb.append('\n').append(lines[++i]);
                }
                int end = sb.indexOf(delim);
                value = (end < 0 ? sb : sb.substring(0, end)).toString();
                value = value.startsWith("\n") ? value.substring(1) : value;
            } else if (raw.startsWith("\"") || raw.startsWith("'")) {
                value = quoted(raw);
            } else {
                int hash = raw.indexOf('#');
                value = (hash < 0 ? raw : raw.substring(0, hash)).trim();
            }
            entry.put(key, value);
        }
        info.finish(table, entry);
        return info;
    }

    /** The text of a "basic" or 'literal' string at the start of raw. */
    private static String quoted(String raw) {
        char q = raw.charAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == q) {
                break;
            }
            if (c == '\\' && q == '"' && i + 1 < raw.length()) {
                char n = raw.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void finish(String table, Map<String, String> entry) {
        if (table.equals("mods")) {
            // A [[mods]] entry without modId gets a null id and display name here, where Forge
            // rejects the file.
            mods.add(new ModInfo(entry.get("modId"), entry.getOrDefault("version", "1"),
                    entry.getOrDefault("displayName", entry.get("modId"))));
        } else if (table.startsWith("dependencies.")) {
            boolean mandatory = Boolean.parseBoolean(entry.getOrDefault("mandatory", "true"))
                    && !"optional".equals(entry.get("type"));
            dependencies.add(new Dependency(table.substring("dependencies.".length()), entry.get("modId"), mandatory,
                    entry.getOrDefault("versionRange", "")));
        }
    }

    public Path getRoot() {
        return root;
    }

    public String getModLoader() {
        return properties.get("modLoader");
    }

    public String getLoaderVersion() {
        return properties.get("loaderVersion");
    }

    public List<ModInfo> getMods() {
        return Collections.unmodifiableList(mods);
    }

    /** The MixinConfigs attribute of this mod file's manifest, as Forge 47 reads it (mods.toml names none). */
    public List<String> getMixinConfigs() {
        Manifest manifest = manifest();
        String configs = manifest == null ? null : manifest.getMainAttributes().getValue("MixinConfigs");
        if (configs == null) {
            return List.of();
        }
        return Arrays.stream(configs.split(",")).map(String::trim).filter(c -> !c.isEmpty()).toList();
    }

    private Manifest manifest() {
        try {
            if (!Files.isDirectory(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    return jar.getManifest();
                }
            }
            Path file = root.resolve(JarFile.MANIFEST_NAME);
            if (!Files.isRegularFile(file)) {
                return null;
            }
            try (InputStream in = Files.newInputStream(file)) {
                return new Manifest(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read the manifest of " + root, e);
        }
    }

    public List<Dependency> getDependencies() {
        return Collections.unmodifiableList(dependencies);
    }
}
