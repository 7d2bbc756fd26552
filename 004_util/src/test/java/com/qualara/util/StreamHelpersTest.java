/*
 * Checks the two StreamHelpers.copy overloads, one from Reader to Writer and one from InputStream
 * to OutputStream. Each returns the count it copied as a long and must leave the content intact; a
 * null on either side copies nothing and returns 0.
 */
package com.qualara.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Test;

public class StreamHelpersTest
{
    @Test
    public void copiesCharactersAndBytesPastOneBuffer() throws Exception
    {
        char[] chars = new char[10000];
        Arrays.fill(chars, 'x');
        // The different last character makes a lost or repeated final chunk show up in the content
        // check, not only in the count.
        chars[9999] = 'y';
        String text = new String(chars);
        StringWriter writer = new StringWriter();
        assertEquals(10000L, StreamHelpers.copy(writer, new StringReader(text)));
        assertEquals(text, writer.toString());

        byte[] bytes = new byte[9000];
        for (int i = 0; i < bytes.length; i++)
        {
            // The cast wraps every 256 values (i = 200 gives -56), so the bytes vary and cover
            // negative values.
            bytes[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(9000L, StreamHelpers.copy(out, new ByteArrayInputStream(bytes)));
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void copiesNothingWhenEitherSideIsNull() throws Exception
    {
        StringWriter writer = new StringWriter();
        assertEquals(0L, StreamHelpers.copy(writer, null));
        assertEquals(0L, StreamHelpers.copy(null, new StringReader("abc")));
        assertEquals(0L, StreamHelpers.copy(new ByteArrayOutputStream(), null));
        // The writer stays empty because the null reader gave nothing to copy.
        assertEquals("", writer.toString());
    }
}
