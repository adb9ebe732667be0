/*
 * Prepares an Android project for JVM tests from a Maven build. Each AAR named in the third
 * argument is extracted under target/aar, and its classes.jar and libs jars are copied as loose
 * class files into target/classes, or into target/test-classes for androidx test AARs. Its res
 * folder and R package are recorded along the way. Those records then feed one aapt run that
 * writes R.java under target/generated-sources/r and the packaged resources to
 * target/resources.ap_. Only after aapt succeeds is the properties file written that points
 * Robolectric at the manifest and that resource APK.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: unpacks the AAR dependencies (classes into the class
 * path, resources beside them), runs aapt to make R.java and the resource APK, and writes the
 * configuration Robolectric reads from the test class path.
 * Arguments: project dir, framework-res.apk, AAR paths joined with the path separator.
 */
public class AndroidBuild {
    /** Packages whose R classes are written by hand in src/main/java. */
    private static final Set<String> HAND_WRITTEN_R = Set.of("io.github.inflationx.calligraphy3", "io.github.inflationx.viewpump");

    public static void main(String[] args) throws Exception {
        // args[0] and args[1] are required; a missing third argument just means no AARs, so only
        // src/main/res is packaged.
        Path base = Path.of(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path aarDir = target.resolve("aar");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<String> resDirs = new ArrayList<>();
        // A LinkedHashSet drops a package named by two AARs and keeps first-seen order for the
        // --extra-packages list.
        Set<String> packages = new LinkedHashSet<>();
        if (args.length > 2) {
            for (String path : args[2].split(File.pathSeparator)) {
                if (path.isBlank()) {
                    continue;
                }
                File aar = new File(path);
                // AARs under an androidx/test folder of the repository path, for example
                // .../androidx/test/core/core.aar, count as test-only: their classes go to
                // test-classes, and their resources and R class are left out of the aapt run.
                boolean testOnly = path.contains(File.separator + "androidx" + File.separator + "test" + File.separator);
                // Only a trailing .aar is removed, so appcompat.aar unpacks into
                // target/aar/appcompat.
                Path out = aarDir.resolve(aar.getName().replaceAll("\\.aar$", ""));
                unzip(aar.toPath(), out);
                Path dest = testOnly ? testClasses : classes;
                copyClasses(out.resolve("classes.jar"), dest);
                // listFiles gives null when the AAR has no libs folder, which the check below
                // skips.
                File[] libs = out.resolve("libs").toFile().listFiles();
                if (libs != null) {
                    for (File lib : libs) {
                        copyClasses(lib.toPath(), dest);
                    }
                }
                if (testOnly) {
                    continue;
                }
                if (Files.isDirectory(out.resolve("res"))) {
                    resDirs.add(out.resolve("res").toString());
                }
                String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                // A package gets a generated R class only when the AAR has a non-empty R.txt and
                // its R class is not one of the hand-written ones, which would otherwise be
                // defined twice.
                if (pkg != null && !HAND_WRITTEN_R.contains(pkg) && Files.exists(out.resolve("R.txt"))
                        && Files.size(out.resolve("R.txt")) > 0) {
                    packages.add(pkg);
                }
            }
        }

        Path rDir = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        // -m with -J makes aapt write R.java files into rDir, -F writes the packaged resources,
        // and -I links against framework-res.apk so android: resources resolve; --auto-add-overlay
        // lets the AAR res folders added below bring resources the project's own res does not
        // have.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", rDir.toString(), "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the extra packages joined with ':', for example
            // androidx.appcompat:com.google.android.material, and writes an R class for each of
            // them as well.
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's messages to the build's own console; a non-zero exit stops the
        // step before the test configuration is written.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // android_custom_package names the package of the app's R class, the com.gheyas.game.R
        // that the screens import.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.gheyas.game\n", StandardCharsets.UTF_8);
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        // Takes the first package="..." in the manifest text; a manifest without one gives null,
        // and that AAR adds no extra package.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    private static void unzip(Path zip, Path out) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved and normalized under out, and a name that leads outside
                // it, such as one starting with ../, is skipped; folder entries are skipped too,
                // since folders are made on demand.
                Path dest = out.resolve(entry.getName()).normalize();
                if (!dest.startsWith(out) || entry.isDirectory()) {
                    continue;
                }
                Files.createDirectories(dest.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    // REPLACE_EXISTING lets a rerun extract over an earlier one.
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void copyClasses(Path jar, Path dest) throws IOException {
        // An AAR without classes.jar contributes no classes.
        if (!Files.exists(jar)) {
            return;
        }
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory() || !entry.getName().endsWith(".class")) {
                    continue;
                }
                // Same out-of-folder check as in unzip; only .class entries get here, and a class
                // already copied from an earlier jar is replaced.
                Path out = dest.resolve(entry.getName()).normalize();
                if (!out.startsWith(dest)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry, because ZipInputStream
                // reports end of stream there.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
