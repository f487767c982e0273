/*
 * Holds the fields of the outer service reply that EndCallWebService parses: a numeric result plus
 * serverid, flowno, msg and content, the last of which carries a nested XML document.
 */
package com.talletia.ngcc.uwc.network;

public class CallResponseData {
  /**
   * Only RESULT_SUCCESS lets EndCallWebService parse content. An unset result reads 0, the same as
   * RESULT_FAIL.
   */
  public static final int RESULT_SUCCESS = 1;
  public static final int RESULT_FAIL = 0;

  private int result;
  private String serverid;
  private String flowno;
  private String msg;
  private String content;

  public int getResult() {
    return result;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public String getServerid() {
    return serverid;
  }

  public void setServerid(String serverid) {
    this.serverid = serverid;
  }

  public String getFlowno() {
    return flowno;
  }

  public void setFlowno(String flowno) {
    this.flowno = flowno;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
}
