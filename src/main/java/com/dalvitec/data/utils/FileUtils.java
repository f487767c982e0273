/*
 * Creates folders and maps file extensions to numeric media codes and MIME types. The static block
 * fills one lookup table keyed by upper-case extension; getFileType upper-cases the text after the
 * last dot before looking it up, so matching ignores case, and the isAudio, isVideo and isImage
 * checks classify a code only by its numeric range.
 */
package com.dalvitec.data.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Folders, and media kinds by file extension: audio 1-20, video 21-40, image 41-60.
 */
public class FileUtils {
    private static FileUtils instance;
    /**
     * Keys are upper-case extensions without the dot; adding the same key twice keeps the later
     * entry.
     */
    private static final Map<String, MediaFileType> TYPES = new HashMap<>();

    static {
        addType("MP3", 1, "audio/mpeg");
        addType("M4A", 2, "audio/mp4");
        addType("WAV", 3, "audio/x-wav");
        addType("AMR", 4, "audio/amr");
        addType("AAC", 5, "audio/aac");
        addType("OGG", 6, "audio/ogg");
        addType("MP4", 21, "video/mp4");
        addType("3GP", 22, "video/3gpp");
        addType("AVI", 23, "video/avi");
        addType("MOV", 24, "video/quicktime");
        addType("MKV", 25, "video/x-matroska");
        addType("JPG", 41, "image/jpeg");
        // JPG and JPEG share code 41, so both count as images.
        addType("JPEG", 41, "image/jpeg");
        addType("PNG", 42, "image/png");
        addType("GIF", 43, "image/gif");
        addType("BMP", 44, "image/x-ms-bmp");
        addType("WEBP", 45, "image/webp");
    }

    private static void addType(String extension, int fileType, String mimeType) {
        TYPES.put(extension, new MediaFileType(fileType, mimeType));
    }

    public static FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * mkdirs also creates missing parent folders; the File is returned whether or not creation
     * succeeded.
     */
    public File newFileWithPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Null where the name has no known media extension.
     */
    public static MediaFileType getFileType(String path) {
        // A null path is handled like a name without a dot.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Example: "clip.Mov" looks up "MOV" and gives code 24; "dir.v2/file" looks up "V2/FILE",
        // which has no entry, so it gives null.
        return TYPES.get(path.substring(dot + 1).toUpperCase(Locale.ROOT));
    }

    /**
     * Ranges are inclusive and wider than the codes the table uses: audio 1-6, video 21-25, images
     * 41-45.
     */
    public static boolean isAudioFileType(int fileType) {
        return fileType >= 1 && fileType <= 20;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= 21 && fileType <= 40;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= 41 && fileType <= 60;
    }

    /**
     * One table entry: the media code and its MIME type; only the code has a getter.
     */
    public static class MediaFileType {
        private final int fileType;
        private final String mimeType;

        public MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }

        public int getFileType() {
            return fileType;
        }
    }
}
