/*
 * Checks CipherFactory, which turns a password into a pair of streams: an output stream that
 * encrypts what it is given and an input stream that decrypts. Tests do a full round trip, both
 * with the algorithm the factory picks itself and with one given by name. A wrong password must
 * not give the plain text back, whether decryption fails or yields other bytes.
 */
package com.qualara.util.diraccess.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CipherFactoryTest
{
    /**
     * The text is longer than a single cipher block, so the streams have to handle more than one
     * block.
     */
    private static final byte[] PLAIN = "a secret that spans more than one cipher block".getBytes(StandardCharsets.UTF_8);

    private static byte[] encrypt(CipherFactory factory) throws Exception
    {
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        OutputStream out = factory.createOutputStream(encrypted);
        out.write(PLAIN);
        // The stream is closed before toByteArray so that anything it still holds reaches the byte
        // array.
        out.close();
        return encrypted.toByteArray();
    }

    private static byte[] decrypt(CipherFactory factory, byte[] encrypted) throws Exception
    {
        InputStream in = factory.createInputStream(new ByteArrayInputStream(encrypted));
        byte[] plain = in.readAllBytes();
        in.close();
        return plain;
    }

    @Test
    public void decryptsWhatItEncryptedWithTheBestAlgorithm() throws Exception
    {
        CipherFactory factory = new CipherFactory("secret".toCharArray());
        // Given only a password, the factory picks PBEWithMD5AndTripleDES here.
        assertEquals("PBEWithMD5AndTripleDES", factory.getAlgorithm());

        byte[] encrypted = encrypt(factory);
        // The start of the output must differ from the plain text, which shows the bytes were
        // really changed.
        assertFalse(Arrays.equals(PLAIN, Arrays.copyOf(encrypted, PLAIN.length)));
        // A new factory with the same password decrypts, so decryption does not depend on the
        // instance that encrypted.
        assertArrayEquals(PLAIN, decrypt(new CipherFactory("secret".toCharArray()), encrypted));
    }

    @Test
    public void decryptsWithTheAlgorithmGivenByName() throws Exception
    {
        CipherFactory factory = new CipherFactory("secret".toCharArray(), "PBEWithMD5AndDES");
        assertEquals("PBEWithMD5AndDES", factory.getAlgorithm());
        assertArrayEquals(PLAIN, decrypt(factory, encrypt(factory)));
    }

    @Test
    public void aWrongPasswordDoesNotGiveThePlainTextBack() throws Exception
    {
        byte[] encrypted = encrypt(new CipherFactory("secret".toCharArray()));
        try
        {
            // Either outcome passes: decryption yields other bytes, or it throws an IOException.
            assertFalse(Arrays.equals(PLAIN, decrypt(new CipherFactory("wrong".toCharArray()), encrypted)));
        }
        catch (IOException badPadding)
        {
            // the padding check failed: no plain text either
        }
    }
}
