/*
 * Gives a custom View a lazy ViewModel: on first access it comes from the view tree's
 * ViewModelStoreOwner, keyed by T's class, so factory runs only when the store has none; with no
 * owner, factory builds an unscoped instance.
 */
package com.syritia.adplayer.utils

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import kotlin.LazyThreadSafetyMode

internal inline fun <reified T: ViewModel> View.customViewViewModel(
    noinline factory: () -> T
) = lazy(mode = LazyThreadSafetyMode.NONE) {
    findViewTreeViewModelStoreOwner()?.let { owner ->
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
                return factory() as VM
            }
        }).get(T::class.java)
    } ?: factory()
}
