/*
 * Zips the given files into one archive in CommonUtil.logFile, named by
 * CommonUtil.buildLogZipName, and tells an optional listener the outcome. Each file is copied into
 * its own entry in 4096-byte chunks. A failure on one file calls onZipFailed but does not stop the
 * loop, so a listener can receive onZipFailed and then onZipSuccess for the same run. A failure in
 * creating or closing the archive reports onZipFailed only.
 */
package ability.awareness;

import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.PriorityRunnable;
import com.huawei.hms.framework.common.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip file task
 *
 */
public class ZipFileTask extends PriorityRunnable {
    public final File[] files;

    public final CommonUtil.Marker listener;

    public ZipFileTask(int priority, File[] files, CommonUtil.Marker listener) {
        super(priority);
        this.files = files;
        this.listener = listener;
    }

    @Override
    public void run() {
        ZipOutputStream zos = null;
        try {
            File file = new File(CommonUtil.logFile, CommonUtil.buildLogZipName());
            zos = new ZipOutputStream(new FileOutputStream(file.getPath()));
            for (File source : files) {
                FileInputStream fis = null;
                try {
                    // Entries use only the file's base name, so two files with the same name make
                    // putNextEntry throw a ZipException, which the inner handler catches as an
                    // IOException.
                    zos.putNextEntry(new ZipEntry(source.getName()));
                    fis = new FileInputStream(source);
                    byte[] buffer = new byte[4096];
                    for (int read = fis.read(buffer); read != -1; read = fis.read(buffer)) {
                        // Only the bytes actually read are written, so a short final chunk adds no
                        // padding.
                        zos.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    // a single failed entry is reported, the remaining files are still zipped
                    FaLog.info(TAG, "zipFileToTempFolder IOException ");
                    if (listener != null) {
                        listener.onZipFailed();
                    }
                } finally {
                    // closeSecure is also reached when the FileInputStream was never opened and
                    // fis is still null.
                    IoUtils.closeSecure(fis);
                }
            }
            // The stream is closed before the listener gets the path, so the zip's central
            // directory is already written.
            zos.close();
            if (listener != null) {
                // The canonical path is resolved after the archive is complete; a failure here
                // falls into the outer handler and reports onZipFailed.
                listener.onZipSuccess(file.getCanonicalPath());
            }
        } catch (IOException e) {
            FaLog.info(TAG, "zipFileToTempFolder exception : " + e.getLocalizedMessage());
            if (listener != null) {
                listener.onZipFailed();
            }
        } finally {
            // This close covers paths where an exception skipped the close above; closing an
            // already closed ZipOutputStream has no effect.
            IoUtils.closeSecure(zos);
        }
    }

    private static final String TAG = "ZipLogPresenter";
}
