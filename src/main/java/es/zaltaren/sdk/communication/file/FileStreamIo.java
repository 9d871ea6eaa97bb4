/*
 * Opens files for reading and copies streams into files. open returns null instead of throwing for
 * a null, missing or non-regular file, and write reports failure through its boolean.
 */
package es.zaltaren.sdk.communication.file;

import es.zaltaren.sdk.utils.helpers.StreamCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamIo implements StreamIo {

    private static final String TAG = FileStreamIo.class.getSimpleName();

    // Open
    @Override
    public final InputStream open(File file) {
        InputStream inputStream = null;
        if (file != null) {
            // Directories and missing paths skip this branch and leave the result null.
            if (file.exists() && file.isFile()) {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    file.getAbsolutePath();
                }
            } else {
                file.getAbsolutePath();
            }
        }
        return inputStream;
    }

    // Write
    @Override
    public final boolean write(InputStream in, File file) {
        // Starts true, so a null file or a null stream returns true without writing anything.
        boolean success = true;
        if (file != null && in != null) {
            // Parent folders are created first so keys with subpaths can be written.
            FileUtils.ensureDir(file.getParentFile()); // create parent directories just in case...
            FileOutputStream out = null;
            try {
                // FileOutputStream truncates an existing file, so a write replaces its old
                // contents.
                out = new FileOutputStream(file);
                StreamCopier.copyStream(in, out);
            } catch (IOException e) {
                file.getAbsolutePath();
                success = false;
            } finally {
                // Closing flushes the data; a failure on close also turns the result false.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        success = false;
                        file.getAbsolutePath();
                    }
                }
            }
        }
        return success;
    }
}
