/*
 * Only holds a string constant whose value equals its own name.
 */
package com.pelderio.smartvideophone.tianan.model.caselist.dialog;

public class TakePicUpDataDialog {
    /**
     * 上传案件数据
     */
    public static final String ACTION_All_MODEL_UP_TASK_FINISH = "ACTION_All_MODEL_UP_TASK_FINISH";
}
