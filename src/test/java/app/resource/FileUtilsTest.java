/*
 * Exercises FileUtils.copyFiles and moveFiles inside a temporary folder: copying keeps nested
 * folders and leaves the source, moving removes what it copied, a move whose target path is
 * blocked keeps the source file, and copying from a missing folder creates nothing.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The folder copy and move that the start uses to bring old chart and user data along. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    /**
     * JUnit gives each test a fresh root folder and deletes it afterwards, so tests share no
     * files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void copyKeepsNestedFoldersAndTheSource() throws Exception {
        File src = tmp.newFolder("Chart");
        write(new File(src, "a.txt"), "A");
        write(new File(src, "d1/d2/b.txt"), "B");
        // The target is not created beforehand; the copy must make it and the nested d1/d2
        // folders.
        File dst = new File(tmp.getRoot(), "out");

        FileUtils.copyFiles(src.getPath(), dst.getPath());

        assertEquals("A", read(new File(dst, "a.txt")));
        assertEquals("B", read(new File(dst, "d1/d2/b.txt")));
        // Copying must leave the source file in place.
        assertTrue(new File(src, "d1/d2/b.txt").exists());
    }

    @Test
    public void moveEmptiesTheSource() throws Exception {
        File src = tmp.newFolder("user");
        write(new File(src, "d1/d2/c.txt"), "C");
        File dst = new File(tmp.getRoot(), "moved");

        FileUtils.moveFiles(src.getPath(), dst.getPath());

        assertEquals("C", read(new File(dst, "d1/d2/c.txt")));
        // After the move the file is gone from the source.
        assertFalse(new File(src, "d1/d2/c.txt").exists());
    }

    @Test
    public void moveKeepsWhatItCouldNotCopy() throws Exception {
        File src = tmp.newFolder("data");
        write(new File(src, "d1/c.txt"), "C");
        // A plain file takes the target path, so no folder can be made there; the move must then
        // leave d1/c.txt with its content "C".
        File dst = tmp.newFile("taken"); // a file where the target folder would go

        FileUtils.moveFiles(src.getPath(), dst.getPath());

        assertEquals("C", read(new File(src, "d1/c.txt")));
    }

    @Test
    public void aMissingSourceCopiesNothing() {
        File dst = new File(tmp.getRoot(), "none");
        FileUtils.copyFiles(new File(tmp.getRoot(), "absent").getPath(), dst.getPath());
        // Nothing is created at the target when the source does not exist.
        assertFalse(dst.exists());
    }

    private static void write(File f, String text) throws Exception {
        // Creates the parent folders so nested paths such as d1/d2/b.txt can be written.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(text.getBytes("UTF-8")); }
    }

    private static String read(File f) throws Exception {
        // Decodes as UTF-8, matching how write encodes.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
