import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build helper, run by the JDK's source launcher (no compile step):
 *   java build/AarRes.java AAR_DIR OUT_DIR
 * Expands the res/ folder of every *.aar in AAR_DIR into OUT_DIR/NAME/res, and writes for aapt
 * OUT_DIR/aapt-args.txt ("-S dir" for each of them) and OUT_DIR/packages.txt (":package" of each AAR),
 * so that the libraries' own resources and R classes (which their classes.jar lacks) are built too.
 */
public class AarRes {
    /**
     * args[0] is the AAR directory and args[1] the output. Unlike AarClasses, a missing AAR
     * directory makes newDirectoryStream throw.
     */
    public static void main(String[] args) throws IOException {
        Path in = Paths.get(args[0]);
        Path out = Paths.get(args[1]).toAbsolutePath().normalize();
        Files.createDirectories(out);
        StringBuilder dirs = new StringBuilder();
        StringBuilder packages = new StringBuilder();
        // Takes the first package="..." attribute found in the manifest text.
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        try (DirectoryStream<Path> aars = Files.newDirectoryStream(in, "*.aar")) {
            for (Path aar : aars) {
                // Each AAR gets its own directory named after the file without ".aar", e.g.
                // foo-1.0.aar goes to OUT_DIR/foo-1.0/res.
                Path res = out.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")).resolve("res");
                boolean hasRes = false;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (n.equals("AndroidManifest.xml")) {
                            Matcher m = pkg.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                            // A manifest without a package attribute adds nothing; for packages a
                            // and b the result is ":a:b", with the leading colon.
                            if (m.find()) packages.append(':').append(m.group(1));
                        } else if (n.startsWith("res/") && !e.isDirectory()) {
                            // substring(4) drops "res/", so "res/values/x.xml" lands at
                            // NAME/res/values/x.xml.
                            Path p = res.resolve(n.substring(4)).normalize();
                            // The same guard as in AarClasses, applied to each AAR's own res
                            // directory.
                            if (!p.startsWith(res)) throw new IOException("entry outside output dir: " + n);
                            Files.createDirectories(p.getParent());
                            try (InputStream s = zip.getInputStream(e)) {
                                Files.copy(s, p, StandardCopyOption.REPLACE_EXISTING);
                            }
                            hasRes = true;
                        }
                    }
                }
                // Only AARs with at least one resource file get an -S argument.
                if (hasRes) dirs.append(" -S ").append(res);
            }
        }
        // The trim drops the leading space. Both files are rewritten on every run and are empty
        // when no AAR qualifies.
        Files.writeString(out.resolve("aapt-args.txt"), dirs.toString().trim());
        Files.writeString(out.resolve("packages.txt"), packages.toString());
    }
}
