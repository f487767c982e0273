/*
 * Keeps an in-memory list of DownloadInfo objects that mirrors rows of the downloads content
 * provider, and starts a DownloadTask thread for each row that is allowed to run. onCreate
 * registers a DownloadObserver on Downloads.CONTENT_URI, and onStart calls startUpdateThread,
 * which starts a DownloadUpdateThread only when mUpdateThread is null. The add, update and remove
 * methods each work on one index into mDownloads, and the add and update methods read a cursor
 * positioned on one provider row. Status changes are written back through ContentResolver.update,
 * and the limit on concurrent tasks comes from counting provider rows with status 192 against
 * SdkDownLoader.maxDownloadCount.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class DownloadService extends Service {
  private DownloadObserver mObserver;
  static boolean mInitialized;
  DownloadNotifier mNotifier;
  /**
   * Holds DownloadInfo objects addressed by the index callers pass in, so an insert or remove
   * shifts the positions of all later entries.
   */
  ArrayList mDownloads;
  boolean mPaused;
  DownloadUpdateThread mUpdateThread;
  boolean mUpdateRequested;
  /**
   * Typed as Object and called only through reflection as scanFile(String, String); onCreate sets
   * it to null, so scanDownloadedFile returns false until something assigns it.
   */
  Object mMediaScanner;
  /**
   * Scratch buffers reused across calls by readStringColumn; both are created lazily.
   */
  CharArrayBuffer mNewBuffer;
  CharArrayBuffer mOldBuffer;

  /**
   * Returns -1 for a completed status and 0 for any status other than 193. For 193 it returns 0
   * when there are no failures or the restart time has passed, otherwise the remaining gap in the
   * units of now, e.g. restartTime 5000 and now 3000 give 2000.
   */
  private long getRestartDelay(int index, long now) {
    long restartTime;
    DownloadInfo info = (DownloadInfo) mDownloads.get(index);
    if (Downloads.isStatusCompleted(info.mStatus)) {
      restartTime = -1;
    } else if (info.mStatus != 193) {
      restartTime = 0;
    } else {
      if (info.mNumFailed == 0) {
        restartTime = 0;
      } else {
        restartTime = info.restartTime();
        if (restartTime <= now) {
          restartTime = 0;
        } else {
          restartTime -= now;
        }
      }
    }
    return restartTime;
  }

  // Returns the cached value when the cursor holds the same characters, to avoid a new String
  private String readStringColumn(String currentValue, Cursor cursor, String columnName) {
    String cursorValue = null;
    int index = cursor.getColumnIndexOrThrow(columnName);
    // With no cached value there is nothing to compare, so the cursor string is returned directly.
    if (null == currentValue) {
      return cursor.getString(index);
    }
    if (null == mNewBuffer) {
      mNewBuffer = new CharArrayBuffer(128);
    }
    cursor.copyStringToBuffer(index, mNewBuffer);
    int size = mNewBuffer.sizeCopied;
    // A length change means the value changed, so a fresh string is read and the buffers are not
    // compared.
    if (size != currentValue.length()) {
      return cursor.getString(index);
    }
    if (null == mOldBuffer || mOldBuffer.sizeCopied < size) {
      mOldBuffer = new CharArrayBuffer(size);
    }
    char[] oldArray = mOldBuffer.data;
    char[] newArray = this.mNewBuffer.data;
    currentValue.getChars(0, size, oldArray, 0);
    // Compares from the last character backwards; for cached "abc" against "abd" the mismatch at
    // index 2 returns a new string built from the cursor buffer.
    int i = size - 1;
    while (i >= 0) {
      if (oldArray[i] == newArray[i]) {
        i--;
      } else {
        cursorValue = new String(newArray, 0, size);
        return cursorValue;
      }
    }
    // Every character matched, so the existing instance is kept.
    return currentValue;
  }

  @Override
  public IBinder onBind(Intent i) {
    // The service is only started, never bound; any bind attempt fails with this exception.
    throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    try {
      // If the reflective lookup fails, the exception is swallowed and a plain ArrayList is used
      // instead.
      mDownloads = (ArrayList) Class.forName("com.google.android.collect.Lists").getMethod("newArrayList", new Class[0]).invoke(null, new Object[0]);
    } catch (Exception e) {
      mDownloads = new ArrayList();
    }
    this.mObserver = new DownloadObserver(this);
    // Sets the provider authority from this app's package name before CONTENT_URI is used to
    // register the observer.
    if (Downloads.CONTENT_URI == null) {
      DownloadProvider.setAuthority("downloads." + getPackageName());
    }
    // Passing true means changes to individual row URIs under CONTENT_URI also reach the observer.
    getContentResolver().registerContentObserver(Downloads.CONTENT_URI, true, this.mObserver);
    this.mMediaScanner = null;
    this.mPaused = false;
    this.mNotifier = new DownloadNotifier(this);
  }

  @Override
  public void onDestroy() {
    // Unregisters the observer that onCreate registered so the resolver stops holding it after the
    // service is destroyed.
    getContentResolver().unregisterContentObserver(this.mObserver);
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    startUpdateThread();
  }

  final void startUpdateThread() {
    // Locking on the service keeps two concurrent calls from each creating a thread; the flag is
    // set whether or not a thread already exists.
    synchronized (this) {
      this.mUpdateRequested = true;
      if (this.mUpdateThread == null) {
        this.mUpdateThread = new DownloadUpdateThread(this);
        this.mUpdateThread.start();
      }
    }
  }

  /**
   * Builds a DownloadInfo from the cursor's current row, inserts it at index, and then, if network
   * rules allow, either starts a task or marks the row with status 190.
   */
  final void addDownloadFromCursor(Cursor cursor, int index, boolean mobileActive, boolean roamingActive, long now) {
    int statusIndex = cursor.getColumnIndexOrThrow("status");
    int numfailedIndex = cursor.getColumnIndexOrThrow("numfailed");
    // The method column packs two values: the low 28 bits become the retry-after value and the
    // bits above them the redirect count, e.g. (2 << 28) | 30 yields 30 and 2.
    int retryRedirect = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
    DownloadInfo info = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")),
        cursor.getString(cursor.getColumnIndexOrThrow("uri")),
        cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1,
        cursor.getString(cursor.getColumnIndexOrThrow("hint")),
        cursor.getString(cursor.getColumnIndexOrThrow("_data")),
        cursor.getString(cursor.getColumnIndexOrThrow("mimetype")),
        cursor.getInt(cursor.getColumnIndexOrThrow("destination")),
        cursor.getInt(cursor.getColumnIndexOrThrow("visibility")),
        cursor.getInt(cursor.getColumnIndexOrThrow("control")),
        cursor.getInt(statusIndex),
        cursor.getInt(numfailedIndex),
        retryRedirect & 0xfffffff,
        retryRedirect >> 28,
        cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")),
        cursor.getLong(cursor.getColumnIndexOrThrow("createmod")),
        cursor.getString(cursor.getColumnIndexOrThrow("extras")),
        cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")),
        cursor.getString(cursor.getColumnIndexOrThrow("useragent")),
        cursor.getString(cursor.getColumnIndexOrThrow("referer")),
        cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")),
        cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")),
        cursor.getString(cursor.getColumnIndexOrThrow("etag")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_1")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_2")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_3")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_4")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_5")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_6")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_7")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_8")),
        cursor.getString(cursor.getColumnIndexOrThrow("data_9")),
        cursor.getLong(cursor.getColumnIndexOrThrow("data_10")),
        cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")),
        cursor.getInt(cursor.getColumnIndexOrThrow("scanned")) == 1);
    // The row is inserted before the network checks, so the list contains it even when no task is
    // started.
    this.mDownloads.add(index, info);
    if (!info.canUseNetwork(mobileActive, roamingActive)) {
      return;
    }
    // An mData9 of "wifi" keeps the row waiting until NetworkUtils reports a Wi-Fi connection.
    if ("wifi".equals(info.mData9) && !NetworkUtils.isWifiConnected(this)) {
      return;
    }
    if (info.isReadyToStart(now)) {
      if (hasFreeSlot(SdkDownLoader.maxDownloadCount)) {
        // mHasActiveThread stops a second task from being started for a row that already has one.
        if (!info.mHasActiveThread) {
          // Status 192 is written to the provider before the task starts, so hasFreeSlot counts
          // this row from now on.
          if (info.mStatus != 192) {
            info.mStatus = 192;
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(info.mStatus));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null,
                null);
          }
          DownloadTask task = new DownloadTask(this, info);
          info.mHasActiveThread = true;
          task.start();
          info.mNotice = false;
        }
        return;
      } else if (info.mStatus != 190) {
        info.mStatus = 190;
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(info.mStatus));
        getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null,
            null);
      }
    }
  }

  /**
   * Counts provider rows whose status is 192 and returns true when that count is below max, e.g.
   * max 3 with 2 such rows gives true; a null cursor gives false.
   */
  private boolean hasFreeSlot(int max) {
    boolean flag = false;
    ContentResolver contentResolver = getContentResolver();
    Uri uri = Downloads.CONTENT_URI;
    String[] strArr = new String[1];
    strArr[0] = "_id";
    Cursor cursor = contentResolver.query(uri, strArr, "status == '192'", null, null);
    if (cursor != null) {
      if (cursor.getCount() < max) {
        flag = true;
      }
      cursor.close();
    }
    return flag;
  }

  /**
   * Calls scanFile reflectively under the service lock; on success it sets mMediaScanned and
   * writes scanned = 1 to the row whose _id the cursor holds. Any exception is swallowed and false
   * is returned.
   */
  private boolean scanDownloadedFile(Cursor cursor, int index) {
    DownloadInfo info = (DownloadInfo) this.mDownloads.get(index);
    synchronized (this) {
      if (this.mMediaScanner != null) {
        try {
          this.mMediaScanner.getClass().getMethod("scanFile", new Class[] {String.class, String.class})
              .invoke(this.mMediaScanner, new Object[] {info.mFileName, info.mMimeType});
          info.mMediaScanned = true;
          if (cursor != null) {
            ContentValues values = new ContentValues();
            values.put("scanned", Integer.valueOf(1));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, cursor.getLong(cursor.getColumnIndexOrThrow("_id"))), values, null, null);
          }
          return true;
        } catch (Exception e) {
        }
      }
      return false;
    }
  }

  private boolean isMimeTypeAllowed(String mimeType) {
    return true;
  }

  /**
   * A row with status 192 is only set to 490 in memory; the DownloadTask holds this same object.
   * Otherwise the file is deleted only when both a nonzero destination and a file name are
   * present, and then the entry leaves the list.
   */
  final void removeDownload(int index) {
    DownloadInfo info = (DownloadInfo) this.mDownloads.get(index);
    if (info.mStatus == 192) {
      info.mStatus = 490;
    } else if (!(info.mDestination == 0 || info.mFileName == null)) {
      new File(info.mFileName).delete();
    }
    this.mDownloads.remove(index);
  }

  /**
   * Refreshes an existing entry in place, unlike addDownloadFromCursor, and routes string columns
   * through readStringColumn so unchanged values keep their instances.
   */
  final void updateDownloadFromCursor(Cursor cursor, int index, boolean mobileActive, boolean roamingActive, long now) {
    DownloadInfo info = (DownloadInfo) this.mDownloads.get(index);
    int statusIndex = cursor.getColumnIndexOrThrow("status");
    int numfailedIndex = cursor.getColumnIndexOrThrow("numfailed");
    info.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    info.mUri = readStringColumn(info.mUri, cursor, "uri");
    info.mNoIntegrity = cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1;
    info.mHint = readStringColumn(info.mHint, cursor, "hint");
    info.mFileName = readStringColumn(info.mFileName, cursor, "_data");
    info.mMimeType = readStringColumn(info.mMimeType, cursor, "mimetype");
    info.mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
    info.mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
    // mControl is written while holding the DownloadInfo's own monitor.
    synchronized (info) {
      info.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
    }
    info.mStatus = cursor.getInt(statusIndex);
    info.mNumFailed = cursor.getInt(numfailedIndex);
    int retryRedirect = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
    info.mRetryAfter = retryRedirect & 0xfffffff;
    info.mRedirectCount = retryRedirect >> 28;
    info.mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
    info.mCreateMod = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));
    info.mCookies = readStringColumn(info.mCookies, cursor, "cookiedata");
    info.mExtras = readStringColumn(info.mExtras, cursor, "extras");
    info.mUserAgent = readStringColumn(info.mUserAgent, cursor, "useragent");
    info.mReferer = readStringColumn(info.mReferer, cursor, "referer");
    info.mTotalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
    info.mCurrentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
    info.mETag = readStringColumn(info.mETag, cursor, "etag");
    if (!info.canUseNetwork(mobileActive, roamingActive)) {
      return;
    }
    if ("wifi".equals(info.mData9) && !NetworkUtils.isWifiConnected(this)) {
      return;
    }
    // Uses isReadyToRestart rather than isReadyToStart. When a task is started, status 192 is
    // written without first checking the current status, unlike the add path.
    if (info.isReadyToRestart(now)) {
      if (hasFreeSlot(SdkDownLoader.maxDownloadCount)) {
        if (!info.mHasActiveThread) {
          info.mStatus = 192;
          ContentValues values = new ContentValues();
          values.put("status", Integer.valueOf(info.mStatus));
          getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
          DownloadTask task = new DownloadTask(this, info);
          info.mHasActiveThread = true;
          task.start();
          info.mNotice = false;
        }
      } else if (info.mStatus != 190) {
        info.mStatus = 190;
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(info.mStatus));
        getContentResolver().update(ContentUris.withAppendedId(Downloads.CONTENT_URI, info.mId), values, null, null);
      }
    }
  }

  final boolean isMediaScannerAvailable() {
    return this.mMediaScanner != null;
  }

  final boolean hasCompletionNotification(int index) {
    return ((DownloadInfo) this.mDownloads.get(index)).hasCompletionNotification();
  }

  final boolean needsMediaScan(int index) {
    DownloadInfo info = (DownloadInfo) this.mDownloads.get(index);

    if (!info.mMediaScanned && info.mDestination == 0 && Downloads.isStatusSuccess(info.mStatus) && !isMimeTypeAllowed(info.mMimeType)) {
      return true;
    }
    return false;
  }
}
