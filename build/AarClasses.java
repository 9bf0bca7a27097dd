import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by the JDK's source launcher (no compile step):
 *   java build/AarClasses.java AAR_DIR OUT_DIR [AAR_DIR OUT_DIR ...]
 * Expands classes.jar and libs/*.jar of every *.aar in AAR_DIR into OUT_DIR.
 * Entry timestamps are kept, so maven-compiler-plugin does not see "new" files and recompile.
 */
public class AarClasses {
    public static void main(String[] args) throws IOException {
        // Arguments are taken two at a time; an odd last argument is ignored, e.g. with three
        // arguments only args[0] and args[1] are used.
        for (int i = 0; i + 1 < args.length; i += 2) {
            Path in = Paths.get(args[i]);
            // Made absolute and normalized so the startsWith check in expand compares it against
            // entry paths normalized the same way.
            Path out = Paths.get(args[i + 1]).toAbsolutePath().normalize();
            // A missing or non-directory input skips the pair, and no output directory is created
            // for it.
            if (!Files.isDirectory(in)) continue;
            Files.createDirectories(out);
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(in, "*.aar")) {
                for (Path aar : aars) {
                    try (ZipFile zip = new ZipFile(aar.toFile())) {
                        for (ZipEntry e : Collections.list(zip.entries())) {
                            String n = e.getName();
                            // Only the top-level classes.jar and jars under libs/ are taken; only
                            // the prefix and suffix are checked, so jars in deeper folders under
                            // libs/ count too.
                            if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                                expand(zip.getInputStream(e), out);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unzips one jar stream into out and closes that stream when done.
     */
    static void expand(InputStream jar, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(jar))) {
            // getNextEntry positions z at the start of this entry's data, so the copy below reads
            // only this entry's bytes.
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries are skipped because parents are created per file; no jar's
                // manifest is written, in any letter case.
                if (e.isDirectory() || n.equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
                Path p = out.resolve(n).normalize();
                // An entry such as "../x.class" normalizes to a path outside out and stops the
                // whole run with this IOException.
                if (!p.startsWith(out)) throw new IOException("entry outside output dir: " + n);
                FileTime t = e.getLastModifiedTime();
                // getSize returns -1 for a streamed entry whose size is not in its local header,
                // so such an entry never matches and is rewritten each run.
                if (t != null && Files.isRegularFile(p) && Files.size(p) == e.getSize()
                        && Files.getLastModifiedTime(p).equals(t)) continue;   // already there
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
                // Restoring the entry's time is what lets the check above skip the file on the
                // next run.
                if (t != null) Files.setLastModifiedTime(p, t);
            }
        }
    }
}
