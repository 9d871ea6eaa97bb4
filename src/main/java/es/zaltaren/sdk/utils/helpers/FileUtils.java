package es.zaltaren.sdk.utils.helpers;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File helpers; provides writable directories for the SDK.
 */
public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Create and/or return path within "internal storage" to include {@code path}.
     */
    public static File getDataDir(Context context, String path) {
        // The base folder is the app-private "indoorsdk" directory, with "data" inside it.
        File mediaDir = context.getDir("indoorsdk", Context.MODE_PRIVATE);
        File baseDir = new File(mediaDir, "data");
        baseDir.mkdirs();
        File file = new File(baseDir, path);
        // The path is created as a directory even if a file was meant; existing directories are
        // returned as they are.
        if (file.isDirectory() && file.exists()) {
            return file;
        }
        file.mkdirs();
        return file;
    }

    /**
     * Checks if external storage is available and has write permissions
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Create and/or return path within "external storage" to include {@code path}.
     */
    public static File getExternalDir(String path) {
        if (!isExternalStorageWritable()) {
            return null;
        }
        File sdcardPath = Environment.getExternalStorageDirectory();
        File baseDir = new File(sdcardPath, "indoor");
        baseDir.mkdirs();
        File file = new File(baseDir, path);
        file.mkdirs();
        return file;
    }

    /**
     * Walks the complete directory tree recursively.
     */
    static void printTree(File dir) {
        printTreeAt(dir, 0);
    }

    private static void printTreeAt(File dir, int tabs) {
        if (!dir.isDirectory()) {
            return;
        }
        for (File file : dir.listFiles()) {
            String.format("%" + (tabs * 4 + 1) + "s", "");
            file.isDirectory();
            file.getName();
            if (file.isDirectory()) {
                printTreeAt(file, tabs + 1);
            }
        }
    }

    /**
     * Copies a file in external storage.
     */
    public static void copyToExternal(File file, String dirName) throws IOException {
        File directory = getExternalDir(dirName);
        if (directory != null) {
            File newFile = new File(directory, file.getName());
            // Both channels are opened before try, so if opening the output fails the input is not
            // closed here.
            FileChannel inChannel = new FileInputStream(file).getChannel();
            FileChannel outChannel = new FileOutputStream(newFile).getChannel();
            try {
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            }
        }
        // The source is deleted even when external storage was not available and nothing was
        // copied.
        file.delete();
    }

    /**
     * Write a {@code byte[]} into a {@link File}.
     *
     * @param file  the {@link File} to write data into.
     * @param bytes the {@code byte[]} to be written.
     * @return {@code true} if the data was written, {@code false} on an I/O error.
     */
    public static boolean writeBytes(File file, byte[] bytes) {
        try {
            // Overwrites any existing content.
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.close();
            return true;
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Checks if all the given files exist in the file system.
     *
     * @param files the files to check.
     * @return {@code true} if all files already exist, {@code false} otherwise.
     */
    public static boolean allExist(File... files) {
        for (File file : files) {
            // A null entry counts as not existing; with no arguments at all the result is true.
            if (file == null || !file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a text file and returns its content.
     *
     * @param file the file to read.
     * @return the plain text content of the file, or the part read before an I/O error.
     */
    public static String readText(File file) {
        char[] buffer = new char[4096];
        StringBuilder out = new StringBuilder();
        try {
            FileReader in = new FileReader(file);
            try {
                // Reads in 4096-char chunks until end of stream.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.append(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        } catch (IOException exception) {
            // that's fine.
        }
        return out.toString();
    }

    /**
     * Removes a path recursively (this is useful when trying to rm -rf a path)
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }

        fileOrDirectory.delete();
    }
}
