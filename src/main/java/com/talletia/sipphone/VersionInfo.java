/*
 * Holds the build string that SipPhoneDriver logs when it creates its phone instance.
 */
package com.talletia.sipphone;

/**
 * Provide implementation information
 */
public final class VersionInfo {
    private VersionInfo() {
    }

    public static final String IMPL_VERSION = "SipPhoneJar_Android_V4.01" +
            ".05" +
            "" +
            ".02_Build_20170210_163000";
}
