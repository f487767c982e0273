/*
 * Result codes kept as strings: 0 success, 1 unknown error, negative values for failures such as
 * those HttpRequester reports.
 */
package com.dalvitec.data.library.net;

public interface ResultCode {
    String UNKNOWN_ERROR = "1";
    String SUCCESS = "0";

    String DATA_RULE_ERROR = "-15";
    String UNSUPPORTED_ENCODING_ERROR = "-10";
    String CLIENT_PROTOCOL_ERROR = "-11";
    String CONNECT_TIMEOUT_ERROR = "-12";
    String IO_ERROR = "-13";
    String PARSE_ERROR = "-14";
    String TASK_ERROR = "-20";
}
