/*
 * Key/value string pair held in AppLinkObject and AppLinkTemplate params lists.
 */
package com.garmerel.solinkeasy_android.model

data class AppLinkParam(val key: String, val value: String)
