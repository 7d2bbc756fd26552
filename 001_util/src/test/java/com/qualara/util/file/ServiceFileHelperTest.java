/*
 * Checks ServiceFileHelper.getDataFromServiceFile against a class loader whose two roots each hold
 * a META-INF/services file of the same name. The @Before method builds both roots in a temporary
 * folder through root(). Each test then passes the resulting loader and an IAction that turns each
 * line into a value. The tests expect the action's non-null results collected in root order, the
 * comment line never handed to the action, and an exception from the action passed on unchanged.
 */
package com.qualara.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceFileHelperTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private URLClassLoader loader;

    /**
     * Creates a folder called name under the temporary folder, holding
     * META-INF/services/com.example.Plugin with content as UTF-8. It returns the folder's URL so a
     * URLClassLoader can use it as a classpath root.
     */
    private URL root(String name, String content) throws Exception
    {
        File root = folder.newFolder(name);
        File services = new File(root, "META-INF/services");
        services.mkdirs();
        Files.write(new File(services, "com.example.Plugin").toPath(), content.getBytes(StandardCharsets.UTF_8));
        return root.toURI().toURL();
    }

    @Before
    public void twoServiceFilesOfOneName() throws Exception
    {
        // The null parent keeps the system class loader out, so only these two roots answer for
        // com.example.Plugin: "first" with a comment line, "one" and "skip", then "second" with
        // "two".
        loader = new URLClassLoader(new URL[] { root("first", "# plugins\none\nskip\n"), root("second", "two\n") }, null);
    }

    @Test
    public void readsEveryLineOfEveryServiceFileThroughTheAction() throws Exception
    {
        final List<ClassLoader> loaders = new ArrayList<ClassLoader>();
        List<String> data = ServiceFileHelper.getDataFromServiceFile("com.example.Plugin", new IAction<String>()
        {
            public String doIt(String line, ClassLoader classLoader)
            {
                // Records which loader the helper hands to the action on each call.
                loaders.add(classLoader);
                return line.equals("skip") ? null : line.toUpperCase();
            }
        }, loader);

        assertEquals(Arrays.asList("ONE", "TWO"), data);
        // Three calls means "one", "skip" and "two": the "# plugins" line never reaches the
        // action, and the null returned for "skip" is left out of the result.
        assertEquals(3, loaders.size());
        assertSame(loader, loaders.get(0));
        // No root has a file named com.example.None, so the action is never called even though it
        // is null, and the result is an empty list.
        assertEquals(0, ServiceFileHelper.getDataFromServiceFile("com.example.None", null, loader).size());
    }

    @Test
    public void anExceptionFromTheActionReachesTheCaller() throws Exception
    {
        try
        {
            ServiceFileHelper.getDataFromServiceFile("com.example.Plugin", new IAction<Object>()
            {
                public Object doIt(String line, ClassLoader classLoader) throws Exception
                {
                    throw new ClassNotFoundException(line);
                }
            }, loader);
            fail();
        }
        catch (ClassNotFoundException expected)
        {
            // "one" is the first line to reach the action, so this message shows the exception
            // came from that first call, not wrapped in another type.
            assertEquals("one", expected.getMessage());
        }
    }
}
