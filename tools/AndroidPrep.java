// Build-time Android resource step, run by exec-maven-plugin as a Java single-file program
// (`java tools/AndroidPrep.java ...`, Java 11+), so the build needs no Gradle and no Android SDK.
//  1. unzips every AAR that maven-dependency-plugin copied to --aars, puts its classes.jar (+ libs/*.jar)
//     into --classes (target/classes, which javac, kotlinc and surefire already have on their class paths);
//  2. strips data-binding <layout> wrappers from the app's layouts the way the data-binding compiler does
//     (root gets android:tag="layout/NAME_0", views with @{...} get "binding_N"; expressions removed);
//  3. runs Debian's aapt (v1) against Debian's framework-res.apk (API 29): app res first, then the AARs' res,
//     --auto-add-overlay, producing the binary resources apk that Robolectric loads and R.java for the app's
//     packages and for every AAR package that has resources (--extra-packages);
//  4. installs aapt/android-framework-res with apt-get when missing (CI runs as root).
import java.io.*;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static Map<String, List<String>> opts = new LinkedHashMap<>();

  static String opt(String k) { List<String> v = opts.get(k); if (v == null) throw new IllegalArgumentException("missing --" + k); return v.get(0); }
  static List<String> optList(String k) { return opts.getOrDefault(k, List.of()); }

  public static void main(String[] a) throws Exception {
    for (int i = 0; i < a.length; i += 2) {
      String k = a[i].replaceFirst("^--", "");
      for (String v : a[i + 1].split(",")) if (!v.isBlank()) opts.computeIfAbsent(k, x -> new ArrayList<>()).add(v.trim());
    }
    long t0 = System.currentTimeMillis();
    Path out = Paths.get(opt("out"));
    Path classes = Paths.get(opt("classes"));
    Path rOut = Paths.get(opt("r-out"));
    Files.createDirectories(out); Files.createDirectories(classes);

    // ---- 1. AARs
    List<Path> aars;
    try (Stream<Path> s = Files.list(Paths.get(opt("aars")))) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    List<Path> libRes = new ArrayList<>();
    List<String> libPkgs = new ArrayList<>();
    Map<String, Path> libRtxt = new TreeMap<>();
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = out.resolve("aar").resolve(name);
      Path stamp = dir.resolve(".unpacked");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        deleteTree(dir);
        unzip(aar, dir, e -> true);
        // classes.jar and libs/*.jar -> target/classes
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path j : jars) unzip(j, classes, e -> (e.endsWith(".class") && !e.startsWith("META-INF/versions/")) || (e.startsWith("META-INF/") && e.endsWith(".kotlin_module")));
        Files.writeString(stamp, "");
      }
      // --classes-only (file-name prefixes): classes.jar alone, as their res and R.txt would clash with AndroidX's
      if (optList("classes-only").stream().anyMatch(name::startsWith)) continue;
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) libRes.add(aapt1Compatible(res, dir.resolve("res-aapt1")));
      Path rtxt = dir.resolve("R.txt");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) { String lp = manifestPackage(dir.resolve("AndroidManifest.xml")); libPkgs.add(lp); libRtxt.put(lp, rtxt); }
    }

    // ---- 2. app resources (data-binding layouts stripped)
    Path appRes = out.resolve("res");
    List<Path> appResDirs = optList("res").stream().map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
    Path manifest = Paths.get(opt("manifest"));
    List<String> appPkgs = new ArrayList<>(optList("packages"));
    String mainPkg = manifestPackage(manifest);
    appPkgs.remove(mainPkg);

    // up-to-date check for steps 2+3 over every input file
    MessageDigest md = MessageDigest.getInstance("SHA-1");
    List<Path> inputs = new ArrayList<>(appResDirs); inputs.add(manifest); inputs.addAll(libRes);
    for (String as : optList("assets")) inputs.add(Paths.get(as));
    for (Path in : inputs) if (Files.exists(in)) try (Stream<Path> s = Files.walk(in)) {
      for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
        md.update((p + ":" + Files.getLastModifiedTime(p).toMillis() + ":" + Files.size(p) + "\n").getBytes());
    }
    md.update(String.join(",", appPkgs).getBytes()); md.update(String.join(",", libPkgs).getBytes());
    for (String k : List.of("min-sdk", "target-sdk", "framework", "aapt")) md.update((k + "=" + optList(k) + "\n").getBytes());
    String hash = HexFormat.of().formatHex(md.digest());
    Path apk = Paths.get(opt("apk"));
    Path hashFile = out.resolve("inputs.sha1");
    if (Files.exists(apk) && Files.exists(hashFile) && Files.readString(hashFile).equals(hash) && Files.isDirectory(rOut)) {
      System.out.println("[AndroidPrep] resources up to date (" + aars.size() + " AARs) in " + (System.currentTimeMillis() - t0) + " ms");
      return;
    }

    deleteTree(appRes); Files.createDirectories(appRes);
    int stripped = 0;
    for (Path rd : appResDirs) {
      try (Stream<Path> s = Files.walk(rd)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
          Path rel = rd.relativize(f); Path dst = appRes.resolve(rel.toString());
          Files.createDirectories(dst.getParent());
          String folder = rel.getNameCount() > 1 ? rel.getName(0).toString() : "";
          if (folder.startsWith("layout") && f.toString().endsWith(".xml") && stripDataBinding(f, dst, folder)) stripped++;
          else Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }

    // ---- 3. aapt
    String aapt = ensureAapt();
    String framework = opt("framework");
    deleteTree(rOut); Files.createDirectories(rOut); Files.createDirectories(apk.getParent());
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-F", apk.toString(), "-J", rOut.toString(),
        "--output-text-symbols", out.toString()));
    if (opts.containsKey("min-sdk")) { cmd.add("--min-sdk-version"); cmd.add(opt("min-sdk")); }
    if (opts.containsKey("target-sdk")) { cmd.add("--target-sdk-version"); cmd.add(opt("target-sdk")); }
    cmd.add("-S"); cmd.add(appRes.toString());
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    for (String as : optList("assets")) if (Files.isDirectory(Paths.get(as))) { cmd.add("-A"); cmd.add(as); }
    // full R for the app's own packages; the AARs' R classes are written below from their R.txt (smaller, like AGP)
    List<String> extra = new ArrayList<>(appPkgs);
    if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extra)); }
    Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd);
    Map<String, String> finalIds = readRtxt(out.resolve("R.txt"));
    for (Map.Entry<String, Path> e : libRtxt.entrySet())
      if (!e.getKey().equals(mainPkg) && !appPkgs.contains(e.getKey())) { writeLibR(e.getKey(), e.getValue(), finalIds, rOut); extra.add(e.getKey()); }
    Files.writeString(hashFile, hash);
    System.out.println("[AndroidPrep] " + aars.size() + " AARs, " + libRes.size() + " res dirs, " + stripped
        + " data-binding layouts, R for " + (extra.size() + 1) + " packages, in " + (System.currentTimeMillis() - t0) + " ms");
  }

  // ---------- data binding: <layout><data/>ROOT</layout> -> ROOT with tags
  static final Pattern EXPR = Pattern.compile("^\\s*@=?\\{(.*)\\}\\s*$", Pattern.DOTALL);
  static final Pattern DEFAULT = Pattern.compile(",\\s*default\\s*=\\s*([^,}]*)\\s*$");

  static boolean stripDataBinding(Path src, Path dst, String folder) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance(); f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(src.toFile());
    Element layout = doc.getDocumentElement();
    if (!"layout".equals(layout.getTagName())) return false;
    Element root = null;
    for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && !"data".equals(((Element) n).getTagName())) { root = (Element) n; break; }
    if (root == null) throw new IllegalStateException(src + ": <layout> without a root view");
    // carry namespace declarations from <layout> to the root view
    NamedNodeMap la = layout.getAttributes();
    for (int i = 0; i < la.getLength(); i++) {
      Attr at = (Attr) la.item(i);
      if (at.getName().startsWith("xmlns")) root.setAttributeNS("http://www.w3.org/2000/xmlns/", at.getName(), at.getValue());
    }
    String name = src.getFileName().toString().replaceFirst("\\.xml$", "");
    int[] counter = {1};
    walk(root, true, folder + "/" + name, counter);
    Document out = f.newDocumentBuilder().newDocument();
    out.appendChild(out.importNode(root, true));
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "yes");
    t.transform(new DOMSource(out), new StreamResult(dst.toFile()));
    return true;
  }

  // Document order; root gets "layout/NAME_0", every other element with a binding expression "binding_N".
  static void walk(Element e, boolean isRoot, String layoutTag, int[] counter) {
    boolean hasExpr = false;
    NamedNodeMap attrs = e.getAttributes();
    List<Attr> toRemove = new ArrayList<>();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr at = (Attr) attrs.item(i);
      Matcher m = EXPR.matcher(at.getValue());
      if (!m.matches()) continue;
      hasExpr = true;
      Matcher d = DEFAULT.matcher(m.group(1));
      if (d.find()) at.setValue(d.group(1).trim()); else toRemove.add(at);
    }
    for (Attr at : toRemove) e.removeAttributeNode(at);
    boolean include = "include".equals(e.getTagName());
    if (isRoot) e.setAttributeNS(ANDROID_NS, "android:tag", layoutTag + "_0");
    else if (hasExpr && !include) e.setAttributeNS(ANDROID_NS, "android:tag", "binding_" + counter[0]++);
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) walk((Element) n, false, layoutTag, counter);
  }

  // ---------- AAR res written for aapt2 -> something aapt v1 accepts (copy, rewriting values XML only)
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>[^<]*</id>)");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  static Path aapt1Compatible(Path res, Path dst) throws IOException {
    Path stamp = dst.resolveSibling(dst.getFileName() + ".done");
    if (Files.exists(stamp)) return dst;
    deleteTree(dst);
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = res.relativize(f); Path out = dst.resolve(rel.toString());
        Files.createDirectories(out.getParent());
        if (rel.getName(0).toString().startsWith("values") && f.toString().endsWith(".xml")) {
          String x = Files.readString(f);
          // aapt2 accepts <id name="x"/>; aapt v1 wants <item type="id" name="x"/>
          x = ID_TAG.matcher(x).replaceAll("<item type=\"id\" name=\"$1\"/>");
          // aapt2 accepts a format on a redeclared android: attr inside declare-styleable; aapt v1 says "already been defined"
          Matcher m = ATTR_TAG.matcher(x); StringBuilder sb = new StringBuilder();
          while (m.find()) {
            String tag = m.group();
            if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
          }
          m.appendTail(sb);
          Files.writeString(out, sb.toString());
        } else if (f.toString().endsWith(".xml")) {
          // aapt2 resolves forward references "@id/x" to ids declared later ("@+id/x"); aapt v1 does not
          Files.writeString(out, Files.readString(f).replace("\"@id/", "\"@+id/"));
        } else Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    Files.writeString(stamp, "");
    return dst;
  }

  // ---------- library R classes: names from the AAR's R.txt, values from the final (linked) R.txt
  // R.txt lines: "int TYPE NAME VALUE" or "int[] styleable NAME { v, v }"
  static Map<String, String> readRtxt(Path f) throws IOException {
    Map<String, String> m = new HashMap<>();
    for (String line : Files.readAllLines(f)) {
      String[] p = line.trim().split(" ", 4);
      if (p.length == 4) m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return m;
  }

  static void writeLibR(String pkg, Path rtxt, Map<String, String> finalIds, Path rOut) throws IOException {
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] p = line.trim().split(" ", 4);
      if (p.length < 4) continue;
      String v = finalIds.get(p[0] + " " + p[1] + " " + p[2]);
      if (v == null) continue;
      String javaType = p[0].equals("int[]") ? "int[]" : "int";
      if (javaType.equals("int[]")) v = "{ " + v.replaceAll("^\\{|\\}$", "").trim() + " }";
      byType.computeIfAbsent(p[1], k -> new StringBuilder())
          .append("    public static final ").append(javaType).append(' ').append(p[2]).append(" = ").append(v).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by tools/AndroidPrep.java from the AAR's R.txt and the linked ids */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> t : byType.entrySet())
      src.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n")
          .append(t.getValue()).append("  }\n");
    src.append("}\n");
    Path f = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src);
  }

  // ---------- helpers
  static String manifestPackage(Path manifest) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    return f.newDocumentBuilder().parse(manifest.toFile()).getDocumentElement().getAttribute("package");
  }

  static String ensureAapt() throws Exception {
    String aapt = opts.containsKey("aapt") ? opt("aapt") : "aapt";
    boolean have = which(aapt) && Files.exists(Paths.get(opt("framework")));
    if (!have) {
      System.out.println("[AndroidPrep] aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res");
      String sudo = "root".equals(System.getProperty("user.name")) ? "" : "sudo ";
      int rc = runShell(sudo + "apt-get install -y -q aapt android-framework-res");
      if (rc != 0) { runShell(sudo + "apt-get update -q"); rc = runShell(sudo + "apt-get install -y -q aapt android-framework-res"); }
      if (rc != 0) throw new IllegalStateException("could not install aapt android-framework-res");
    }
    return aapt;
  }

  static boolean which(String exe) {
    if (exe.contains("/")) return Files.isExecutable(Paths.get(exe));
    for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
      if (Files.isExecutable(Paths.get(d, exe))) return true;
    return false;
  }

  static int runShell(String s) throws Exception {
    ProcessBuilder pb = new ProcessBuilder("sh", "-c", s).inheritIO();
    pb.environment().put("DEBIAN_FRONTEND", "noninteractive");
    return pb.start().waitFor();
  }

  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String outp = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0) { System.err.println(outp); throw new IllegalStateException("aapt failed (" + rc + "); command in aapt-command.txt"); }
    for (String line : outp.split("\n")) if (line.contains("rror") || line.contains("arning")) System.out.println("[aapt] " + line);
  }

  interface EntryFilter { boolean test(String name); }

  static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.test(e.getName())) continue;
        Path p = dest.resolve(e.getName()).normalize();
        if (!p.startsWith(dest)) continue;
        Files.createDirectories(p.getParent());
        Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static boolean hasFiles(Path d) throws IOException { try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); } }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }
}
