/*
 * Holds an image either as raw encoded bytes or decoded drawable.
 */
package com.syritia.adplayermp.platform

internal sealed class ImageWrapper {
    class Bytes(val bytes: ByteArray) : ImageWrapper()
    class BitmapDrawable(val bitmap: android.graphics.drawable.BitmapDrawable) : ImageWrapper()
}
