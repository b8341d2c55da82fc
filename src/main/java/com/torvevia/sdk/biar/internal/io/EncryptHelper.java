/*
 * Creates random key bytes and checks a password by digesting it with BCM and comparing the Base64
 * text against an expected hash. Library failures become IOException when creating a key but a
 * plain false when verifying.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.utility.BCMUtility;

import java.io.IOException;

public class EncryptHelper
{
   public static byte[] createRandomKey() throws IOException
   {
      try
      {
         // A BCMException is rethrown as an IOException that keeps only its message.
         byte[] keyBytes = BCM.random(128);
         return keyBytes;
      }
      catch (BCMException e)
      {
         throw new IOException(e.getMessage());
      }
   }
   
   /**
    * A null password or hash returns false rather than throwing; the password is digested as its
    * UTF-8 bytes.
    */
   public static boolean verifyPassword(String password, String expectedHash, DigestAlg digestAlg) throws IOException
   {
      if (password != null && expectedHash != null)
      {
         // Encode to UTF-8 for hash comparison
         return verifyPassword(password.getBytes("UTF-8"), expectedHash, digestAlg);
      }
      return false;
   }
   
   public static boolean verifyPassword(byte[] key, String expectedHash, DigestAlg digestAlg)
   {
      if (key != null && expectedHash != null)
      {
         try
         {
            // The comparison is exact, so expectedHash must be the Base64 text of a digest made
            // with the same algorithm; a digest failure counts as a mismatch.
            byte[] output = BCM.digest(key, digestAlg);
            String passwordHash = BCMUtility.base64encodeBinaryToText(output);
            return (passwordHash.equals(expectedHash));
         }
         catch (BCMException e)
         {
            return false;
         }
      }
      return false;
   }
}
