// Build tool, run by the pom through Java's source launcher before compiling. It does what the Android Gradle plugin
// would do for this project:
//  1. jetifies the old library archives that name android.support types (Glide 3's with(Fragment) then takes an
//     androidx Fragment);
//  2. puts the classes of every AAR (and of the jetified jars) into the class output directory;
//  3. runs Debian's aapt over the app's resources and every AAR's resources, writing R.java (final ids) for the app
//     package and, as extra packages, for each AAR package and the names the code imports R under, plus the
//     resources apk that Robolectric loads.
// Usage: java -cp <jetifier class path> AndroidPrep.java <key=value>...
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class AndroidPrep {
    /**
     * Captures the quoted value of the manifest's package attribute, allowing spaces around '=';
     * only the first match in the text is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    /**
     * Each argument must contain '='. The key is the text before the first '=' and the value is
     * the rest, so "a=b=c" gives key a and value b=c. A repeated key keeps its last value.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        // Every key read here and in step 3 must be given; a missing one yields null, and new
        // File(null) throws.
        File aars = new File(opt.get("aars"));
        File jetifyIn = new File(opt.get("jetifyIn"));
        File jetifyOut = new File(opt.get("jetifyOut"));
        File classes = new File(opt.get("classes"));
        File aarRes = new File(opt.get("aarRes"));

        // 1. Jetify
        Set<FileMapping> mappings = new HashSet<>();
        // This lists every jetified output, even ones that are already up to date, so that step 2
        // unpacks them on every run.
        List<File> jetified = new ArrayList<>();
        for (File in : list(jetifyIn)) {
            File out = new File(jetifyOut, in.getName());
            jetified.add(out);
            // Only outputs that are missing or older than their input are transformed again.
            if (!out.exists() || out.lastModified() < in.lastModified()) {
                mappings.add(new FileMapping(in, out));
            }
        }
        // With nothing stale, the processor and its default config are never loaded.
        if (!mappings.isEmpty()) {
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false,
                    false, null).transform2(mappings, true, false);
        }

        // 2. Classes and resources of the AARs
        Set<String> packages = new TreeSet<>();
        List<File> resDirs = new ArrayList<>();
        // AARs come first in sorted order, then the jetified jars. Since copies replace existing
        // files, a later archive's class wins over an earlier one at the same path.
        List<File> archives = new ArrayList<>(list(aars));
        archives.addAll(jetified);
        for (File archive : archives) {
            // The archive name without its extension names the AAR's resource directory under
            // aarRes.
            String name = archive.getName().replaceFirst("\\.(aar|jar)$", "");
            try (ZipFile zip = new ZipFile(archive)) {
                // From a plain jar only .class entries are taken; it adds no resources or package
                // name.
                if (archive.getName().endsWith(".jar")) {
                    unzip(zip.stream().map(e -> e.getName()).toList(), zip, classes);
                    continue;
                }
                File resOut = new File(aarRes, name);
                for (ZipEntry e : zip.stream().toList()) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    // classes.jar and the jars under libs/ are nested archives, read as streams
                    // without extracting them first.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (ZipInputStream in = new ZipInputStream(zip.getInputStream(e))) {
                            unzipStream(in, classes);
                        }
                    } else if (n.startsWith("res/")) {
                        // Entries keep their full path, so the files land in aarRes/<name>/res/...
                        copy(zip.getInputStream(e), new File(resOut, n));
                    } else if (n.equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = PACKAGE.matcher(manifest);
                        if (m.find()) {
                            packages.add(m.group(1));
                        }
                    }
                }
                // Only AARs that shipped a res/ folder add an -S directory.
                File res = new File(resOut, "res");
                if (res.isDirectory()) {
                    resDirs.add(res);
                }
            }
        }

        // 3. R.java and the resources apk
        Set<String> extra = new LinkedHashSet<>(List.of(opt.get("extraPackages").split(":")));
        extra.addAll(packages);
        // -m makes aapt write R.java under package directories inside -J. The app's own -S comes
        // first, ahead of the AAR directories.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", opt.get("manifest"), "-S", opt.get("res")));
        for (File res : resDirs) {
            cmd.add("-S");
            cmd.add(res.getPath());
        }
        // Assets are optional; -A is passed only when that directory exists.
        if (new File(opt.get("assets")).isDirectory()) {
            cmd.add("-A");
            cmd.add(opt.get("assets"));
        }
        cmd.addAll(List.of("-I", opt.get("framework"), "--extra-packages", String.join(":", extra),
                "-J", opt.get("rSrc"), "-F", opt.get("apk")));
        // aapt writes into -J, so the directory is created first.
        new File(opt.get("rSrc")).mkdirs();
        // inheritIO sends aapt's output to the build console. A nonzero exit fails the build and
        // reports the full command.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    private static List<File> list(File dir) {
        // Only regular files ending in .aar or .jar are kept. listFiles returns null for a missing
        // directory, which gives an empty list.
        File[] files = dir.listFiles(f -> f.isFile() && f.getName().matches(".*\\.(aar|jar)$"));
        List<File> result = new ArrayList<>();
        if (files != null) {
            result.addAll(List.of(files));
        }
        // Natural File order (by path) makes the archive order, and so which class wins, the same
        // on every run.
        result.sort(null);
        return result;
    }

    private static void unzip(List<String> names, ZipFile zip, File dest) throws IOException {
        for (String n : names) {
            ZipEntry e = zip.getEntry(n);
            // Directory entries are skipped, since copy creates parent directories itself.
            if (!e.isDirectory() && n.endsWith(".class")) {
                copy(zip.getInputStream(e), new File(dest, n));
            }
        }
    }

    private static void unzipStream(ZipInputStream in, File dest) throws IOException {
        // Each loop step moves to the next entry of the nested jar. Files.copy reads only up to
        // the end of the current entry. The caller closes the stream.
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            if (!e.isDirectory() && e.getName().endsWith(".class")) {
                File out = new File(dest, e.getName());
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void copy(InputStream in, File out) throws IOException {
        out.getParentFile().mkdirs();
        // The stream is closed here even when the copy fails.
        try (in) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
