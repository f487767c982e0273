/*
 * Lists the main screen's tabs in the order values() returns them. Each constant holds a string
 * resource for the label, a mipmap resource for the icon and the Fragment class of the tab's page,
 * and the getters return these three values.
 */
package com.pelderio.smartvideophone.tianan.view;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.model.main.fragment.AddedServicesFragment;
import com.pelderio.smartvideophone.tianan.model.main.fragment.HomeFragment;
import com.pelderio.smartvideophone.tianan.model.main.fragment.PersonalCenterFragment;

/**
 * 首页的标签：名称、图标和页面
 */
public enum MainTab {
    HOME(R.string.tab_home, R.mipmap.tab_home, HomeFragment.class),
    ADDED_SERVICES(R.string.tab_added_services, R.mipmap.tab_added_services, AddedServicesFragment.class),
    PERSONAL_CENTER(R.string.tab_personal_center, R.mipmap.tab_personal_center, PersonalCenterFragment.class);

    private final int resName;
    private final int resIcon;
    private final Class<?> clz;

    MainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
