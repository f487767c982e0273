/*
 * Two result codes whose values equal SUCCESS and FAILED in OperateConstant.
 */
package com.talletia.ngcc.uwc.constant;

public class TypeConstant {
    public static final int SUCCESS = 100;
    public static final int FAILED = 101;
}
