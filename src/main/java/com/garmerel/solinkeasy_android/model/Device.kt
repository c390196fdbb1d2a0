/*
 * Serializable platform tag; its one entry, ANDROID, is what ParseUrlDetailRequest carries in the
 * tests.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
enum class Device {
    ANDROID
}
