package com.pelderio.smartvideophone.tianan.utils.info;

import java.io.Serializable;

/**
 * One image on the device, as LocalImageHelper reads it from MediaStore. It travels in Bundles,
 * so it only holds strings.
 */
public class LocalFile implements Serializable {
    /**
     * A fixed id keeps Bundles and saved state readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * content:// Uri of the image, for the image loader
     */
    private String thumbnailUri;

    /**
     * 文件路径
     */
    private String absolutePath;

    public LocalFile(String thumbnailUri, String absolutePath) {
        this.thumbnailUri = thumbnailUri;
        this.absolutePath = absolutePath;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
