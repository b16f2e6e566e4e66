/*
 * Image starting as raw bytes, later replaced by a decoded drawable.
 */
package com.syritia.adplayermp.platform

class PlatformImage(bytes: ByteArray) {
    internal var wrapper: ImageWrapper = ImageWrapper.Bytes(bytes)
}
