// Build step run by exec-maven-plugin with the JDK's single-file source launcher (no dependencies):
// puts each AAR's classes on the class path, links the app's and the libraries' resources with
// Debian's aapt, merges the manifests and writes an R class for the app and for each library.
// Arguments are key=value pairs; see pom.xml.

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state is static and filled by main in a fixed order: arg, work, maxApi and stubAttrs come
 * first, and macros is filled for every library before copyRes and fixXml read it.
 */
public class AarTool {
    /**
     * Every key except stubAttrs is read without a default, so a missing key gives null and the
     * first use of that value fails.
     */
    static Map<String, String> arg = new HashMap<>();
    static Path work;
    static int maxApi;
    static Set<String> stubAttrs = new HashSet<>();
    /**
     * Maps a macro name to its trimmed body and is shared by all libraries. Libraries are walked
     * in sorted order, so if two define the same name, the later one wins.
     */
    static Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so a value may itself contain '='. An argument with no '='
        // makes substring(0, -1) throw.
        for (String a : args) { int i = a.indexOf('='); arg.put(a.substring(0, i), a.substring(i + 1)); }
        work = Paths.get(arg.get("aars"));
        maxApi = Integer.parseInt(arg.get("maxApi"));
        // An absent stubAttrs becomes "", which splits to one blank entry that is skipped.
        for (String s : arg.getOrDefault("stubAttrs", "").split(",")) if (!s.isBlank()) stubAttrs.add(s.trim());

        List<Path> libs = new ArrayList<>();
        libs.addAll(unpack(work.resolve("files-main"), work.resolve("main"), Paths.get(arg.get("classes"))));
        // Test AARs only add classes. Their folders are not returned, so their resources and
        // manifests are never linked or merged.
        unpack(work.resolve("files-test"), work.resolve("test"), Paths.get(arg.get("testClasses")));

        // Resources: fixed copies that Android 10's aapt reads.
        Path resRoot = work.resolve("res");
        // Clears the copies from an earlier run so that removed or renamed resources do not
        // linger.
        deleteTree(resRoot);
        List<Path> libRes = new ArrayList<>();
        // Macros from every library are gathered before any copy, so a macro used in one library
        // but defined in another still resolves.
        for (Path lib : libs) if (Files.isDirectory(lib.resolve("res"))) collectMacros(lib.resolve("res"));
        for (Path lib : libs) {
            if (!Files.isDirectory(lib.resolve("res"))) continue;
            Path out = resRoot.resolve(lib.getFileName());
            copyRes(lib.resolve("res"), out, false);
            libRes.add(out);
        }
        Path appRes = resRoot.resolve("_app");
        Set<String> navigations = new TreeSet<>();
        // Only the app's navigation graphs are recorded. Library navigation folders are still
        // renamed to xml by copyRes.
        if (Files.isDirectory(Paths.get(arg.get("res")))) navigations = copyRes(Paths.get(arg.get("res")), appRes, true);

        Path manifest = work.resolve("AndroidManifest.xml");
        String pkg = mergeManifests(Paths.get(arg.get("manifest")), libs, manifest);

        Path rDir = Paths.get(arg.get("r"));
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m with -J writes R.java into package folders under rDir. --output-text-symbols writes
        // R.txt into work, which readSymbols reads below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", arg.get("frameworkRes"), "-J", rDir.toString(),
                "-F", arg.get("apk"), "--output-text-symbols", work.toString()));
        // The app's folder is passed with -S before every library folder.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's own messages; any non-zero exit stops the build before any R
        // class is touched.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> symbols = readSymbols(work.resolve("R.txt"));
        // A package "a.b" gives rDir/a/b/R.java.
        Path appR = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        if (!navigations.isEmpty()) addNavigationClass(appR, navigations);
        for (Path lib : libs) writeLibraryR(lib, symbols, rDir, pkg);
    }

    // Unzips each AAR and extracts its jars' classes into the given output folder.
    static List<Path> unpack(Path files, Path into, Path classes) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(files)) return out;
        List<Path> aars;
        // Sorting makes the unpack order, and with it macro overrides and manifest merge order,
        // the same on every run.
        try (Stream<Path> s = Files.list(files)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = into.resolve(name);
            // Removes the earlier unpack so that files dropped from a new AAR version disappear.
            deleteTree(dir);
            unzip(Files.newInputStream(aar), dir, n -> true);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path jar : jars)
                unzip(Files.newInputStream(jar), classes, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
            out.add(dir);
        }
        return out;
    }

    interface NameFilter { boolean test(String name); }

    static void unzip(InputStream in, Path dir, NameFilter filter) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.test(e.getName())) continue;
                // Normalizing and the startsWith check skip any entry that would land outside dir,
                // such as "../x".
                Path f = dir.resolve(e.getName()).normalize();
                if (!f.startsWith(dir)) continue;
                Files.createDirectories(f.getParent());
                // Copies only the current entry, because ZipInputStream signals end of stream at
                // each entry's end.
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * DOTALL lets a body span lines, and the lazy group stops at the first </macro>.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files directly inside a folder starting with "values", such as values or
            // values-v21, are scanned.
            for (Path f : s.filter(x -> x.toString().endsWith(".xml") && x.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    // Copies a res folder, rewriting what aapt v1 does not know. Returns the app's navigation graphs.
    static Set<String> copyRes(Path from, Path to, boolean app) throws IOException {
        Set<String> navigations = new TreeSet<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(from)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        for (Path dir : dirs) {
            String name = dir.getFileName().toString();
            // A folder whose -vN qualifier is above maxApi is skipped. With maxApi 24,
            // drawable-v26 is dropped, while drawable-v21 and drawable are kept.
            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(name);
            if (v.find() && Integer.parseInt(v.group(1)) > maxApi) continue;
            boolean values = name.startsWith("values");
            boolean navigation = name.startsWith("navigation");
            // "navigation" becomes "xml" and keeps its qualifiers, so navigation-land is written
            // to xml-land.
            String outName = navigation ? "xml" + name.substring("navigation".length()) : name;
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) { files = s.sorted().collect(Collectors.toList()); }
            for (Path f : files) {
                Path out = to.resolve(outName).resolve(f.getFileName());
                Files.createDirectories(out.getParent());
                String fn = f.getFileName().toString();
                // Every file name in a navigation folder is recorded without ".xml", even non-XML
                // files.
                if (navigation) navigations.add(fn.replaceAll("\\.xml$", ""));
                // Non-XML files, such as images, are copied byte for byte.
                if (!fn.endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
                Files.writeString(out, fixXml(Files.readString(f), values));
            }
        }
        return navigations;
    }

    static String fixXml(String x, boolean values) {
        // Matches the renaming of navigation folders to xml in copyRes.
        x = x.replace("@navigation/", "@xml/");
        // Up to five passes resolve macros whose bodies use other macros. An unknown name is left
        // as it is, so the loop keeps running until the five passes are used up.
        for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            x = sb.toString();
        }
        // For an attribute name x, every android:x="…" and every style item named android:x is
        // removed. A declaration <attr name="android:x" becomes a float attr named android_x,
        // which the values rules below then leave alone.
        for (String a : stubAttrs) {
            x = x.replaceAll("\\s+android:" + a + "=\"[^\"]*\"", "");
            x = x.replaceAll("<item\\s+name=\"android:" + a + "\"\\s*>[^<]*</item>", "");
            x = x.replace("<attr name=\"android:" + a + "\"", "<attr format=\"float\" name=\"android_" + a + "\"");
        }
        // Only values files get these rewrites: macro definitions are dropped, <id> becomes an id
        // item, and format is taken off declarations of android: attrs in either attribute order.
        if (values) {
            x = MACRO.matcher(x).replaceAll("");
            x = x.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
            x = x.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
            x = x.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            // For example, <dimen name="w">50%</dimen> becomes <item type="dimen"
            // format="fraction" name="w">50%</item>.
            x = x.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([0-9.]+%)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        } else {
            // In layouts and other files, a quoted @id/ reference becomes @+id/, so the id is
            // created even where no other file declares it.
            x = x.replace("\"@id/", "\"@+id/");
        }
        return x;
    }

    // The app's manifest with the libraries' permissions and application components.
    static String mergeManifests(Path app, List<Path> libs, Path out) throws IOException {
        String m = Files.readString(app);
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
        if (!pm.find()) throw new IllegalStateException("no package in " + app);
        String pkg = pm.group(1);
        Set<String> removed = new HashSet<>();
        // Collects names the app marks tools:node="remove". The pattern only matches when
        // android:name comes before tools:node in the tag.
        Matcher rm = Pattern.compile("<[a-z-]+[^>]*android:name=\"([^\"]+)\"[^>]*tools:node=\"remove\"[^>]*/?>").matcher(m);
        while (rm.find()) removed.add(rm.group(1));
        StringBuilder perms = new StringBuilder();
        Map<String, String> comps = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        // seen starts with every android:name in the app manifest, so a library entry the app
        // already declares is skipped.
        Matcher own = Pattern.compile("android:name=\"([^\"]+)\"").matcher(m);
        while (own.find()) seen.add(own.group(1));
        for (Path lib : libs) {
            Path f = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(f)) continue;
            // Without DOTALL, the comment pattern only strips comments that fit on one line.
            String lm = Files.readString(f).replace("${applicationId}", pkg).replaceAll("<!--.*?-->", "");
            lm = lm.replaceAll("\\s+tools:[a-zA-Z]+=\"[^\"]*\"", "");
            // Only self-closing permission tags are taken.
            Matcher up = Pattern.compile("<(uses-permission|permission)\\b[^>]*?/>").matcher(lm);
            while (up.find()) {
                String n = name(up.group());
                // seen.add both tests and records a name, so the first library to declare a
                // permission wins.
                if (n != null && !removed.contains(n) && seen.add(n)) perms.append("    ").append(up.group()).append('\n');
            }
            int a = lm.indexOf("<application"), b = lm.indexOf("</application>");
            if (a < 0 || b < 0) continue;
            // The body runs from just after the '>' of the application start tag to the closing
            // tag.
            String body = lm.substring(lm.indexOf('>', a) + 1, b);
            // The \1 back-reference pairs each component with its own end tag, and DOTALL lets its
            // children span lines.
            Matcher c = Pattern.compile("<(provider|service|receiver|activity)\\b[^>]*?(/>|>.*?</\\1>)", Pattern.DOTALL).matcher(body);
            while (c.find()) {
                String n = name(c.group());
                if (n == null || removed.contains(n)) continue;
                // A repeat from another library only adds its meta-data, and only to a component
                // that came from a library. Components the app declares are left as they are.
                if (seen.add(n)) comps.put(n, c.group());
                else if (comps.containsKey(n)) comps.put(n, withMetaData(comps.get(n), c.group()));
            }
        }
        // Only self-closing removal tags are deleted.
        m = m.replaceAll("<[a-z-]+[^>]*tools:node=\"remove\"[^>]*/>\\s*", "");
        m = m.replaceAll("\\s+tools:[a-zA-Z]+=\"[^\"]*\"", "").replaceAll("\\s+xmlns:tools=\"[^\"]*\"", "");
        // Permissions go just before <application. quoteReplacement keeps any '$' in them literal,
        // and $1 puts the tag back.
        m = m.replaceFirst("(<application\\b)", Matcher.quoteReplacement(perms.toString()) + "$1");
        StringBuilder all = new StringBuilder();
        comps.values().forEach(c -> all.append("        ").append(c).append('\n'));
        m = m.replace("</application>", all + "    </application>");
        Files.writeString(out, m);
        return pkg;
    }

    // The same component declared by two libraries (androidx.startup's provider): their meta-data together.
    static String withMetaData(String first, String second) {
        StringBuilder extra = new StringBuilder();
        Matcher md = Pattern.compile("<meta-data[^>]*?/>").matcher(second);
        while (md.find()) if (!first.contains(md.group())) extra.append("\n            ").append(md.group());
        if (extra.length() == 0) return first;
        // A self-closing first is reopened. "<provider android:name=\"p\"/>" becomes "<provider
        // android:name=\"p\">", then the extra meta-data, then "</provider>", with the tag name
        // read up to the first space.
        if (first.endsWith("/>")) return first.substring(0, first.length() - 2) + ">" + extra + "\n        </" + first.substring(1, first.indexOf(' ')) + ">";
        int end = first.lastIndexOf("</");
        // The extra goes just before the last end tag, without its leading newline.
        return first.substring(0, end) + extra.substring(1) + "\n        " + first.substring(end);
    }

    static String name(String element) {
        Matcher n = Pattern.compile("android:name=\"([^\"]+)\"").matcher(element);
        // Returns the first android:name in the text, which for a component is its own start
        // tag's, or null if there is none.
        return n.find() ? n.group(1) : null;
    }

    // "type name" -> value from an R.txt ("int attr x 0x7f01..." / "int[] styleable X { ... }").
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String l : Files.readAllLines(rTxt)) {
            // A limit of 4 keeps the spaces inside a styleable array's braces in the value. Lines
            // with fewer fields are skipped.
            String[] p = l.split(" ", 4);
            if (p.length == 4) map.put(p[0] + " " + p[1] + " " + p[2], p[3]);
        }
        return map;
    }

    static void addNavigationClass(Path appR, Set<String> navigations) throws IOException {
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        // Each graph n gets "public static final int n = xml.n;", an alias for the id aapt gave
        // the renamed file.
        for (String n : navigations) nav.append("        public static final int ").append(n).append(" = xml.").append(n).append(";\n");
        nav.append("    }\n}");
        String r = Files.readString(appR).trim();
        // The trimmed R.java must end with its class's closing brace. That brace is dropped and
        // replaced by the nested class followed by a new closing brace.
        Files.writeString(appR, r.substring(0, r.length() - 1) + nav + "\n");
    }

    // An R class for a library's own package, holding its symbols with the app's linked ids.
    static void writeLibraryR(Path lib, Map<String, String> symbols, Path rDir, String appPkg) throws IOException {
        Path rTxt = lib.resolve("R.txt");
        Path man = lib.resolve("AndroidManifest.xml");
        // Files.size is only reached once both files exist, and an empty R.txt gives no class.
        if (!Files.exists(rTxt) || !Files.exists(man) || Files.size(rTxt) == 0) return;
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(man));
        // A library in the app's own package is skipped, so the R.java aapt wrote there is not
        // replaced.
        if (!pm.find() || pm.group(1).equals(appPkg)) return;
        String pkg = pm.group(1);
        // TreeMap writes the nested classes sorted by resource type.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : Files.readAllLines(rTxt)) {
            String[] p = l.split(" ", 4);
            if (p.length < 4) continue;
            String value = symbols.get(p[0] + " " + p[1] + " " + p[2]);
            // A symbol missing from the app's R.txt gets 0, or an empty array for int[].
            if (value == null) value = p[0].equals("int[]") ? "{ }" : "0";
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("        public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, body) -> sb.append("    public static final class ").append(t).append(" {\n").append(body).append("    }\n"));
        sb.append("}\n");
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts "a/b" before "a", so each folder is already empty when it is
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
