/*
 * Checks UniqueHere: ids and strings made in a row must differ, and the global unique string must
 * be lower-case hex of the local host address followed by 14 more bytes.
 */
package com.qualara.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

public class UniqueHereTest
{
    @Test
    public void successiveIdsDifferAndGrow()
    {
        long first = UniqueHere.createID();
        long second = UniqueHere.createID();
        // Within one run each id is larger than the one before, not just different.
        assertTrue(second > first);
        assertNotEquals(UniqueHere.createString(), UniqueHere.createString());
    }

    @Test
    public void globalUniqueStringIsHexOfHostAddressAndUid() throws Exception
    {
        byte[] address = InetAddress.getLocalHost().getAddress();
        String unique = UniqueHere.createGlobalUniqueString();

        assertTrue(unique.matches("[0-9a-f]+"));
        // Two hex digits per byte: an IPv4 address of 4 bytes gives 2 * (4 + 14) = 36 characters.
        assertEquals(2 * (address.length + 14), unique.length());
        // Masking gives a value from 0 to 255, so the expected prefix is two hex digits.
        assertEquals(String.format("%02x", address[0] & 0xff), unique.substring(0, 2));
        assertNotEquals(unique, UniqueHere.createGlobalUniqueString());
        assertEquals(address.length + 14, UniqueHere.createGlobalUniqueIdentifier().length);
    }
}
