package com.qualara.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.server.UID;

@Copyright
(
  "\r\n\r\nLicensed Materials - Property of Example Vendor Inc.\r\n\r\n"
+ "Example Vendor Products: Collaboration and Deployment Services\r\n\r\n"
+ "\u00a9 Copyright Example Vendor Inc. 2000, 2011\r\n\r\n"
+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n"
+ "Schedule Contract with Example Vendor Inc.\r\n\r\n"
)
/**
 * Offers time based unique ids and global unique identifiers<br>
 * built from the local host address and a UID.<br>
 */

public class UniqueHere
{

    // the same for all, initialized once, per VM
    private static long s_lastID = 0;
    // Guards s_lastID so concurrent createID calls never return the same value.
    private static Object s_mutex = new Object();

    // Kept when the local host address cannot be resolved, giving a four-byte zero prefix.
    private static int s_ipLength = 4;
    private static byte[] s_ip;

    static
    {
        try
        {
            // The address is 4 bytes for IPv4 and 16 for IPv6. This length sets the prefix of
            // every identifier.
            s_ip = InetAddress.getLocalHost().getAddress();
            s_ipLength = s_ip.length;
        }
        catch(UnknownHostException eU)
        {
            // a missing address is detected in nextGlobalIdentifier
        }
    }

    // Returns the current time in ms, always different from the value it last returned in this
    // JVM. A repeat within the same ms sleeps 100 ms while holding the lock, so concurrent callers
    // wait. An interrupt is printed and the loop retries.
    public static long createID()
    {
        long id = 0L;
        synchronized(s_mutex)
        {
            while (true)
            {
                id = System.currentTimeMillis();
                if (s_lastID != id)
                {
                    s_lastID = id;
                    break;
                }

                try
                {
                    Thread.sleep(100);
                }
                catch(InterruptedException eI)
                {
                    eI.printStackTrace();
                }
            }
            return id;
        }
    }

    public static String createString()
    {
        long id = createID();
        // Radix-18 text, e.g. 324 becomes "100".
        String res = Long.toString(id, 18);
        return res;
    }

    private static byte[] nextGlobalIdentifier()
    {
        byte[] identifier = null;
        // Left all zeros when no address was found.
        byte[] ip = new byte[s_ipLength];

        if(s_ip != null)
        {
            System.arraycopy(s_ip, 0, ip, 0, ip.length);
        }
        else
        {
            System.out.println("Cannot find localhost address for UniqueHere, defaulting to: 0.0.0.0");
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bytes);
        try
        {
            // write ip address
            stream.write(ip, 0, ip.length);

            // Generate and write out uid
            // The uid is unique only for the given instance/life of this JVM
            UID uid = new UID();
            // UID writes 14 bytes (int, long, short). An IPv4 identifier is therefore 18 bytes, or
            // 36 hex characters.
            uid.write(stream);

            identifier = bytes.toByteArray();
        }
        catch(IOException ioe)
        {
            // Writing to a ByteArrayOutputStream does not fail. Any IOException is rethrown
            // unchecked.
            RuntimeException e = new RuntimeException("Unexpected Initialization Exception: UniqueHere");
            e.fillInStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch(IOException ioe)
            { }
        }
        return identifier;
    }

    private static String toString(byte[] inIdentifier)
    {
        char c;
        byte b;
        StringBuilder builder = new StringBuilder(inIdentifier.length * 2);

        for (int i = 0; i < inIdentifier.length; ++i)
        {
            // Each byte gives two lowercase hex digits, high nibble first. The mask stops sign
            // extension, so byte -81 (0xAF) gives "af".
            b = (byte)((inIdentifier[i] >> 4) & 0x0F);
            c = Character.forDigit( b, 16 );
            builder.append( c );

            b = (byte)(inIdentifier[i] & 0x0F);
            c = Character.forDigit( b, 16 );
            builder.append( c );
        }
        return builder.toString();
    }


    /**
     * Generates hexadecimal UID within system and network, and cross JVM life
     * <p> The id (byte) array should be used within the same JVM only
     * @return the identifier as a hexadecimal string
     */
    public static String createGlobalUniqueString()
    {
        return toString(nextGlobalIdentifier());
    }

    /**
     * Generates a bit/byte array for comparison within the same JVM
     * @return the identifier bytes
     */
    public static byte[] createGlobalUniqueIdentifier()
    {
        return nextGlobalIdentifier();
    }
}
