package com.syritia.adplayer.tags

import android.view.View
import android.view.ViewGroup

// collects the ancestor view groups of the view, starting with its direct parent and walking up
internal fun getParentGroups(view: View): List<ViewGroup> {
    val groups = mutableListOf<ViewGroup>()
    (view.parent as? ViewGroup)?.let { groups.add(it) }
    var parentView = view.parent as? View
    while (parentView != null) {
        // Moves up from the last group added; the loop ends once that group's parent is not a
        // View.
        parentView = groups.lastOrNull()?.parent as? View
        (parentView as? ViewGroup)?.let { parentViewGroup -> groups.add(parentViewGroup) }
    }

    // Nearest ancestor first; empty when the view has no parent group.
    return groups
}
