// Stand-in for the reobfuscation ForgeGradle applies to a mod jar, limited to the fields the mod reaches by
// their official names.
//
// Why: a mod built for Forge is reobfuscated to SRG names, so at runtime a field has exactly one name
// (Inventory.f_35977_, Entity.f_19789_, Input.f_108568_ ...). A few Death Engine sources use the official names
// (Inventory.selected, Entity.fallDistance, Input.up/down/left/right/jumping/shiftKeyDown/leftImpulse/
// forwardImpulse) next to SRG-named code touching the same fields. The stand-in classes declare both names so
// the mod compiles; this remapper, run by the agent as classes load, rewrites GETFIELD/PUTFIELD of those
// official names in classes outside the stand-in to the SRG field, so the mod reads and writes one value.
package net.minecraftforge.fml.loading.agent;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public final class SrgFieldRemapper {
    private static final String INVENTORY = "net/minecraft/world/entity/player/Inventory";
    private static final String INPUT = "net/minecraft/client/player/Input";
    private static final Map<String, String> INPUT_FIELDS = Map.of(
            "up", "f_108568_",
            "down", "f_108569_",
            "left", "f_108570_",
            "right", "f_108571_",
            "jumping", "f_108572_",
            "shiftKeyDown", "f_108573_",
            "leftImpulse", "f_108566_",
            "forwardImpulse", "f_108567_");
    private static final String[] NOT_MOD_CODE = {
        "net/minecraft/", "net/minecraftforge/", "com/mojang/", "org/", "java/", "javax/", "jdk/", "sun/", "com/sun/",
        "com/google/", "io/netty/", "kotlin/"
    };
    private static final Map<String, Boolean> IS_INPUT = new ConcurrentHashMap<>();

    private SrgFieldRemapper() {
    }

    /** True for mod code: anything that is neither the stand-in host nor a library. */
    public static boolean appliesTo(String internalName) {
        for (String prefix : NOT_MOD_CODE) {
            if (internalName.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /** The class with those field accesses renamed, or null when it has none. */
    public static byte[] remap(ClassLoader loader, byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(reader, 0);
        boolean[] changed = {false};
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public void visitFieldInsn(int opcode, String owner, String field, String fieldDescriptor) {
                        String srg = opcode == Opcodes.GETFIELD || opcode == Opcodes.PUTFIELD
                                ? srgName(loader, owner, field) : null;
                        if (srg != null) {
                            changed[0] = true;
                        }
                        super.visitFieldInsn(opcode, owner, srg != null ? srg : field, fieldDescriptor);
                    }
                };
            }
        }, 0);
        return changed[0] ? writer.toByteArray() : null;
    }

    private static String srgName(ClassLoader loader, String owner, String field) {
        if (owner.equals(INVENTORY) && field.equals("selected")) {
            return "f_35977_";
        }
        if (owner.startsWith("net/minecraft/") && field.equals("fallDistance")) {
            return "f_19789_";
        }
        if (INPUT_FIELDS.containsKey(field) && isInput(loader, owner)) {
            return INPUT_FIELDS.get(field);
        }
        return null;
    }

    /** True when owner is Input or extends it, judged from the class files without loading them. */
    private static boolean isInput(ClassLoader loader, String owner) {
        if (owner.equals(INPUT)) {
            return true;
        }
        Boolean known = IS_INPUT.get(owner);
        if (known != null) {
            return known;
        }
        boolean result = false;
        try (InputStream in = loader.getResourceAsStream(owner + ".class")) {
            if (in != null) {
                String superName = new ClassReader(in.readAllBytes()).getSuperName();
                result = superName != null && isInput(loader, superName);
            }
        } catch (IOException e) {
            result = false;
        }
        IS_INPUT.put(owner, result);
        return result;
    }
}
