/*
 * Result codes 100, 101 and 102; SUCCESS and FAILED have the same values as in TypeConstant and
 * ArgsConstant.
 */
package com.talletia.ngcc.uwc.constant;

public class OperateConstant {
    public static final int SUCCESS = 100;
    public static final int FAILED = 101;
    public static final int ERROR = 102;
}
