package com.talletia.ngcc.uwc.network;

/**
 * HTTP status code and body of a reply, as read by HTTPConnector.receiveData. The body is set
 * only for status 200 and stays null otherwise.
 */
public class NetResponseInfo {
    private int statusCode;
    private String responseXml;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseXml() {
        return responseXml;
    }

    public void setResponseXml(String responseXml) {
        this.responseXml = responseXml;
    }
}
