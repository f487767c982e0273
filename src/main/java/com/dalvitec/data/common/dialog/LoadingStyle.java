/*
 * Lists the display modes a loading indicator can take.
 */
package com.dalvitec.data.common.dialog;

public enum LoadingStyle {

    /**
     * 啥都不显示
     */
    NOTHING,

    /**
     * 加载圈圈
     */
    LOADING,

    /**
     * 动画
     */
    ANIMATION
}
