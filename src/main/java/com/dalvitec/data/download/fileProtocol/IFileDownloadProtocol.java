/*
 * Supplies the url registerListener looks up and downloads.
 */
package com.dalvitec.data.download.fileProtocol;

//业务模型实现该接口，指定下载文件的地址
public interface IFileDownloadProtocol {
    String getDownloadFileUrl();
}
