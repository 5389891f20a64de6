/** Stand-in for the Baidu ad SDK (not served), temporary copy in the core branch: the members BaseActivity calls. */
package com.baidu.mobads;

public class AppActivity {
    public enum ActionBarColorTheme { ACTION_BAR_WHITE_THEME }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }
}
