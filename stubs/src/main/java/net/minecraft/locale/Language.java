// Stand-in for Minecraft 1.20.1's net.minecraft.locale.Language: en_us translations of every assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Language {
    private static final Pattern UNSUPPORTED_FORMAT_PATTERN = Pattern.compile("%(\\d+\\$)?[\\d.]*[df]");
    private static final Pattern LANG_FILE = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static volatile Language instance;

    public static Language getInstance() {
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                language = instance;
                if (language == null) {
                    // This stub merges the en_us.json of every namespace found on the classpath,
                    // unlike Minecraft, whose default language reads only its own file; on a
                    // shared key, the namespace read later in alphabetical order wins.
                    language = loadDefault();
                    instance = language;
                }
            }
        }
        return language;
    }

    public String getOrDefault(String key) {
        return this.getOrDefault(key, key);
    }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    private static Language loadDefault() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        Map<String, String> translations = new HashMap<>();
        try {
            for (String namespace : findNamespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    URL url = files.nextElement();
                    try (InputStream in = url.openStream()) {
                        loadFromJson(in, translations);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Couldn't read the en_us translations", e);
        }
        Map<String, String> storage = Map.copyOf(translations);
        return new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return storage.getOrDefault(key, fallback);
            }

            @Override
            public boolean has(String key) {
                return storage.containsKey(key);
            }
        };
    }

    private static void loadFromJson(InputStream in, Map<String, String> out) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                String value = UNSUPPORTED_FORMAT_PATTERN.matcher(entry.getValue().getAsString()).replaceAll("%$1s");
                out.put(entry.getKey(), value);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The namespaces that have an en_us.json, found in every classpath root (directories and jars). */
    private static Set<String> findNamespaces(ClassLoader loader) throws IOException {
        Set<String> namespaces = new TreeSet<>();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                try {
                    scanDirectory(Path.of(url.toURI()).getParent().toFile(), namespaces);
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            } else if ("jar".equals(url.getProtocol())) {
                URLConnection connection = url.openConnection();
                if (connection instanceof JarURLConnection jarConnection) {
                    jarConnection.setUseCaches(false);
                    try (JarFile jar = jarConnection.getJarFile()) {
                        scanJar(jar, namespaces);
                    }
                }
            }
        }
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (entry.isEmpty()) {
                continue;
            }
            File file = new File(entry);
            if (file.isDirectory()) {
                scanDirectory(file, namespaces);
            } else if (file.isFile()) {
                try (JarFile jar = new JarFile(file)) {
                    scanJar(jar, namespaces);
                } catch (IOException e) {
                    // not a jar: nothing to scan
                }
            }
        }
        return namespaces;
    }

    private static void scanDirectory(File root, Set<String> namespaces) {
        File[] dirs = new File(root, "assets").listFiles(File::isDirectory);
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if (new File(dir, "lang/en_us.json").isFile()) {
                namespaces.add(dir.getName());
            }
        }
    }

    private static void scanJar(JarFile jar, Set<String> namespaces) {
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            Matcher matcher = LANG_FILE.matcher(entries.nextElement().getName());
            if (matcher.matches()) {
                namespaces.add(matcher.group(1));
            }
        }
    }
}
