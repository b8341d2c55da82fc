/*
 * Maps a format code string to a format description: "0" for plain archives and "1" for encrypted
 * ones. Each subclass reports its own code, whether entries are encrypted, which entries stay
 * unencrypted, and the digest algorithm used for the password hash.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.bcm.DigestAlg;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class BIARZipFormat
{

   abstract public String getFormatName();

   abstract public boolean isEncryptedFormat();

   abstract public Set<String> getEntriesToSkipEncrypt();

   abstract public DigestAlg getPasswordDigestAlg();

   /**
    * Any code other than "0" or "1" yields null, so callers must check the result.
    */
   public static BIARZipFormat getFormat(String format)
   {
      if (format.equals("0"))
      {
         return new Default();
      }
      else if (format.equals("1"))
      {
         return new Encrypted();
      }
      else
      {
         return null;
      }
   }

   public static class Default extends BIARZipFormat
   {

      /**
       * Returns null, not an empty set, so callers must handle null for the plain format.
       */
      public Set<String> getEntriesToSkipEncrypt()
      {
         return null;
      }

      @Override
      public String getFormatName()
      {
         return "0";
      }

      @Override
      public boolean isEncryptedFormat()
      {
         return false;
      }

      @Override
      public DigestAlg getPasswordDigestAlg()
      {
         return null;
      }
   }

   public static class Encrypted extends BIARZipFormat
   {

      /**
       * Holds the meta-info, both manifests and the archive ID entry, which are written without
       * encryption in the encrypted format.
       */
      private static final HashSet<String> s_entries2SkipEncr = new HashSet<String>();

      static
      {
         s_entries2SkipEncr.add(ArchiveConstants.META_INFO_NAME);
         s_entries2SkipEncr.add(ArchiveConstants.ENTRY_MANIFEST_NAME);
         s_entries2SkipEncr.add(ArchiveConstants.SEGMENT_MANIFEST_NAME);
         s_entries2SkipEncr.add(ArchiveConstants.CRC_NAME);
      }

      @Override
      public Set<String> getEntriesToSkipEncrypt()
      {
         // A read-only view keeps callers from changing the shared static set.
         return Collections.unmodifiableSet(s_entries2SkipEncr);
      }

      @Override
      public String getFormatName()
      {
         return "1";
      }

      @Override
      public boolean isEncryptedFormat()
      {
         return true;
      }

      @Override
      public DigestAlg getPasswordDigestAlg()
      {
         return DigestAlg.SHA512;
      }
   }
}
