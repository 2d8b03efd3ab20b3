package com.jalnorio.college.teacher.bean;

/**
 * A drawer menu entry: icon when not selected, img when selected; type 0 is MenuItemAdapter.TYPE_NORMAL.
 */
public class LvMenuItem {
    public int icon;
    public int img;
    public String name;
    public int type;

    public LvMenuItem(int icon, int img, String name) {
        this.icon = icon;
        this.img = img;
        this.name = name;
    }
}
