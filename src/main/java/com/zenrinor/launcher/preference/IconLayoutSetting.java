/*
 * Holds one snapshot of icon and label display settings; LauncherPreference.getIconLayoutSetting
 * creates it and overwrites the constructor defaults with stored values. equals compares all seven
 * setting fields and ignores the owner, so two snapshots match by content alone. clone is the
 * shallow copy from Object, so a copy shares the same owner reference.
 */
package com.zenrinor.launcher.preference;

class IconLayoutSetting implements Cloneable {
    public float iconTextSizeScale;
    public float iconSizeScale;
    public boolean iconTextVisible;
    public int iconTextColor;
    public boolean showIconTextShadow;
    public int textFontType;
    public boolean hotseatTextVisible;
    final LauncherPreference preference;

    IconLayoutSetting(LauncherPreference owner) {
        this.preference = owner;
        this.iconTextSizeScale = 1.0f;
        this.iconSizeScale = 1.0f;
        this.iconTextVisible = true;
        this.hotseatTextVisible = true;
        this.iconTextColor = -1;
        this.showIconTextShadow = true;
        this.textFontType = -1;
    }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IconLayoutSetting)) {
            return false;
        }
        IconLayoutSetting ils = (IconLayoutSetting) obj;
        // Scales use exact float equality, so two scales that differ only by rounding, such as
        // 1.0f and 1.0000001f, make the snapshots unequal.
        if (this.iconTextSizeScale == ils.iconTextSizeScale && this.iconSizeScale == ils.iconSizeScale && this.iconTextVisible == ils.iconTextVisible && this.hotseatTextVisible == ils.hotseatTextVisible && this.iconTextColor == ils.iconTextColor && this.showIconTextShadow == ils.showIconTextShadow && this.textFontType == ils.textFontType) {
            return true;
        }
        return false;
    }

    public String toString() {
        return "IconlayoutSetting:[ iconTextSizeScale:" + this.iconTextSizeScale + " iconSizeScale:" + this.iconSizeScale + " iconTextVisible:" + this.iconTextVisible + " iconTextColor:" + this.iconTextColor + " showIconTextShadow:" + this.showIconTextShadow + " textFontType:" + this.textFontType + "]";
    }
}
