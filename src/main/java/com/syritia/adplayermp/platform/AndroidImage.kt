/*
 * Converts a PlatformImage into an Android drawable, decoding lazily: the first call decodes the
 * stored bytes and caches the result in the image's wrapper, so later calls return that same
 * BitmapDrawable.
 */
package com.syritia.adplayermp.platform

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun PlatformImage.getDrawable(context: Context): Drawable {
    return getBitmapDrawable(context)
}

fun PlatformImage.getBitmapDrawable(context: Context): BitmapDrawable = with(wrapper) {
    when (this) {
        is ImageWrapper.Bytes -> {
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val bitmapDrawable = ImageWrapper.BitmapDrawable(BitmapDrawable(context.resources, bitmap))
            wrapper = bitmapDrawable
            bitmapDrawable.bitmap
        }

        is ImageWrapper.BitmapDrawable -> bitmap
    }
}
