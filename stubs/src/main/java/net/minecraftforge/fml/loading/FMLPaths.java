// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLPaths: the game directory and the config
// directory inside it. The root is "." (or the system property fml.gameDir) until loadAbsolutePaths is called.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * Forge also has MODSDIR and FMLCONFIG.
     */
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path root = Path.of(System.getProperty("fml.gameDir", ".")).toAbsolutePath().normalize();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static void loadAbsolutePaths(Path rootPath) {
        root = rootPath.toAbsolutePath().normalize();
    }

    public Path get() {
        return relative.isEmpty() ? root : root.resolve(relative);
    }
}
