/*
 * Packs a file or directory tree into a zip archive and extracts an archive into a directory.
 * zipFolder opens the output stream and hands it to the recursive zipFiles, which writes one entry
 * per file. unzipFolder passes each entry name through resolveEntry to keep extracted paths inside
 * the target directory. Errors are logged rather than thrown, so callers get no failure signal.
 */
package com.talletia.ngcc.uwc.util;

import com.talletia.sipphone.logging.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final String TAG = "ZipUtil";

    public static void zipFolder(String srcFileString, String zipFileString) {
        ZipOutputStream outZip = null;
        try {
            outZip = new ZipOutputStream(new FileOutputStream(zipFileString));
            File file = new File(srcFileString);
            // Splitting the source into parent and name makes entry names start with the source's
            // own name, e.g. /sdcard/logs containing a.txt gives the entry logs/a.txt.
            zipFiles(file.getParent() + File.separator, file.getName(), outZip);
            // finish writes the archive's central directory before the stream is closed.
            outZip.finish();
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            if (outZip != null) {
                try {
                    outZip.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * folderString stays fixed through the recursion while fileString grows by one segment per
     * level, so their concatenation is the real path and fileString alone is the entry name.
     */
    private static void zipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) {
        if (zipOutputSteam == null) {
            Log.i(TAG, "zip outSteam is null");
            return;
        }
        File file = new File(folderString + fileString);

        if (file.isFile()) {
            try {
                ZipEntry zipEntry = new ZipEntry(fileString);
                zipOutputSteam.putNextEntry(zipEntry);
                FileInputStream inputStream = new FileInputStream(file);
                byte[] buffer = new byte[4096];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                inputStream.close();
                zipOutputSteam.closeEntry();
            } catch (Exception e) {
                Log.e(TAG, e);
            }
        } else {
            String fileList[] = file.list();
            // An empty directory gets its own entry ending in a separator so that it is recreated
            // on extraction.
            if (fileList.length <= 0) {
                try {
                    ZipEntry zipEntry = new ZipEntry(fileString + File.separator);
                    zipOutputSteam.putNextEntry(zipEntry);
                    zipOutputSteam.closeEntry();
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
            for (int i = 0; i < fileList.length; i++) {
                zipFiles(folderString, fileString + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }


    public static void unzipFolder(String zipFileDirectory, String zipFilename) {
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFilename));
            ZipEntry zipEntry;
            String szName;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                // Each entry has its own try, so a failing entry is logged and the loop moves on
                // to the next one.
                try {
                    szName = zipEntry.getName();
                    if (zipEntry.isDirectory()) {
                        File file = resolveEntry(zipFileDirectory, szName);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        File file = resolveEntry(zipFileDirectory, szName);
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                            file.createNewFile();
                        }
                        // FileOutputStream truncates an existing file, so extracted entries
                        // replace what is already there.
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not at
                        // the end of the archive.
                        while ((len = inZip.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e);
        } finally {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Both paths are made canonical so that .. segments are resolved before comparing, e.g.
     * directory /data/out with entry ../x gives /data/x, which fails the check and throws.
     */
    private static File resolveEntry(String directory, String entryName) throws IOException {
        File base = new File(directory + File.separator).getCanonicalFile();
        File target = new File(directory + File.separator + entryName).getCanonicalFile();
        String basePath = base.getPath();
        // The trailing separator stops a sibling such as /data/out2 from matching /data/out. A
        // base that already ends in one, like the root, is used as is.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().equals(basePath) && !target.getPath().startsWith(prefix)) {
            throw new IOException("zip entry outside target directory: " + entryName);
        }
        return target;
    }

}
