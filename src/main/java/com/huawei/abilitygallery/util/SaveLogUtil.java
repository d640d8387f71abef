/*
 * Writes this app's log lines to text files in a logs folder under the provider context's data
 * directory. catLog hands each line to the single-thread SaveLogThreadPoolUtil, where, under a
 * fair lock, doStartLogging drops it unless startLogging was called and its module is unfiltered.
 * It then refreshes the target file at most every five minutes, appends the formatted line to a
 * buffer, and writes the buffer once it reaches 30 KB. stopLogging clears the flag and queues a
 * task that writes what is buffered and closes the writer.
 */
package com.huawei.abilitygallery.util;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.framework.common.IoUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

/**
 * SaveLogUtil class
 *
 */
public class SaveLogUtil {
    private static final String TAG = "AbilityCenter_SaveLogUtil";
    private static final int LOG_CACHE_SIZE = 30 * 1024;
    /**
     * Modules whose lines are discarded before buffering.
     */
    private static final List<String> LOG_FILTER = new ArrayList<>();
    private static final String LOG_TIME_FORMAT = "MM-dd HH:mm:ss.SSS";
    private static final String SPACE_STRING = " ";
    private static final long CYCLE_TIME_OF_WRITER_LOG = 5 * 60 * 1000L;
    private static final long INIT_NUMBER = 0L;
    private static final String SHARED_LOG_FOLDER_NAME = "logs";
    private static final String ANDROID_LOG_FLAG = "A_";
    private static final String LOG_FILENAME_PREFIX = "sharedLog_";
    private static final String LOG_FILENAME_SUFFIX = ".txt";
    private static final long MAX_TIME_INTERVAL_STORAGE = 7 * 24 * 60 * 60 * 1000L;
    private static final int MAX_LOG_BYTES_STORAGE = 10 * 1024 * 1024;
    /**
     * A file stays current for one hour after the stamp in its name.
     */
    private static final long TIME_INTERVAL_LAST = 60 * 60 * 1000L;

    /**
     * Fair lock shared by the write and stop tasks, which run on different pools, so they never
     * touch the static buffer, chunk, writer or stamp at the same time.
     */
    private static final ReentrantLock REENTRANT_LOCK = new ReentrantLock(true);

    private static boolean isStartedLogcat = false;
    private static volatile StringBuffer mStringBuffer;
    private static volatile FileWriter mFileWriter;
    /**
     * Chunk taken from the buffer and waiting to be written; null when nothing is pending.
     */
    private static String mLogStrings;
    /**
     * Start of the current five-minute cycle; zero forces a refresh on the next line.
     */
    private static long mFirstWriteTimeOfLastCycle;
    private static String mLastLogFileTime;

    static {
        LOG_FILTER.add("MelnenixCardView");
        LOG_FILTER.add("EnvironmentUtil");
        LOG_FILTER.add("DataConvertUtil");
        LOG_FILTER.add("FaValidCheckUtil");
        LOG_FILTER.add("ImageUtil");
    }

    /**
     * Put log in thread task
     *
     * @param module log module name
     * @param logs   log information
     * @param level  log level
     */
    public static void catLog(String module, String logs, String level) {
        // Lines are dropped silently if the pool's queue is full.
        SaveLogThreadPoolUtil.executor(() -> {
            try {
                REENTRANT_LOCK.lock();
                doStartLogging(module, logs, level);
            } finally {
                REENTRANT_LOCK.unlock();
            }
        });
    }

    /**
     * Returns true only when the folder is missing and mkdirs fails; an existing folder returns
     * false, and the caller aborts on true.
     */
    private static boolean createDirIfNeed(File sharedLogsFolder) {
        boolean isLogDirectoryCreated = true;
        if (!sharedLogsFolder.exists()) {
            isLogDirectoryCreated = sharedLogsFolder.mkdirs();
            Log.d(TAG, "isLogDirectoryCreated is false");
        }
        if (!isLogDirectoryCreated) {
            Log.d(TAG, "can not create log dir!");
            return true;
        }
        return false;
    }

    /**
     * Returns the logs child of the canonical data directory, or null when there is no provider
     * context or the path cannot be resolved; the folder is not created here.
     */
    private static File createSharedLogFolder() {
        Context providerContext = EnvironmentUtil.getProviderContext();
        if (Objects.isNull(providerContext)) {
            Log.i(TAG, "createSharedLogFolder providerContext is null or empty");
            return null;
        }
        String parentFilePath = null;
        try {
            parentFilePath = providerContext.getDataDir().getCanonicalPath();
        } catch (IOException e) {
            Log.d(TAG, "get logParentPath is error");
        }
        if (TextUtils.isEmpty(parentFilePath)) {
            Log.i(TAG, "createSharedLogFolder logParentPath is null or empty");
            return null;
        }
        return new File(parentFilePath, SHARED_LOG_FOLDER_NAME);
    }

    /**
     * First deletes every entry older than seven days, then, while the folder's recursive size
     * exceeds 10 MiB, deletes the entry with the oldest modification time, stopping if the listing
     * is empty.
     */
    private static void deleteOldFile(File sharedLogsFolder) {
        File[] files = sharedLogsFolder.listFiles();
        if (files == null || files.length <= 0) {
            Log.d(TAG, "deleteOldFile files is null");
            return;
        }
        long currentTime = System.currentTimeMillis();
        long longIntervalTime = currentTime - MAX_TIME_INTERVAL_STORAGE;
        for (File file : files) {
            if (file.lastModified() < longIntervalTime) {
                boolean isSuccess = file.delete();
                Log.d(TAG, "file more than seven days" + file + "delete is " + isSuccess);
            }
        }
        while (getSizeOfFile(sharedLogsFolder) > MAX_LOG_BYTES_STORAGE) {
            File[] filesNow = sharedLogsFolder.listFiles();
            if (filesNow == null || filesNow.length <= 0) {
                Log.d(TAG, "deleteOldFile files is null");
                break;
            }
            Arrays.sort(filesNow, Comparator.comparingLong(File::lastModified));
            File pendingOldFile = filesNow[0];
            boolean isSuccess = pendingOldFile.delete();
            Log.d(TAG, "delete old file " + pendingOldFile + " delete is " + isSuccess);
        }
    }

    private static void doStartLogging(String module, String logs, String level) {
        if (!isStartedLogcat) {
            Log.d(TAG, "isStartedLogcat is false");
            return;
        }

        if (LOG_FILTER.contains(module)) {
            return;
        }

        // With the first refresh at time T, a line at T plus four minutes skips this block and one
        // at T plus five minutes runs it.
        if (mFirstWriteTimeOfLastCycle == INIT_NUMBER
            || System.currentTimeMillis() - mFirstWriteTimeOfLastCycle >= CYCLE_TIME_OF_WRITER_LOG) {
            // Stamped before the checks, so after a folder failure this line is lost and the next
            // refresh comes five minutes later.
            mFirstWriteTimeOfLastCycle = System.currentTimeMillis();
            File sharedLogsFolder = createSharedLogFolder();
            if (sharedLogsFolder == null) {
                Log.i(TAG, "doStartLogging mLogFilePath is null or empty");
                return;
            }
            if (createDirIfNeed(sharedLogsFolder)) {
                Log.d(TAG, "can not create log directory!");
                return;
            }
            deleteOldFile(sharedLogsFolder);

            String lastLogFileTime = getTimeOfLogFileName(sharedLogsFolder);
            timeChanged(lastLogFileTime, new File(sharedLogsFolder, getLogFileName(lastLogFileTime)));
        }
        putStringToBuffer(module, logs, level);
        // A chunk exists only when this line pushed the buffer to the threshold; earlier lines
        // stay in memory.
        if (mLogStrings != null) {
            writeToFile();
        }
    }

    /**
     * Resets the cycle so the next start refreshes the file, writes any pending chunk, then writes
     * the partial buffer as a chunk, and clears the stamp so the next refresh opens a fresh writer
     * even for the same file.
     */
    private static void doStopLogging() {
        Log.d(TAG, "stop logging");
        mFirstWriteTimeOfLastCycle = INIT_NUMBER;
        writeToFile();
        if (mStringBuffer != null && mStringBuffer.length() > 0) {
            Log.d(TAG, "clear mStringBuffer");
            mLogStrings = mStringBuffer.toString();
            mStringBuffer = null;
            writeToFile();
        }
        mLastLogFileTime = null;
        IoUtils.closeSecure(mFileWriter);
    }

    private static String getDateString(String simpleDateFormat) {
        SimpleDateFormat logTimeFormat = new SimpleDateFormat(simpleDateFormat, Locale.CHINESE);
        return logTimeFormat.format(new Date());
    }

    /**
     * Produces A_sharedLog_<stamp>.txt; getTimeOfLogFileName strips the same prefix and suffix to
     * recover the stamp.
     */
    private static String getLogFileName(String timeOfLogFileName) {
        return ANDROID_LOG_FLAG + LOG_FILENAME_PREFIX + timeOfLogFileName + LOG_FILENAME_SUFFIX;
    }

    /**
     * Sums file lengths recursively; an empty or unlistable directory counts zero.
     */
    private static long getSizeOfFile(File mFilePath) {
        long size = 0;
        if (mFilePath.isDirectory()) {
            File[] files = mFilePath.listFiles();
            if (files == null || files.length <= 0) {
                Log.d(TAG, "getSizeOfFile files is null or empty");
                return INIT_NUMBER;
            }
            for (File file : files) {
                size += getSizeOfFile(file);
            }
        } else {
            size = size + mFilePath.length();
        }
        return size;
    }

    @SuppressWarnings("PMD")
    private static String getTimeOfLogFileName(File sharedLogsFolder) {
        File[] files = sharedLogsFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().startsWith(ANDROID_LOG_FLAG);
            }
        });
        if (files == null || files.length <= 0) {
            Log.d(TAG, "getTimeOfLogFileName : path is null or empty" + sharedLogsFolder);
            // if no history log file exists, create a new one
            return getDateString("yyyyMMdd_HHmmss");
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        String newestFileName = files[files.length - 1].getName();
        if (TextUtils.isEmpty(newestFileName)) {
            Log.d(TAG, "get newestFileName fail");
            return getDateString("yyyyMMdd_HHmmss");
        }
        String timeOfLogFileName = newestFileName
                .replace(ANDROID_LOG_FLAG + LOG_FILENAME_PREFIX, "").replace(LOG_FILENAME_SUFFIX, "");

        if (isMoreThanOneHourSinceLastUse(timeOfLogFileName)) {
            return getDateString("yyyyMMdd_HHmmss");
        }
        return timeOfLogFileName;
    }

    /**
     * The hour counts from the stamp in the name, set when the file was started, not from its last
     * write: a stamp of 10:00:00 is reused at 10:59:59 and replaced after 11:00:00. A name that
     * does not parse also counts as expired.
     */
    private static boolean isMoreThanOneHourSinceLastUse(String timeOfLogFileName) {
        SimpleDateFormat logFileTimeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
        Date date = null;
        try {
            date = logFileTimeFormat.parse(timeOfLogFileName);
        } catch (ParseException e) {
            Log.d(TAG, "parse time fo file name false");
            return true;
        }
        if (date == null) {
            Log.d(TAG, "parse time of file name is null");
            return true;
        }
        long timeOfTimeOfLogFileName = date.getTime();

        if (System.currentTimeMillis() > timeOfTimeOfLogFileName + TIME_INTERVAL_LAST) {
            Log.d(TAG, "more than one hour since last use");
            // if it has been more than one hour since the last use, create a new one
            return true;
        }
        return false;
    }

    /**
     * When the buffer reaches 30720 characters its whole content becomes the pending chunk and the
     * buffer is emptied.
     */
    private static void putStringToBuffer(String module, String logs, String level) {
        if (mStringBuffer == null) {
            mStringBuffer = new StringBuffer();
        }
        splicingLogInformation(module, logs, level);
        if (mStringBuffer.length() >= LOG_CACHE_SIZE) {
            mLogStrings = mStringBuffer.toString();
            mStringBuffer.delete(0, mStringBuffer.length());
        }
    }

    private static void splicingLogInformation(String module, String logs, String level) {
        // Each line reads time, tab, pid, tid, level, then AbilityCenter_ plus module, a colon and
        // the message, ending with the platform line separator.
        mStringBuffer.append(getDateString(LOG_TIME_FORMAT)).append("\t").append(Process.myPid()).append(SPACE_STRING)
                .append(Process.myTid()).append(SPACE_STRING).append(level).append(SPACE_STRING)
                .append("AbilityCenter_").append(module).append(": ")
                .append(logs)
                .append(System.lineSeparator());
    }

    /**
     * Start recording logs
     **/
    public static void startLogging() {
        // Only sets the flag; the folder and writer are set up on the first logged line.
        isStartedLogcat = true;
    }

    /**
     * Stop recording logs
     **/
    public static void stopLogging() {
        // Cleared first, so write tasks still queued return early instead of reopening a file.
        isStartedLogcat = false;
        // Ensure that the last bit of the string in the stream is written to the file
        PriorityThreadPoolUtil.executor(new PriorityRunnable() {
            @Override
            public void run() {
                try {
                    REENTRANT_LOCK.lock();
                    doStopLogging();
                } finally {
                    REENTRANT_LOCK.unlock();
                }
            }
        });
    }

    /**
     * Flushes and closes the old writer, then opens the new file in append mode, so a reused stamp
     * continues that file rather than truncating it.
     */
    private static void timeChanged(String timeOfLogFileName, File newLogFile) {
        if (!timeOfLogFileName.equals(mLastLogFileTime)) {
            mLastLogFileTime = timeOfLogFileName;
            if (mFileWriter != null) {
                try {
                    mFileWriter.flush();
                } catch (IOException e) {
                    Log.e(TAG, "writer flush error");
                }
                IoUtils.closeSecure(mFileWriter);
            }
            try {
                mFileWriter = new FileWriter(newLogFile, true);
            } catch (IOException e) {
                Log.e(TAG, "get file writer fail");
            }
        }
    }

    /**
     * The pending chunk is cleared only after write succeeds; write does not flush, so text can
     * stay in the writer's buffer until a later flush or close.
     */
    @SuppressWarnings("PMD")
    private static void writeToFile() {
        if (mLogStrings == null || mFileWriter == null) {
            Log.d(TAG, "mLogStrings or mFileWriter is null");
            return;
        }
        try {
            mFileWriter.write(mLogStrings);
            mLogStrings = null;
        } catch (IOException e) {
            Log.e(TAG, "write exception");
        }
    }
}
