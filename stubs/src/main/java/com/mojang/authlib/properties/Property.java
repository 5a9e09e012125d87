// Stand-in for Mojang authlib's com.mojang.authlib.properties.Property (authlib 4, Minecraft 1.20.1).
package com.mojang.authlib.properties;

public class Property {
    private final String value;
    private final String signature;

    /**
     * The name is dropped in this stub, while authlib's Property keeps it for getName.
     */
    public Property(String name, String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return this.value;
    }

    public String getSignature() {
        return this.signature;
    }

    public boolean hasSignature() {
        return this.signature != null;
    }
}
