package com.huawei.abilitygallery.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.fileprotect.HwSfpPolicyManager;

import java.io.File;
import java.io.IOException;

/**
 * FileLabelUtil
 * File label tool class
 *
 */
public class FileLabelUtil {
    /**
     * Logged when the HwSfpPolicyManager classes or methods are absent at runtime; every call into
     * that API catches these errors so the app does not crash on such devices.
     */
    private static final String NO_CLASS_DEF_OR_SUCH_METHOD_ERROR =
            "NoClassDefFoundError or NoNoSuchMethodError";
    private static final String TAG = "FileLabelUtil";
    private static final String FILE_NOT_EXISTS = "The file does not exist.";

    /**
     * Returned by the setSxLabel methods when labelling is unsupported or the API is missing, so
     * callers can tell it apart from setFileLabel's own failure value 1.
     */
    private static final int OS_INVALID_ERROR_CODE = 4;
    private static final String OS_VERSION_INVALID = "The os version does not support labelling.";

    private FileLabelUtil() {
    }


    /**
     * add secure level S2 label to file
     *
     * @param file file
     */
    public static void addS2Label(File file) {
        // check file is not null
        if (file == null) {
            return;
        }
        // check file's label is s2
        if (!isLabelSecureLevel(file, "S2")) {
            FaLog.info(TAG, file.getName() + " not s2 label");
            setS2Label(file);
        }
    }

    /**
     * Returns true when the directory must NOT get a policy: it is missing, is not a directory,
     * the device lacks Iudf support, or it is not empty. A null listFiles result also counts as
     * not empty, so policies are only applied to empty directories.
     */
    private static boolean isDirectoryValid(File directory) {
        //检查文件目录是否存在
        if (!directory.exists()) {
            FaLog.error(TAG, FILE_NOT_EXISTS);
            return true;
        }
        //检查添加标签的文件是否为目录
        if (!directory.isDirectory()) {
            FaLog.error(TAG, TAG + " The file must be a directory.");
            return true;
        }
        //检查设备是否支持IUDF文件保护
        if (!HwSfpPolicyManager.isSupportIudf()) {
            FaLog.error(TAG, TAG + " Labeling is not supported.");
            return true;
        }
        //检查文件目录是否为空,不为空返回true
        File[] files = directory.listFiles();
        if (files == null || files.length != 0) {
            FaLog.error(TAG, TAG + " The directory must be empty.");
            return true;
        }
        return false;
    }

    /**
     * return the status of keyguard
     *
     * @return true locked, false unlocked
     */
    public static boolean isKeyguardLocked() {
        boolean isLocked = false;
        Object service = EnvironmentUtil.getPackageContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Returns false when the keyguard service is unavailable, so callers treat that case as
        // unlocked.
        if (service != null && service instanceof KeyguardManager) {
            isLocked = ((KeyguardManager) service).isKeyguardLocked();
        }
        return isLocked;
    }

    /**
     * check whether the file has the given secure level label
     *
     * @param file file to check
     * @param labelValue label value
     * @return true if file has labelvalue, false if not
     */
    public static boolean isLabelSecureLevel(File file, String labelValue) {
        // Returns false for an unsupported OS, an empty labelValue, a missing file or a missing
        // API. A null label read from the file never equals labelValue, so it also gives false.
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return false;
        }
        //检查labelValue不为空
        if (TextUtils.isEmpty(labelValue)) {
            FaLog.error(TAG, "labelValue is null or empty");
            return false;
        }
        FaLog.info(TAG, TAG + " Identify file label" + " " + labelValue);
        if (!file.exists()) {
            FaLog.error(TAG, FILE_NOT_EXISTS);
            return false;
        }
        try {
            String label = HwSfpPolicyManager.getDefault().getLabel(
                    EnvironmentUtil.getPackageContext(), file.getPath(),
                    "SecurityLevel");
            return labelValue.equals(label);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return false;
        }
    }

    private static boolean isOsVersionInvalid() {
        String osVersion = TerminalUtil.getOsVersion();
        if (TextUtils.isEmpty(osVersion)) {
            FaLog.error(TAG, TAG + " osVersion is null");
            return true;
        }
        // HarmonyOS supports labelling regardless of the EMUI SDK version
        if (osVersion.startsWith("HarmonyOS_")) {
            FaLog.info(TAG, TAG + " is harmony os");
            return false;
        }
        // On other systems, labelling needs EMUI_SDK_INT of at least 25; below that every label
        // method returns early.
        if (BuildEx.VERSION.EMUI_SDK_INT < 25) {
            return true;
        }
        return false;
    }

    /**
     * set all files in a directory to s2 label
     *
     * @param context context
     * @param file    file
     */
    public static void setDirElementsS2Label(Context context, File file) {
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return;
        }
        try {
            // Flag 0 is used for every file in the tree, the same flag setS2Label uses.
            setDirLabel(context, file, "S2", 0);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
        }
    }

    /**
     * @param context context
     * @param file    directory
     * @param label   label value
     * @param flags   flag
     */
    public static void setDirLabel(Context context, File file, String label, int flags) {
        if (context == null) {
            FaLog.error(TAG, TAG + " context is null");
            return;
        }
        // file不存在
        if (!file.exists()) {
            FaLog.error(TAG, TAG + " file is not exists");
            return;
        }
        // Only regular files get a label; directories are walked but never labelled themselves.
        // Each file catches its own API errors and ignores the setFileLabel result, so one failure
        // does not stop its siblings.
        if (!file.isDirectory()) {
            // 是文件，则处理
            try {
                setFileLabel(context, file, label, flags);
            } catch (NoClassDefFoundError | NoSuchMethodError e) {
                FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            }
        } else {
            // 是目录，则遍历add
            File[] files = file.listFiles();
            // An empty or unreadable subdirectory is logged and skipped, and the walk of its
            // parent continues. Recursion goes one level per directory nesting.
            if (files == null || files.length == 0) {
                FaLog.error(TAG, TAG + " file is empty dir");
                return;
            }
            for (File temp : files) {
                setDirLabel(context, temp, label, flags);
            }
        }
    }

    /**
     * set ECE directory label
     *
     * @param directory directory
     */
    public static void setEceDirectory(File directory) {
        FaLog.info(TAG, TAG + " set empty directory ece protect type");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return;
        }
        try {
            // Logs and returns without calling setEcePolicy when the directory does not pass the
            // checks above.
            if (isDirectoryValid(directory)) {
                return;
            }
            HwSfpPolicyManager.getDefault().setEcePolicy(EnvironmentUtil.getPackageContext(),
                    directory.getPath());
        } catch (IOException e) {
            FaLog.error(TAG, TAG + " IOException, setEceDirectory is error.");
        } catch (IllegalAccessException e) {
            FaLog.error(TAG, TAG + " IllegalAccessException, setEceDirectory is error.");
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
        }
    }

    /**
     * Returns 1 when a local precondition fails, otherwise the value from setLabel. The errors are
     * rethrown so each public caller can map them to its own result.
     */
    private static int setFileLabel(Context context, File file, String label, int flag)
            throws NoClassDefFoundError, NoSuchMethodError {
        if (context == null) {
            FaLog.error(TAG, TAG + " context is null");
            return 1;
        }
        if (!file.exists()) {
            FaLog.error(TAG, FILE_NOT_EXISTS);
            return 1;
        }
        if (TextUtils.isEmpty(label)) {
            FaLog.error(TAG, TAG + " label is empty");
            return 1;
        }
        return HwSfpPolicyManager.getDefault().setLabel(context, file.getPath(),
                "SecurityLevel", label, flag);
    }

    /**
     * set S0 secure level label
     *
     * @param file file to set
     * @return labelling result, 4 if the os version does not support labelling
     */
    public static int setS0Label(File file) {
        FaLog.info(TAG, "file set s0 label");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return OS_INVALID_ERROR_CODE;
        }
        int result;
        try {
            result = setFileLabel(EnvironmentUtil.getPackageContext(), file,
                    "S0", 0);
            FaLog.info(TAG, "file set s0 label result ：" + result);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return OS_INVALID_ERROR_CODE;
        }
        return result;
    }

    /**
     * file set S1 secure level label
     *
     * @param file file to set
     * @return labelling result, 4 if the os version does not support labelling
     */
    public static int setS1Label(File file) {
        FaLog.info(TAG, "file set s1 label");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return OS_INVALID_ERROR_CODE;
        }
        int result;
        try {
            result = setFileLabel(EnvironmentUtil.getPackageContext(), file,
                    "S1", 0);
            FaLog.info(TAG, TAG + " file set s1 label result ：" + result);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return OS_INVALID_ERROR_CODE;
        }
        return result;
    }

    /**
     * file set S2 secure level label
     *
     * @param file file to set
     * @return labelling result, 4 if the os version does not support labelling
     */
    public static int setS2Label(File file) {
        FaLog.info(TAG, TAG + " file set s2 label");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return OS_INVALID_ERROR_CODE;
        }
        int result;
        try {
            result = setFileLabel(EnvironmentUtil.getPackageContext(), file,
                    "S2", 0);
            FaLog.info(TAG, TAG + " file set s2 label result ：" + result);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return OS_INVALID_ERROR_CODE;
        }
        return result;
    }

    /**
     * file set S3 secure level label
     *
     * @param file file to set
     * @return labelling result, 4 if the os version does not support labelling
     */
    public static int setS3EceLabel(File file) {
        FaLog.info(TAG, TAG + " file set s3 ece label");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return OS_INVALID_ERROR_CODE;
        }
        int result;
        try {
            result = setFileLabel(EnvironmentUtil.getPackageContext(), file,
                    "S3", 0);
            FaLog.info(TAG, TAG + " file set s3 ece result ：" + result);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return OS_INVALID_ERROR_CODE;
        }
        return result;
    }

    /**
     * file set s3 sece secure level label
     *
     * @param file file to set
     * @return labelling result, 4 if the os version does not support labelling
     */
    public static int setS3SeceLabel(File file) {
        FaLog.info(TAG, TAG + " file set s3 sece label");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return OS_INVALID_ERROR_CODE;
        }
        int result;
        try {
            // Same S3 level as setS3EceLabel; only the flag differs, 1 here and 0 there.
            result = setFileLabel(EnvironmentUtil.getPackageContext(), file,
                    "S3", 1);
            FaLog.info(TAG, TAG + " file set s3 sece result ：" + result);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return OS_INVALID_ERROR_CODE;
        }
        return result;
    }

    /**
     * set S4 secure level label
     *
     * @param file to set
     * @return labelling result, 4 if the os version does not support labelling
     */
    public static int setS4Label(File file) {
        FaLog.info(TAG, TAG + " file set s4 label");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return OS_INVALID_ERROR_CODE;
        }
        int result;
        try {
            result = setFileLabel(EnvironmentUtil.getPackageContext(), file,
                    "S4", 0);
            FaLog.info(TAG, TAG + " file set s4 label result ：" + result);
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
            return OS_INVALID_ERROR_CODE;
        }
        return result;
    }

    /**
     * set SECE directory label
     *
     * @param directory directory
     */
    public static void setSeceDirectory(File directory) {
        FaLog.info(TAG, TAG + " set empty directory sece protect type");
        if (isOsVersionInvalid()) {
            FaLog.error(TAG, OS_VERSION_INVALID);
            return;
        }
        try {
            if (isDirectoryValid(directory)) {
                return;
            }
            HwSfpPolicyManager.getDefault().setSecePolicy(EnvironmentUtil.getPackageContext(),
                    directory.getPath());
        } catch (IOException e) {
            FaLog.error(TAG, TAG + " IOException, setSeceDirectory is error.");
        } catch (IllegalAccessException e) {
            FaLog.error(TAG, TAG + " IllegalAccessException, setSeceDirectory is error.");
        } catch (NoClassDefFoundError | NoSuchMethodError e) {
            FaLog.error(TAG, NO_CLASS_DEF_OR_SUCH_METHOD_ERROR);
        }
    }
}
