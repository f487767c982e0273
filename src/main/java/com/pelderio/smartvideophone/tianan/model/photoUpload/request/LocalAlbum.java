/*
 * Plain holder for one local album: its name, path and item count.
 */
package com.pelderio.smartvideophone.tianan.model.photoUpload.request;

public class LocalAlbum {
    public String name;// 相簿名称
    public String url;// 相簿路径
    public int number;
}
