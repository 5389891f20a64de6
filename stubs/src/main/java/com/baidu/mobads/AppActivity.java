/**
 * Stand-in for the Baidu ad SDK (not served): the colour setting of its ad page, which the
 * stand-in never shows.
 */
package com.baidu.mobads;

public class AppActivity {

    public enum ActionBarColorTheme { ACTION_BAR_WHITE_THEME }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
