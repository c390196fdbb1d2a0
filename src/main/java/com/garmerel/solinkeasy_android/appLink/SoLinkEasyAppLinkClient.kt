package com.garmerel.solinkeasy_android.appLink

import android.net.Uri
import com.garmerel.solinkeasy_android.model.AppLinkObject
import com.garmerel.solinkeasy_android.model.AppLinkParam

object SoLinkEasyAppLinkClient {
    /**
     * Splits a link into its parts; null for a null uri or one without a host. Query pairs keep
     * their order and duplicates.
     */
    fun handleOnCreate(uri: Uri?): AppLinkObject? {
        val host = uri?.host ?: return null
        val params = uri.encodedQuery.orEmpty().split("&").filter { it.isNotEmpty() }.map {
            // Split before decoding, so an encoded & or = stays inside its value. A bare "a" gives
            // the value "".
            AppLinkParam(Uri.decode(it.substringBefore("=")), Uri.decode(it.substringAfter("=", "")))
        }
        return AppLinkObject(uri.scheme, uri.toString(), host, uri.path.orEmpty(), params)
    }
}
