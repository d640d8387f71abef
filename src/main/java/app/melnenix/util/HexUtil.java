/*
 * Converts a byte array to lowercase hex, two characters per byte, so the result is always twice
 * the array's length and empty for an empty array. Example: {1, -16} gives "01f0".
 */
package app.melnenix.util;

import app.log.SearchLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexUtil {
  public static final int DEFAULT_FLAG = 0;

  static {
    try {
      MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException e) {
      SearchLog.error("Sha256Util", "SHA256Util No Such Algorithm");
    }
  }

  public static String toHexString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // Masking makes the byte unsigned, so -1 becomes "ff". Single digits are padded, so 10
      // becomes "0a".
      String hexString = Integer.toHexString(b & 255);
      if (hexString.length() == 1) {
        sb.append("0");
      }
      sb.append(hexString);
    }
    return sb.toString();
  }
}
