/*
 * Builds the registry keys under which tag and placement tracers are stored.
 */
package com.syritia.debugbridge.performance

fun getPlacementTracerId(tagId: String) = "placementLifecycle:$tagId"
fun getTagTracerId(tagId: String) = "tagLifecycle:$tagId"
