// Stand-in for Mojang brigadier's com.mojang.brigadier.ImmutableStringReader: only the members the stand-in uses.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    boolean canRead();
}
