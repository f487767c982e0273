/*
 * Reports success with url and local file, or failure with a message.
 */
package com.dalvitec.data.download.fileProtocol;

public interface IDownloadPresenterListener {
    void onDownloadSuccess(String url, String fileLocal);

    void onDownloadFail(String message);

}
