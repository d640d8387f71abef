package com.huawei.abilitygallery.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hms.utils.IOUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Optional;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * This class is for file handling
 * 1.get file size
 * 2.use digest to check file
 * 3.save the file to a path
 * 4.get file path
 *
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * close stream
     *
     * @param stream stream need to close
     */
    public static void closeStream(@Nullable Closeable stream) {
        // A null stream is ignored and a failing close is only logged, so this can be called from
        // finally blocks.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            FaLog.error(TAG, "closeStream: IOException");
        }
    }

    /**
     * delete the saved file  in the fileName
     *
     * @param fileName name of the saved file
     * @return boolean  whether delete success
     */
    public static boolean deleteSavedObject(String fileName, Context context) {
        File localFile = new File(context.getFilesDir().getPath(), fileName);
        // Returns false both when the file is missing and when delete fails.
        if (localFile.exists()) {
            return localFile.delete();
        } else {
            return false;
        }
    }

    /**
     * get file by uri
     *
     * @param fileUri uri of file
     * @return Optional<File>
     */
    public static Optional<File> getFileByUri(Uri fileUri, Context context) {
        String filePath = null;
        Cursor cursor = null;
        try {
            // Only content URIs are resolved through the DATA column; any other scheme gives
            // Optional.empty().
            if (ContentResolver.SCHEME_CONTENT.equals(fileUri.getScheme())) {
                String[] filePathColumn = {MediaStore.MediaColumns.DATA};
                cursor = context.getContentResolver().query(fileUri, filePathColumn, null, null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.
                            getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (filePath != null) {
                return Optional.of(new File(filePath));
            }
        } catch (IllegalArgumentException e) {
            FaLog.error(TAG, "IllegalArgumentException Occurred");
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (SecurityException e) {
            FaLog.error(TAG, "SecurityException Occurred");
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return Optional.empty();
    }

    /**
     * get the absolute whole path of file
     *
     * @param context  directory of the file
     * @param fileName name of file
     * @return string
     */
    public static String getFilePath(File context, String fileName) {
        String filePath = null;
        try {
            // Returns null when the canonical path cannot be resolved.
            filePath = context.getCanonicalPath() + File.separator + fileName;
        } catch (IOException e) {
            FaLog.error(TAG, "getFilePath error");
        }
        return filePath;
    }

    /**
     * read file size
     *
     * @param file file
     * @return file size
     */
    public static int getFileSize(File file) {
        FileInputStream fileInputStream = null;
        int fileSize = 0;
        try {
            fileInputStream = new FileInputStream(file);
            // For a local file, available() gives the remaining byte count at open time, which is
            // the size. It returns 0 when the file is missing or cannot be read.
            fileSize = fileInputStream.available();
        } catch (FileNotFoundException e) {
            FaLog.error(TAG, "the file not found");
        } catch (IOException e) {
            FaLog.error(TAG, "the file IO error");
        } finally {
            IOUtils.closeQuietly(fileInputStream);
        }
        return fileSize;
    }

    /**
     * get object saved with fileName
     *
     * @param fileName name of file save object
     * @param context  context
     * @return Optional<Object>
     */
    public static synchronized Optional<Object> getObject(String fileName, Context context) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(fileName)) {
            FaLog.error(TAG, "fileName is null or empty");
            return Optional.empty();
        }
        FileInputStream fis = null;
        Object obj = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            // Any read or deserialization failure is logged and gives Optional.empty(), the same
            // as a missing file.
            obj = ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            FaLog.error(TAG, "getObject throws IOException");
        } finally {
            closeStream(fis);
            closeStream(ois);
        }
        Optional<Object> result;
        if (obj == null) {
            result = Optional.empty();
        } else {
            result = Optional.of(obj);
        }
        return result;
    }

    /**
     * check the file exists and the sha256 is matched with digest
     *
     * @param path file path
     * @param digest sha256 code
     * @return boolean true : file is exist and sha256 is match ; false : file not exist or not match
     */
    public static boolean isFileExistAndValid(String path, String digest) {
        if (TextUtils.isEmpty(path)) {
            FaLog.error(TAG, "File path is empty");
            return false;
        }
        File filePath = new File(path);
        if (!filePath.exists()) {
            FaLog.error(TAG, "No file exists in the path");
            return false;
        }
        if (!Sha256Util.checkDigest(digest, path)) {
            FaLog.error(TAG, "the sha256 of the file in the path is not equal to the digest");
            return false;
        }
        return true;
    }

    /**
     * save download file
     *
     * @param responseBody response body
     * @param filePath path of file
     * @param digest digest to check file
     * @param name name of file
     * @return true if success, else false
     */
    public static boolean saveFileToPath(ResponseBody responseBody, String filePath, String digest,
                                         String name) {
        File file = new File(filePath, name);
        try {
            // An existing file whose digest does not match is deleted before writing. If the
            // delete fails the method returns false and the file stays untouched.
            if (file.exists() && !Sha256Util.checkDigest(digest, file.getCanonicalPath())) {
                FaLog.debug(TAG, "the sha256 of the original file in the path is not equal "
                        + "to the digest");
                if (!file.delete()) {
                    FaLog.error(TAG, "delete the original file error");
                    return false;
                }
            }
        } catch (IOException e) {
            FaLog.error(TAG, "getCanonicalPath error");
            return false;
        }
        // 将响应的字节写入文件
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(responseBody.source());
            FaLog.info(TAG, "saveFileToPath success");
            return true;
        } catch (IOException e) {
            FaLog.error(TAG, "saveFileToPath error");
            return false;
        }
    }

    /**
     * save object to fileName
     *
     * @param fileName name of file to save object
     * @param obj      object
     * @param context  context
     */
    public static synchronized void saveObject(String fileName, Object obj, Context context) {
        if (context == null) {
            FaLog.error(TAG, "context is null");
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            FaLog.error(TAG, "fileName is null or empty");
            return;
        }
        if (obj == null) {
            FaLog.error(TAG, "object is null");
            return;
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The file must be opened first: addS2Label only succeeds once the file exists. The
            // path built below is the one openFileOutput just created under "files" in the data
            // directory.
            fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            FileLabelUtil.addS2Label(new File(context.getDataDir().getPath()
                    + File.separator + "files" + File.separator + fileName));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
        } catch (IOException e) {
            FaLog.error(TAG, "saveObject throws IOException");
        } finally {
            closeStream(fos);
            closeStream(oos);
        }
    }

    /**
     * get file size in megabytes according to size in bytes
     *
     * @param fileSize file size
     * @return double
     */
    public static double toFileSize(int fileSize) {
        double size = 0;
        // Bytes to MiB, for example 5242880 gives 5.0. Sizes of 0 or less, and sizes of 1 GiB
        // (1073741824) or more, give 0.
        if (fileSize < 1073741824 && fileSize > 0) {
            size = fileSize / 1048576.0;
        }
        return size;
    }
}
