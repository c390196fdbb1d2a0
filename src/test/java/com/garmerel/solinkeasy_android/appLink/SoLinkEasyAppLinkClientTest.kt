/*
 * Tests handleOnCreate under Robolectric, so that android.net.Uri parses real strings.
 */
package com.garmerel.solinkeasy_android.appLink

import android.net.Uri
import com.garmerel.solinkeasy_android.model.AppLinkObject
import com.garmerel.solinkeasy_android.model.AppLinkParam
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoLinkEasyAppLinkClientTest {
    @Test
    fun queryPairsKeepOrderAndDuplicates() {
        // The repeated key b and the encoded space check order, duplicates and decoding: the pair
        // a=x%20y becomes AppLinkParam("a", "x y").
        val link = "https://go.example.com/offer?b=1&a=x%20y&b=2"

        assertEquals(
            AppLinkObject(
                "https", link, "go.example.com", "/offer",
                listOf(AppLinkParam("b", "1"), AppLinkParam("a", "x y"), AppLinkParam("b", "2"))
            ),
            SoLinkEasyAppLinkClient.handleOnCreate(Uri.parse(link))
        )
    }

    @Test
    fun nullUriOrNoHostGivesNull() {
        assertNull(SoLinkEasyAppLinkClient.handleOnCreate(null))
        // A mailto URI has no host, so it yields null just as a null uri does.
        assertNull(SoLinkEasyAppLinkClient.handleOnCreate(Uri.parse("mailto:someone@example.com")))
    }
}
