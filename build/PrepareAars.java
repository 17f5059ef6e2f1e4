import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by maven-antrun-plugin: rewrites the support-library AARs to androidx with
 * Jetifier, unpacks every AAR (classes on the class path, res/ for aapt) and runs Debian's aapt to
 * make R for the app and its libraries and the resource apk Robolectric loads.
 * Arguments: project dir, target dir, framework-res.apk.
 */
public class PrepareAars {
    static final Pattern ID_ITEM = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> mainAars = aars(target.resolve("aars/main"));
        Set<String> mainNames = new TreeSet<>();
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString();
            mainNames.add(name);
            if (name.startsWith("pagerslidingtabstrip") || name.startsWith("library-0.4.3")) {
                aar = jetify(aar, target.resolve("aars/jetified/" + name));
            }
            Path dir = target.resolve("aar/" + name.replace(".aar", ""));
            unzip(aar, dir);
            unpackClasses(dir, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                rewriteIds(res);
                resDirs.add(res.toString());
            }
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
        }
        for (Path aar : aars(target.resolve("aars/test"))) {
            if (mainNames.contains(aar.getFileName().toString())) continue;
            Path dir = target.resolve("aar-test/" + aar.getFileName().toString().replace(".aar", ""));
            unzip(aar, dir);
            unpackClasses(dir, testClasses);
        }

        Path r = target.resolve("generated-sources/r");
        Files.createDirectories(r);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) Collections.addAll(cmd, "-S", res);
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) Collections.addAll(cmd, "-A", assets.toString());
        packages.remove("com.fennevex.mciadesk");
        Collections.addAll(cmd, "-J", r.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
    }

    static Path jetify(Path aar, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                Path f = dir.resolve(e.getName()).normalize();
                if (!f.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(f);
                } else {
                    Files.createDirectories(f.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** classes.jar and libs/*.jar of an unpacked AAR go into the given class folder. */
    static void unpackClasses(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory() || !n.endsWith(".class") || n.endsWith("module-info.class")) continue;
                    Path f = into.resolve(n).normalize();
                    if (!f.startsWith(into)) continue;
                    Files.createDirectories(f.getParent());
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 lacks the {@code <id name="x"/>} shorthand of newer AARs. */
    static void rewriteIds(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).toList();
        }
        for (Path f : files) {
            String text = Files.readString(f, StandardCharsets.UTF_8);
            String fixed = ID_ITEM.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>");
            if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
        }
    }
}
