// Stand-in for react-native-bootsplash: init applies the splash theme to the activity.
package com.zoontek.rnbootsplash

import android.app.Activity

object RNBootSplash {
    @JvmStatic
    fun init(activity: Activity, themeResId: Int) {
        // Unlike react-native-bootsplash, this only sets the theme and never shows or holds a
        // splash screen.
        activity.setTheme(themeResId)
    }
}
