/*
 * Carries the end-call values that EndCallWebService.createContent writes as children of an <in>
 * XML element. There, null strings become empty text, and a serviceKey or opertype of 0 also
 * becomes empty text, so 0 itself is never sent.
 */
package com.talletia.ngcc.uwc.network;

public class EndCallRequestData {
  private String sysAccount;
  private String usrAccount;
  private int serviceKey;
  private int opertype;
  private String begincallflowno;

  public String getSysAccount() {
    return sysAccount;
  }

  public void setSysAccount(String sysAccount) {
    this.sysAccount = sysAccount;
  }

  public String getUsrAccount() {
    return usrAccount;
  }

  public void setUsrAccount(String usrAccount) {
    this.usrAccount = usrAccount;
  }

  public int getServiceKey() {
    return serviceKey;
  }

  public void setServiceKey(int serviceKey) {
    this.serviceKey = serviceKey;
  }

  public int getOpertype() {
    return opertype;
  }

  public void setOpertype(int opertype) {
    this.opertype = opertype;
  }

  public String getBegincallflowno() {
    return begincallflowno;
  }

  public void setBegincallflowno(String begincallflowno) {
    this.begincallflowno = begincallflowno;
  }
}
