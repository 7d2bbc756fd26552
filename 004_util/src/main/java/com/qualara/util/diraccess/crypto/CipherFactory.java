package com.qualara.util.diraccess.crypto;

import com.qualara.util.Copyright;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Generator of encrypted-data input and output streams for data stored in PBE
 *  (Password Based Encryption) format.
 */
@Copyright ("\r\n" +
            "\r\n" +
            "Licensed Materials - Property of Example Corp\r\n" +
            "\r\n" +
            "Example Products: Collaboration and Deployment Services\r\n" +
            "\r\n" +
            "© Copyright Example Corp. 2000, 2011\r\n" +
            "\r\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
            "Schedule Contract with Example Corp.\r\n" +
            "\r\n")
public class CipherFactory
{
   /** The default algorithm to use. */
   private static final String DEFAULT_ALGORITHM = "PBEWithMD5AndTripleDES";

   /** Fallback algorithm if the default is not available. */
   private static final String ALTERNATE_ALGORITHM = "PBEWithMD5AndDES";

   /** The algorithm in use. */
   private final String m_algorithm;
   private SecretKey m_pbeKey;
   private PBEParameterSpec m_pbeParamSpec;

   /** The predefined salt to use with the encryption algorithm. */
   private static final byte[] SALT = "spssDick".getBytes();

   /**
    * Create a cipher factory using the best available algorithm.
    * @param password the password to use in the encryption
    * @throws GeneralSecurityException if the selected algorithm is not avaialable
    */
   public CipherFactory(char[] password)
      throws GeneralSecurityException
   {
      this(password, null);
   }

   /**
    * Create a cipher factory using the given algorithm.
    * @param password the password to use in the encryption
    * @param algorithm the algorithm to use in the encryption. If <code>null</code>, the best
    *                   available algorithm is selected
    * @throws GeneralSecurityException if the selected algorithm is not avaialable
    */
   public CipherFactory(char[] password, String algorithm)
      throws GeneralSecurityException
   {
      if (algorithm == null)
         algorithm = findBestAlgorithm();

      m_algorithm = algorithm;

      final PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
      final SecretKeyFactory keyFac = SecretKeyFactory.getInstance(algorithm);

      m_pbeKey = keyFac.generateSecret(pbeKeySpec);

      // initialize parameters
      m_pbeParamSpec = new PBEParameterSpec(SALT, 23);
   }

   /**
    * Create a cipher stream that writes encrypted data to the given output stream. This
    * stream can be pumped with unencrypted data to write out encrypted data.
    * @param outputStream with which we are to write
    * @return the new cipher stream
    */
   public CipherOutputStream createOutputStream(OutputStream outputStream)
         throws GeneralSecurityException
   {
      final Cipher pbeCipher = Cipher.getInstance(m_algorithm);
      pbeCipher.init(Cipher.ENCRYPT_MODE, m_pbeKey, m_pbeParamSpec);

      return new CipherOutputStream(outputStream, pbeCipher);
   }

   /**
    * Create a new cipher-input stream to read unencrypted data from the given encrypted
    * data stream.
    * @param inputStream the encrypted data stream from which we're to read data.
    * @return the new cipher stream
    */
   public CipherInputStream createInputStream(InputStream inputStream)
      throws GeneralSecurityException
   {
      final Cipher pbeCipher = Cipher.getInstance(m_algorithm);
      pbeCipher.init(Cipher.DECRYPT_MODE, m_pbeKey, m_pbeParamSpec);

      return new CipherInputStream(inputStream, pbeCipher);
   }

   /**
    * @return the name of the algorithm in use.
    */
   public String getAlgorithm()
   {
      return m_algorithm;
   }

   /**
    * Finds the best algorithm to use in this environment.
    * @return the name of the selected algorithm
    * @throws GeneralSecurityException if no algorithm is usable
    */
   public String findBestAlgorithm()
      throws GeneralSecurityException
   {
      if (isAlgorithmUseable(CipherFactory.DEFAULT_ALGORITHM))
         return CipherFactory.DEFAULT_ALGORITHM;
      if (isAlgorithmUseable(CipherFactory.ALTERNATE_ALGORITHM))
         return CipherFactory.ALTERNATE_ALGORITHM;
      throw new GeneralSecurityException("Neither " + CipherFactory.DEFAULT_ALGORITHM +
                                            " nor " + CipherFactory.ALTERNATE_ALGORITHM + " are available!");
   }

   /**
    * Test whether this algorithm is usable in the current JVM environment
    * @param algorithm the algorithm to test
    * @return <code>true</code> if the algorithm can be used, <code>false</code> otherwise
    */
   private boolean isAlgorithmUseable(String algorithm)
   {
      boolean useable;

      try
      {
         final PBEKeySpec pbeKeySpec = new PBEKeySpec("justtest".toCharArray());
         final SecretKeyFactory keyFac = SecretKeyFactory.getInstance(algorithm);
         final Cipher cipher = Cipher.getInstance(algorithm);

         final SecretKey key = keyFac.generateSecret(pbeKeySpec);
         final PBEParameterSpec pbeParameterSpec = new PBEParameterSpec(SALT, 23);

         cipher.init(Cipher.ENCRYPT_MODE, key, pbeParameterSpec);
         useable = true;
      }
      catch (Throwable eT)
      {
         useable = false;
      }

      return useable;
   }
}
