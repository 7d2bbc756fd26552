/*
 * Checks ManifestUtil.isNewImplementationVersion, which takes two jar files and answers whether
 * the second counts as newer than the first. It works on throwaway jars built in a temporary
 * folder whose manifests carry a chosen Implementation-Version. The tests pin down three
 * behaviours: plain ordering, a missing version or manifest counting as newer, and a comparison
 * limited to the parts both versions share.
 */
package com.qualara.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.Attributes;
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
     * Builds a jar whose only content is its manifest; a null version leaves
     * Implementation-Version out, so the missing-attribute case can be tested.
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
        // Closing at once writes just the manifest entry over the empty file that newFile created.
        new JarOutputStream(new FileOutputStream(file), manifest).close();
        return file;
    }

    @Test
    public void comparesTheImplementationVersionsOfTwoJars() throws Exception
    {
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.0.2"), jar("6.1")));
        assertFalse(ManifestUtil.isNewImplementationVersion(jar("6.1"), jar("6.0.2")));
        // Equal versions give false, so "newer" is strict.
        assertFalse(ManifestUtil.isNewImplementationVersion(jar("6.0.2"), jar("6.0.2")));
    }

    @Test
    public void aMissingOrUnreadableVersionCountsAsNewer() throws Exception
    {
        // A version missing from either jar gives true, whichever side it is on.
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.1"), jar(null)));
        assertTrue(ManifestUtil.isNewImplementationVersion(jar(null), jar("6.0")));

        File noManifest = folder.newFile();
        // This jar has no manifest at all.
        new JarOutputStream(new FileOutputStream(noManifest)).close();
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.1"), noManifest));
    }

    @Test
    public void onlyThePartsBothVersionsHaveAreCompared() throws Exception
    {
        // Only 6 and 0 are compared here, and they are equal, so the extra .1 does not make the
        // second jar newer.
        assertFalse(ManifestUtil.isNewImplementationVersion(jar("6.0"), jar("6.0.1")));
        // Compared as 6.0 against 6.1, so the second jar is newer.
        assertTrue(ManifestUtil.isNewImplementationVersion(jar("6.0.1"), jar("6.1")));
    }
}
