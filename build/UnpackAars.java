/*
 * Unpacks AARs for a build: every .class entry of an AAR's nested classes.jar lands under the
 * classes folder at its package path, and every res/ entry lands under the res folder in a
 * subfolder named after the AAR file. The outer archive is opened as a ZipFile, while the nested
 * jar is read into memory and walked with a ZipInputStream; both passes write through copy.
 */
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper: Maven puts no AAR on a class path, so this copies the entries of each AAR's
 * classes.jar into a classes folder and its res/ into a folder named after the AAR.
 * Arguments: classes folder, res folder, AAR paths joined by the path separator.
 */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        Path res = Paths.get(args[1]);
        // With no third argument the list is empty and nothing is unpacked.
        for (String aar : args.length > 2 ? args[2].split(File.pathSeparator) : new String[0]) {
            // A leading, doubled or trailing separator yields empty names, which are skipped.
            if (aar.isEmpty()) {
                continue;
            }
            // Only a trailing .aar is cut: /libs/ui-1.2.aar gives ui-1.2, so its
            // res/values/values.xml goes to <res>/ui-1.2/res/values/values.xml.
            String name = new File(aar).getName().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar)) {
                ZipEntry jar = zip.getEntry("classes.jar");
                if (jar != null) {
                    byte[] bytes = zip.getInputStream(jar).readAllBytes();
                    try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                            if (!e.isDirectory() && e.getName().endsWith(".class")) {
                                // Files.copy reads the ZipInputStream only to the end of the
                                // current entry, so each class file gets just its own bytes.
                                copy(in, classes.resolve(e.getName()));
                            }
                        }
                    }
                }
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    if (!e.isDirectory() && e.getName().startsWith("res/")) {
                        copy(zip.getInputStream(e), res.resolve(name).resolve(e.getName()));
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        // REPLACE_EXISTING lets a rerun, or a class present in two AARs, overwrite the file; the
        // AAR later in the list wins.
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
