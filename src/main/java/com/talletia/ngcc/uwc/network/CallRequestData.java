package com.talletia.ngcc.uwc.network;

/**
 * Common part of a MAGW SOAP request (NGCCServiceReq): service name, client id, password, flow
 * number and the inner content XML. The web service classes fill in flowno, replace the password
 * with its MD5 form and set content.
 */
public class CallRequestData {
    private String service;
    private String clientid;
    private String password;
    private String flowno;
    private String content;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFlowno() {
        return flowno;
    }

    public void setFlowno(String flowno) {
        this.flowno = flowno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
