/*
 * Pairs a Width and a Height and adds converters from Int or Float; the Float versions truncate,
 * so 10.9f becomes 10.
 */
package com.syritia.adplayermp.player

fun Int.getAsWidth() = Width(this)
fun Int.getAsHeight() = Height(this)
fun Float.getAsWidth() = Width(this.toInt())
fun Float.getAsHeight() = Height(this.toInt())

data class PlayerDisplayData(
    val width: Width,
    val height: Height,
)
