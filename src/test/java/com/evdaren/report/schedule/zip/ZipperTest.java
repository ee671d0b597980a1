package com.evdaren.report.schedule.zip;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** job 9: files go into packages of at most 100 KB each, or all into one */
    @Test
    public void compressesIntoLimitedOrOnePackage() throws Exception {
        ArrayList files = new ArrayList();
        for (int i = 0; i < 3; i++) {
            File f = tmp.newFile("r" + i + ".txt");
            // 60 KB of zeros compresses to almost nothing, yet each file still gets its own
            // package. The 100 KB limit therefore counts sizes before compression: 60 + 60 > 100.
            Files.write(f.toPath(), new byte[60 * 1024]);
            files.add(f.getPath());
        }
        String base = new File(tmp.getRoot(), "pkg").getPath();
        ArrayList parts = new Zipper(100).compress_file(files, base);
        assertEquals(3, parts.size());
        // Packages are named base, a zero-based index and .zip: pkg0.zip, pkg1.zip, pkg2.zip.
        assertEquals(base + "1.zip", parts.get(1));
        for (int i = 0; i < 3; i++) {
            ZipFile z = new ZipFile((String) parts.get(i));
            // Each entry is named by the path exactly as given, not by the bare file name.
            assertNotNull(z.getEntry((String) files.get(i)));
            z.close();
        }
        // UNLIMITED puts all three files into a single package.
        ArrayList one = new Zipper(Zipper.UNLIMITED).compress_file(files, base + "all");
        assertEquals(1, one.size());
        ZipFile z = new ZipFile((String) one.get(0));
        assertEquals(3, z.size());
        z.close();
    }
}
