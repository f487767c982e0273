/*
 * A server response that adds a single message text to the shared base response fields.
 */
package com.dalvitec.data.base.model;

import com.dalvitec.data.library.model.BaseResponse;

public class MessageModel extends BaseResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
