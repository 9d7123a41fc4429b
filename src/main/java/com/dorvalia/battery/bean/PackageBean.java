/*
 * Holds one installed application's display name and package name for the whitelist screens. The
 * mutable selection flag starts false and is toggled per row.
 */
package com.dorvalia.battery.bean;

/**
 * 白名单中的一个应用；selected 是添加页上的选中状态。
 */
public class PackageBean {

    private String appName;
    private String packageName;
    private boolean selected;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
