package com.talletia.ngcc.uwc.network;

/**
 * Inner content of the EndCallEx reply; operresult 0 means the call was ended.
 */
public class EndCallResponseData {
    private int operresult;

    public int getOperresult() {
        return operresult;
    }

    public void setOperresult(int operresult) {
        this.operresult = operresult;
    }
}
