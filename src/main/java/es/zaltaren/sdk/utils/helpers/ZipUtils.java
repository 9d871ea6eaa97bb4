/*
 * Reads and writes zip archives with java.util.zip. unzip streams each entry into targetDir and
 * returns the absolute paths of the entries it handled, directories included. zipFiles writes the
 * given files as flat entries named by file name only.
 */
package es.zaltaren.sdk.utils.helpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final String TAG = ZipUtils.class.getSimpleName();

    public static List<String> unzip(String zipPath, String targetDir) {
        ArrayList<String> paths = new ArrayList<>();
        byte[] buffer = new byte[1024];
        try {
            File file = new File(targetDir);
            if (!file.exists()) {
                // mkdir creates only the last level, so the parent of targetDir must already
                // exist; entry parents are created further down with mkdirs.
                file.mkdir();
            }
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                File entryFile = new File(targetDir, name);
                // Entries must stay inside the target directory
                if (entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                    entryFile.getAbsolutePath();
                    // The path is recorded before the entry is written, so a failed write still
                    // leaves its path in the result.
                    paths.add(entryFile.getAbsolutePath());
                    new File(entryFile.getParent()).mkdirs();
                    if (nextEntry.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    while (true) {
                        int read = zipInputStream.read(buffer);
                        // Only file entries are opened as files here.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                } else {
                    throw new SecurityException();
                }
            }
            zipInputStream.closeEntry();
            zipInputStream.close();
            return paths;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return paths;
        }
    }

    public static void zipFiles(File[] files, File file) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            byte[] buffer = new byte[8192];
            for (File source : files) {
                FileInputStream fileInputStream = new FileInputStream(source);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 8192);
                try {
                    // Two sources with the same file name give duplicate entry names, which
                    // ZipOutputStream rejects with a ZipException.
                    zipOutputStream.putNextEntry(new ZipEntry(source.getName()));
                    while (true) {
                        int read = bufferedInputStream.read(buffer, 0, 8192);
                        if (read != -1) {
                            zipOutputStream.write(buffer, 0, read);
                        } else {
                            break;
                        }
                    }
                } finally {
                    bufferedInputStream.close();
                }
            }
        } finally {
            // Closing in finally writes the end of the archive, and it runs even when a source
            // fails to open.
            zipOutputStream.close();
        }
    }
}
