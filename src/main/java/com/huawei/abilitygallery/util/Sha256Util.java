/*
 * Computes SHA-256 digests as lowercase hex strings, either for a whole file, which checkDigest
 * compares with an expected value, or for a UTF-8 string. File hashing reuses one MessageDigest
 * created in the static initializer. It is synchronized on the class because that instance is
 * shared. String hashing creates its own digest on each call.
 */
package com.huawei.abilitygallery.util;

import android.text.TextUtils;

import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * utils
 *
 */
public class Sha256Util {
    private static final String TAG = "Sha256Util";
    private static final String ENCRYPTION_MODE = "SHA-256";
    private static final String ENCODE_MODE = "UTF-8";
    /**
     * Used only by getFileSha256; it is created once at class load and stays null if SHA-256 is
     * unavailable.
     */
    private static MessageDigest messageDigest;
    private static final int HEXADECIMAL = 0xFF;
    private static final int BUFF_LENGTH = 1024;

    static {
        try {
            messageDigest = MessageDigest.getInstance(ENCRYPTION_MODE);
        } catch (NoSuchAlgorithmException e) {
            FaLog.error(TAG, "SHA256Util No Such Algorithm");
        }
    }

    private Sha256Util() {
    }

    /**
     * Each byte is masked to 0..255 and written as two hex digits, so -1 becomes "ff" and 10
     * becomes "0a". A 32-byte SHA-256 result therefore gives 64 characters.
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            int temp = value & HEXADECIMAL;
            String hex = Integer.toHexString(temp);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 文件校验
     *
     * @param shaString digest
     * @param path 路径
     * @return boolean
     */
    public static boolean checkDigest(String shaString, String path) {
        String fileShaStr = getFileSha256(new File(path));
        // TextUtils.equals is null-safe and case-sensitive, so the expected digest must use the
        // same lowercase hex form.
        return TextUtils.equals(shaString, fileShaStr);
    }

    /**
     * 文件SHA256校验
     *
     * @param file 传入的文件
     * @return SHA256报文指纹
     */
    public static synchronized String getFileSha256(File file) {
        // The whole file is buffered in memory before hashing, so memory use grows with file size.
        ByteArrayOutputStream total = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int len;
            byte[] buffer = new byte[BUFF_LENGTH];
            // read returns -1 at end of file; until then, chunks of up to 1024 bytes are appended.
            while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                total.write(buffer, 0, len);
            }

            byte[] array = total.toByteArray();
            messageDigest.update(array);
        } catch (IOException e) {
            FaLog.error(TAG, "getFileSha256 IOException");
        } finally {
            IOUtils.closeQuietly(total);
            IOUtils.closeQuietly(in);
        }
        // digest() also resets the shared MessageDigest, leaving it ready for the next call.
        return byte2Hex(messageDigest.digest());
    }

    /**
     * 字符串SHA256摘要
     *
     * @param password 输入字符串
     * @return SHA256报文指纹
     */
    public static String getSha256(String password) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        String encryptedStr = "";
        try {
            // A local instance keeps this method independent of the shared digest, so it needs no
            // synchronization.
            MessageDigest messageDigest = MessageDigest.getInstance(ENCRYPTION_MODE);
            byte[] bytes = messageDigest.digest(password.getBytes(ENCODE_MODE));
            encryptedStr = byte2Hex(bytes);
        } catch (NoSuchAlgorithmException e) {
            FaLog.error(TAG, "NoSuchAlgorithmException");
        } catch (UnsupportedEncodingException e) {
            FaLog.error(TAG, "UnsupportedEncodingException");
        }
        // Stays empty if either exception was caught.
        return encryptedStr;
    }
}
