package com.qualara.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.qualara.util.Version;

/**
 * Outside the package com.qualara.util, so that the package is defined by the jar, not by the test classes.
 */
public class VersionIT
{
    @Test
    public void readsTheImplementationVersionOfThePackagedJar()
    {
        assertTrue(Version.class.getProtectionDomain().getCodeSource().getLocation().getPath().endsWith(".jar"));
        assertEquals(System.getProperty("project.version"), Version.getVersion());
    }
}
