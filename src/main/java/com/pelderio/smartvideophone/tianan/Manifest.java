/*
 * Holds the app's permission name strings; MyApplication passes tianan as the permission a sender
 * needs to reach its message receiver.
 */
package com.pelderio.smartvideophone.tianan;

public final class Manifest {
	public static final class permission {
		public static final String tianan = "getui.permission.GetuiService.com.pelderio.smartvideophone.tianan";
		public static final String RECEIVER_NOT_EXPORTED = "com.pelderio.smartvideophone.tianan.permission.RECEIVER_NOT_EXPORTED";
	}
}
