/*
 * Small shared helpers that convert dp to pixels, name MotionEvent actions, find the Activity
 * behind a View or Context, run code under a timed lock or a blocking timeout, guard on null or
 * false, parse numbers leniently, round by formatting, and measure or flatten views. getPx gets
 * its Context from the di container while holding the shared lock. toPx is the variant that takes
 * the Context directly, with no container or lock.
 */
package com.syritia.adplayer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syritia.adplayermp.di.DiProvidable
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import kotlin.concurrent.withLock
import kotlin.math.abs
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

internal const val TIME_TO_AVOID_ANR_MILLI = 1000L

internal fun getPx(dpValue: Int): Int {
    // The lookup runs while holding lock.lock. The cast below throws ClassCastException if the
    // container returns anything other than a ContextProvider.
    val providable: DiProvidable = lock.lock.withLock {
        di.get(ContextProvider::class)
    }
    val scale = (providable as ContextProvider).context.resources.displayMetrics.density
    // toInt truncates toward zero. For example, density 2.75 and 10 dp gives 27.5, which becomes
    // 27.
    return (dpValue.toFloat() * scale).toInt()
}

internal fun toPx(context: Context, dpValue: Int): Int {
    val scale = context.resources.displayMetrics.density
    return (dpValue.toFloat() * scale).toInt()
}

/**
 * Only the four listed actions get names. Any other value, such as ACTION_POINTER_DOWN (5), comes
 * back as its decimal string "5".
 */
internal fun Int.getAsMotionEventAction() = when (this) {
    MotionEvent.ACTION_CANCEL -> "cancel"
    MotionEvent.ACTION_DOWN -> "down"
    MotionEvent.ACTION_UP -> "up"
    MotionEvent.ACTION_MOVE -> "move"
    else -> toString()
}

/**
 * A null receiver gives the literal text "null" rather than a null result.
 */
internal fun Int?.getMotionEventAction() = this?.getAsMotionEventAction() ?: "null"

internal fun newRandomUuid() = UUID.randomUUID().toString()

internal fun View.getActivity(): Activity? = try {
    // findFragment throws when the view is not inside a Fragment, and that case returns null. A
    // fragment that is not attached also yields a null activity.
    FragmentManager.findFragment<Fragment>(this).activity
} catch (_: Throwable) {
    null
}

internal fun Context.getActivity(): Activity? {
    return try {
        // Recurses through each ContextWrapper's baseContext until it reaches an Activity. A
        // context that is neither an Activity nor a wrapper ends the chain with null.
        if (this is Activity) this
        else if (this is ContextWrapper) baseContext?.getActivity()
        else null
    } catch (_: Throwable) {
        null
    }
}

/**
 * A null result is ambiguous: it can mean the lock was not acquired within the time, or that
 * action itself returned null. unlock runs in finally, so the lock is released even if action
 * throws.
 */
internal inline fun <T> Lock.withLock(time: Long, units: TimeUnit, action: () -> T): T? =
    if (tryLock(time, units)) try {
        action()
    } finally {
        unlock()
    }
    else null


/**
 * Checks [param] if the value is null and calls [doElse] if it is.
 * i.e.:
 * param = 5
 * guard(param) { return }
 */
internal inline fun guard(param: Any?, doElse: () -> Nothing) {
    if (param == null) doElse()
}

/**
 * Checks [param] if the value is false and calls [doElse] if it is.
 * i.e.:
 * param = true
 * guard(!param) { return }
 */
internal inline fun guard(param: Boolean, doElse: () -> Nothing) {
    if (!param) doElse()
}

/**
 * Cuts characters off the end until the rest parses. For example, "12.5px" becomes "12.5p", then
 * "12.5", which gives 12.5. Text with no numeric prefix shrinks to empty and returns null.
 */
internal fun String.toDoubleOrNull(): Double? {
    var s = this
    var ret: Double? = null
    while ((s.isNotEmpty()) && (ret == null)) {
        try {
            ret = s.toDouble()
        } catch (e: NumberFormatException) {
            s = s.dropLast(1)
        }
    }
    return ret
}

internal fun String.getNotBlankOrNull() =
    if (isBlank()) null else this

@Suppress("DEPRECATION")
internal inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    getParcelable<Parcelable>(key) as? T

internal inline fun Float.roundTo(
    decimalsCount: Int,
): Float {
    // Locale.US keeps "." as the decimal separator so the formatted text parses back. For example,
    // 1.26f with 1 decimal gives "1.3", which parses to 1.3f.
    return String.format(
        Locale.US,
        "%.${decimalsCount}f",
        this
    ).toFloat()
}

internal inline fun Double.roundTo(
    decimalsCount: Int,
): Double {
    // Rounds the same way as the Float version. For example, 2.718 with 2 decimals gives "2.72",
    // which parses to 2.72.
    return String.format(
        Locale.US,
        "%.${decimalsCount}f",
        this
    ).toDouble()
}

internal val Rect.area: Int
    get() {
        // abs keeps an inverted rect positive. For example, left 10, right 4, top 0, bottom 3
        // gives 6 * 3 = 18.
        val width = abs(this.right - this.left)
        val height = abs(this.bottom - this.top)
        return width * height
    }

internal val ViewGroup.allViewChildren: List<View>
    get() {
        val allChildren = mutableListOf<View>()
        // Recurses depth-first. Nested ViewGroups are expanded but never added themselves, so the
        // list holds only non-group views, in tree order.
        children.forEach { childOrSelf ->
            when (childOrSelf) {
                is ViewGroup -> allChildren.addAll(childOrSelf.allViewChildren)
                else -> allChildren.add(childOrSelf)
            }
        }
        return allChildren
    }

internal inline fun logCaller(tag: String) {
}



//todo add annotation for executing this in bg thread?
internal fun <T> runBlockingWithTimeoutOrNull(timeOutMilli: Long, block: suspend () -> T): T? {
    // A zero or negative timeout returns null without running block.
    if (timeOutMilli <= 0) return null
    return try {
        // Blocks the calling thread until block finishes or the timeout passes. A timeout gives
        // null, while other exceptions propagate.
        runBlocking {
            withTimeout(timeOutMilli) {
                block()
            }
        }
    } catch (t: TimeoutCancellationException) {
        null
    }
}
