/*
 * Shows the steps an app takes to show an ad, all in onCreate: it initializes the SDK, declares
 * the publisher's tag, sets up a layout holding the placement view, then asks for the tag with a
 * callback. When the tag is ready, the callback attaches it to the placement on the UI thread; an
 * error is only logged. Tests read placementView after the activity is set up.
 */
package com.syritia.adplayer.example

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.LinearLayout
import com.syritia.adplayer.AdPlayer
import com.syritia.adplayer.AdPlayerError
import com.syritia.adplayer.placements.AdPlayerPlacementView
import com.syritia.adplayer.tags.AdPlayerTag
import com.syritia.adplayer.tags.AdPlayerTagInitCallback

/**
 * Example: the embedding app's part of showing an ad. It initializes the SDK, declares its
 * publisher's tag, and once the tag is ready puts it in an [AdPlayerPlacementView] on its screen.
 */
class AdPlayerExampleActivity : Activity() {

    /**
     * lateinit: assigned in onCreate, so it must not be read before the activity is created.
     */
    lateinit var placementView: AdPlayerPlacementView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdPlayer.initialize(applicationContext)
        AdPlayer.initializePublisher(PUBLISHER_ID) { addTag(TAG_ID) }

        // Assigned before getTagWhenReady, so a callback that arrives at once finds it
        // initialized.
        placementView = AdPlayerPlacementView(this)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(placementView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

        AdPlayer.getTagWhenReady(TAG_ID, object : AdPlayerTagInitCallback {
            override fun onTagReady(tag: AdPlayerTag) {
                // runOnUiThread moves the attach to the UI thread, or runs it at once when the
                // callback is already on that thread.
                runOnUiThread { placementView.attachPlayerTag(tag.id) }
            }

            // On error the placement stays empty; nothing is retried.
            override fun onError(error: AdPlayerError, tagId: String?) {
                Log.w("AdPlayerExample", "tag $tagId is not available: $error")
            }
        })
    }

    /**
     * AdPlayerTestSdk reuses these ids, so tests and this activity ask for the same tag.
     */
    companion object {
        const val PUBLISHER_ID = "pub-garmebex"
        const val TAG_ID = "tag-feed-instream"
    }
}
