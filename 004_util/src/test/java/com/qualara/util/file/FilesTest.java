/*
 * Checks file helpers against a temporary folder. DirUtil.copy copies a file or a whole tree into
 * a target directory and returns how many files it copied, and DirUtil.deleteTree removes a tree.
 * FileRenamer moves a file to its name plus a suffix, adding a number when that name is taken, and
 * returns null when there is nothing to rename or the rename fails.
 */
package com.qualara.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(File dir, String name, String text) throws Exception
    {
        // Parent directories are made first, so nested fixture paths like sub/deeper work.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copiesANestedTreeAndDeletesIt() throws Exception
    {
        File from = folder.newFolder("from");
        write(from, "a.txt", "a");
        write(new File(from, "sub"), "b.txt", "b");
        write(new File(from, "sub/deeper"), "c.txt", "c");
        // The target is not created beforehand, so copy must create it.
        File to = new File(folder.getRoot(), "to");

        // Three files spread over three directories give 3, so only files are counted.
        assertEquals(3, DirUtil.copy(from, to));
        assertEquals("a", read(new File(to, "a.txt")));
        assertEquals("b", read(new File(to, "sub/b.txt")));
        assertEquals("c", read(new File(to, "sub/deeper/c.txt")));

        DirUtil.deleteTree(to);
        assertFalse(to.exists());
        // Deleting the copy leaves the source tree alone.
        assertTrue(new File(from, "sub/deeper/c.txt").exists());
    }

    @Test
    public void copyOfASingleFileCopiesItIntoTheDirectory() throws Exception
    {
        File file = write(folder.newFolder("single"), "x.txt", "x");
        File to = new File(folder.getRoot(), "target");
        // A single source file lands inside the target directory under its own name.
        assertEquals(1, DirUtil.copy(file, to));
        assertEquals("x", read(new File(to, "x.txt")));
    }

    @Test
    public void renamerAppendsTheSuffixThenANumber() throws Exception
    {
        File dir = folder.newFolder("renames");
        FileRenamer renamer = new FileRenamer(dir, ".bak");

        write(dir, "log.txt", "1");
        // The first rename uses the bare suffix; later ones add 1, then 2, because the earlier
        // names are taken.
        assertEquals("log.txt.bak", renamer.rename("log.txt"));
        // The rename moved log.txt away, so it is written again before each call.
        write(dir, "log.txt", "2");
        assertEquals("log.txt.bak1", renamer.rename("log.txt"));
        write(dir, "log.txt", "3");
        assertEquals("log.txt.bak2", renamer.rename("log.txt"));

        assertFalse(new File(dir, "log.txt").exists());
        // The second version went to .bak1, so older copies are not overwritten.
        assertEquals("2", read(new File(dir, "log.txt.bak1")));
        // A file that does not exist gives null.
        assertNull(renamer.rename("missing.txt"));

        // the suffix makes the name longer than the file system allows, so the rename fails
        String longName = new String(new char[252]).replace('\0', 'x');
        // The 252-character name can itself be created; only the suffix pushes it to 256
        // characters.
        write(dir, longName, "4");
        assertNull(renamer.rename(longName));
        // After a failed rename the file keeps its old name.
        assertTrue(new File(dir, longName).exists());
    }
}
