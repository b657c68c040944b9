/*
 * Creates files inside the app's private files directory and copies an input stream into one of
 * them. saveStream resolves its target through getOrCreateFile, which builds the path from
 * getFilesDirPath. Each copy overwrites the target and closes both streams whether it succeeds or
 * fails.
 */
package app.util;

import com.zh.carbyticket.ui.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Missing directories are created, and an empty file is created if none exists; an existing
     * file is returned untouched.
     */
    public static File getOrCreateFile(String targetFileName) throws IOException {
        String filesDir = getFilesDirPath();
        File dirFile = new File(filesDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // The name is joined with "/" directly under the files directory.
        String targetFilePath = filesDir + "/" + targetFileName;

        File targetFile = new File(targetFilePath);
        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }
        return targetFile;
    }

    /**
     * 获取该应用的files路径
     */
    public static String getFilesDirPath() {
        File filesDir = MyApplication.getInstance().getFilesDir();
        return filesDir.getAbsolutePath();
    }

    /**
     * Returns false on any IOException and true otherwise. The caller's stream is closed in every
     * case, so it must not be reused afterwards.
     */
    public static boolean saveStream(String targetFileName, InputStream inputStream) {
        final int BUFFER_SIZE = 8192;
        BufferedOutputStream outputStream = null;

        try {

            File targetFile = getOrCreateFile(targetFileName);
            if (!targetFile.exists()) {
                return true;
            }

            byte[] buffer = new byte[BUFFER_SIZE];
            // Passing false for append truncates the file, so its content is replaced entirely by
            // the stream.
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile, false), BUFFER_SIZE);
            int completeCount;
            // Only the bytes actually read are written, because the last chunk is usually shorter
            // than 8192.
            while ((completeCount = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                outputStream.write(buffer, 0, completeCount);
            }

            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close failures are only logged and do not change the returned result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
