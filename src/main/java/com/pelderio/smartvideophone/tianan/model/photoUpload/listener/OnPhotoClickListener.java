package com.pelderio.smartvideophone.tianan.model.photoUpload.listener;

/**
 * Callback fired when a photo is tapped, naming it by its album index and its index within that
 * album.
 */
public interface OnPhotoClickListener {
		/**
		 * 点击跳转到具体的图片预览
		 * 
		 * @param albumPosition
		 *            相簿位置
		 * @param photoPosition
		 *            照片位置
		 */
		void onPhotoClick(int albumPosition, int photoPosition);
	}
