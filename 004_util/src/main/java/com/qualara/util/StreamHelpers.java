package com.qualara.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Provides some stream helper methods
 */
public final class StreamHelpers
{
    /**
     * Writes all the characters of a reader to the writer
     * @return the number of characters copied, 0 if either argument is null
     */
    public static long copy(Writer out, Reader in) throws IOException
    {
        // A null on either side copies nothing and leaves the other stream untouched.
        if (out==null || in==null)
            return 0L;
        else
        {
            long totalCharsRead = 0L;
            char[] buff = new char[BUFFER_SIZE];
            int charsRead;
            // Reads until end of stream (-1). Neither stream is closed; that stays with the
            // caller. The total is a long, so counts past Integer.MAX_VALUE stay correct.
            while(-1 != (charsRead = in.read(buff, 0, BUFFER_SIZE)))
            {
                out.write(buff, 0, charsRead);
                totalCharsRead += charsRead;
            }

            // Flushes so buffered output reaches its target before the count is returned.
            out.flush();
            return totalCharsRead;
        }
    }

    /**
     * Writes all the bytes of an input stream to the output stream
     * @return the number of bytes copied, 0 if either argument is null
     */
    public static long copy(OutputStream out, InputStream in) throws IOException
    {
        if (out==null || in==null)
            return 0;
        else
        {
            long totalBytesRead = 0;
            byte[] buff = new byte[BUFFER_SIZE];
            int bytesRead;

            while( -1 != (bytesRead = in.read(buff, 0, BUFFER_SIZE)))
            {
                out.write(buff, 0, bytesRead);
                totalBytesRead += bytesRead;
            }
            out.flush();
            return totalBytesRead;
        }
    }

    
    // Shared by both copy methods, package-visible and not final. Each call allocates its own
    // buffer of this many chars or bytes (4096).
    static int BUFFER_SIZE = 4 * 1024;
}
