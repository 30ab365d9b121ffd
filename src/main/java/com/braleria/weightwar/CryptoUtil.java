/*
 * Produces a 128-bit AES key from password bytes and writes byte arrays as uppercase hex. The two
 * static helpers are independent and keep no state.
 */
package com.braleria.weightwar;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class CryptoUtil {

   /**
    * Seeds a "SHA1PRNG" SecureRandom from the "Crypto" provider with the password, and the AES
    * KeyGenerator draws 128 bits from it. The method returns the 16 raw key bytes.
    */
   static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException, NoSuchProviderException {
      KeyGenerator kgen = KeyGenerator.getInstance("AES");
      SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
      sr.setSeed(password);
      kgen.init(128, sr);
      SecretKey skey = kgen.generateKey();
      byte[] key = skey.getEncoded();
      return key;
   }

   public static String toHex(byte[] buf) {
      String result;
      // Null input gives an empty string rather than an exception.
      if(buf == null) {
         result = "";
      } else {
         StringBuffer result1 = new StringBuffer(2 * buf.length);

         for(int i = 0; i < buf.length; ++i) {
            // The high nibble and then the low nibble index the digit table. Masking with 15
            // undoes sign extension, so byte -1 (0xFF) gives "FF" and 0x0A gives "0A".
            result1.append("0123456789ABCDEF".charAt(buf[i] >> 4 & 15)).append("0123456789ABCDEF".charAt(buf[i] & 15));
         }

         result = result1.toString();
      }

      return result;
   }
}
