// Stand-in for Google Play's install-referrer service, set up through Robolectric's shadows so the
// real InstallReferrerClient finds the Play Store, binds its service and reads the given referrer.
package com.renlavo.ehs.tm

import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

object PlayStore {
    private const val PACKAGE = "com.android.vending"

    fun install(referrer: String) {
        val app = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            longVersionCode = 80837300
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        val service = ComponentName(PACKAGE, "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        packageManager.addServiceIfNotPresent(service)
        packageManager.addIntentFilterForService(
            service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
        )
        // As on a device, unbinding does not report a disconnect.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // Fixed times: the click 60 seconds before install() and install start 30 seconds after,
        // where the Play Store reports when they happened.
        val clickSeconds = System.currentTimeMillis() / 1000 - 60
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = Bundle().apply {
                // Any caller gets the same referrer; its package is only printed.
                println("PlayStore install referrer asked by ${request.getString("package_name")}")
                putString("install_referrer", referrer)
                putLong("referrer_click_timestamp_seconds", clickSeconds)
                putLong("install_begin_timestamp_seconds", clickSeconds + 30)
            }
        })
    }
}
