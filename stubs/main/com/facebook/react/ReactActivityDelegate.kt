// Stand-in for React Native's ReactActivityDelegate: finds the application's React host and, when
// the activity resumes, has it run the JS app mainComponentName.
package com.facebook.react

open class ReactActivityDelegate(
    private val activity: ReactActivity,
    private val mainComponentName: String?
) {
    val reactHost: ReactHost?
        get() = (activity.application as? ReactApplication)?.reactHost

    fun onResume() {
        // Starts React only on resume, whereas React Native's delegate loads the app in onCreate.
        reactHost?.onHostResume(activity, mainComponentName)
    }
}
