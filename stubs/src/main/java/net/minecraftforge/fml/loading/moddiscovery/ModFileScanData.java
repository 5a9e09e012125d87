// Stand-in for Forge 47's ModFileScanData: the @Mod and @Mod.EventBusSubscriber classes of one classpath root,
// found by reading the .class files with ASM (no class is loaded).
package net.minecraftforge.fml.loading.moddiscovery;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ModFileScanData {
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);

    /** A class annotated @Mod(modId). */
    public record ModClass(String className, String modId) {
    }

    /** A class annotated @Mod.EventBusSubscriber; modId is "" when the annotation names none. */
    public record SubscriberData(String className, String modId, Mod.EventBusSubscriber.Bus bus, Set<Dist> dists) {
    }

    private final List<ModClass> modClasses = new ArrayList<>();
    private final List<SubscriberData> subscribers = new ArrayList<>();

    public static ModFileScanData scan(Path root) {
        ModFileScanData data = new ModFileScanData();
        try {
            if (Files.isDirectory(root)) {
                data.scanTree(root);
            } else {
                try (FileSystem jar = FileSystems.newFileSystem(root)) {
                    data.scanTree(jar.getPath("/"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to scan " + root, e);
        }
        return data;
    }

    private void scanTree(Path dir) throws IOException {
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(dir)) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path p : classes) {
            new ClassReader(Files.readAllBytes(p)).accept(new Scanner(),
                    ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
    }

    public List<ModClass> getModClasses() {
        return Collections.unmodifiableList(modClasses);
    }

    public List<SubscriberData> getSubscribers() {
        return Collections.unmodifiableList(subscribers);
    }

    private final class Scanner extends ClassVisitor {
        private String className;

        Scanner() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            className = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (MOD.equals(descriptor)) {
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if ("value".equals(name)) {
                            modClasses.add(new ModClass(className, (String) value));
                        }
                    }
                };
            }
            if (SUBSCRIBER.equals(descriptor)) {
                return new SubscriberVisitor(className);
            }
            return null;
        }
    }

    private final class SubscriberVisitor extends AnnotationVisitor {
        private final String className;
        private String modId = "";
        private Mod.EventBusSubscriber.Bus bus = Mod.EventBusSubscriber.Bus.FORGE;
        private final Set<Dist> dists = EnumSet.allOf(Dist.class);

        SubscriberVisitor(String className) {
            super(Opcodes.ASM9);
            this.className = className;
        }

        @Override
        public void visit(String name, Object value) {
            if ("modid".equals(name)) {
                modId = (String) value;
            }
        }

        @Override
        public void visitEnum(String name, String descriptor, String value) {
            if ("bus".equals(name)) {
                bus = Mod.EventBusSubscriber.Bus.valueOf(value);
            }
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            if (!"value".equals(name)) {
                return null;
            }
            dists.clear();
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visitEnum(String n, String descriptor, String value) {
                    dists.add(Dist.valueOf(value));
                }
            };
        }

        @Override
        public void visitEnd() {
            subscribers.add(new SubscriberData(className, modId, bus, Collections.unmodifiableSet(dists)));
        }
    }
}
