/*
 * Tests ManifestUtil on small jars built on the fly in a JUnit temporary folder, each holding only
 * a manifest. isNewImplementationVersion must report whether the second jar's
 * Implementation-Version is newer than the first's, and counts a missing, unparsable or
 * manifest-less version as newer. getImplementationVersion must return the attribute text
 * unchanged, or null. isNewVersion on plain text is checked apart: it finds the versions inside
 * the strings but lets a malformed one throw.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ManifestUtilTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a jar whose manifest holds only Manifest-Version and, unless version is null,
     * Implementation-Version.
     */
    private File jar(String version) throws IOException
    {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (version != null)
        {
            manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        }
        File file = folder.newFile();
        // The JarOutputStream constructor writes the manifest entry, so closing it with no further
        // entries still leaves a readable jar.
        new JarOutputStream(new FileOutputStream(file), manifest).close();
        return file;
    }

    @Test
    public void comparesTheImplementationVersionsOfTwoJars() throws Exception
    {
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.0.2"), jar("6.1")));
        assertFalse(ManifestUtil.isNewImplementationVersion(jar("6.1"), jar("6.0.2")));
        assertFalse(ManifestUtil.isNewImplementationVersion(jar("6.0.2"), jar("6.0.2")));
        // A version that extends another with a nonzero part counts as newer.
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.0"), jar("6.0.1")));

        // The JarFile form returns the whole attribute, trailing words included, and the test must
        // close the JarFile itself.
        JarFile jarFile = new JarFile(jar("6.0.3 build 7"));
        assertEquals("6.0.3 build 7", ManifestUtil.getImplementationVersion(jarFile));
        jarFile.close();
        assertNull(ManifestUtil.getImplementationVersion(jar(null)));
    }

    @Test
    public void aMissingOrInvalidVersionCountsAsNewer() throws Exception
    {
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.1"), jar(null)));
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.1"), jar("unknown")));
        assertTrue(ManifestUtil.isNewImplementationVersion("6.1", null));

        // Built without a manifest, so the version is null and counts as newer.
        File noManifest = folder.newFile();
        new JarOutputStream(new FileOutputStream(noManifest)).close();
        assertNull(ManifestUtil.getImplementationVersion(noManifest));
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.1"), noManifest));
    }

    @Test
    public void isNewVersionComparesTheVersionsInTheTexts() throws Exception
    {
        assertTrue(ManifestUtil.isNewVersion("build 6.0.2", "build 6.1"));
        // 6.1 and 6.1.0 are equal, so neither is newer.
        assertFalse(ManifestUtil.isNewVersion("6.1", "6.1.0"));
        assertTrue(ManifestUtil.isNewVersion(null, "6.1"));
    }

    @Test
    public void isNewVersionLetsAnInvalidVersionThrough() throws Exception
    {
        try
        {
            // Unlike the jar form, a text with no valid version throws instead of counting as
            // newer.
            ManifestUtil.isNewVersion("6.1", "unknown");
            fail();
        }
        catch (RuntimeException expected)
        {
        }
    }
}
