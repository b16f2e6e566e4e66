/*
 * Shows a floating copy of the playing tag's placement inside that placement's floating scope view
 * group, and takes it away when playback stops, the user closes it or the scope's lifecycle is
 * destroyed. init collects the tag to play on a background scope. updateFloatingPlacements
 * resolves the placement, floating scope, local tag and floating config, then starts three
 * observer jobs: placement changes, playing state and floating scope changes. Each job cancels its
 * predecessor when restarted. All view changes are posted to the scope's UI thread, where
 * displayedFloatingViews, floatingClosed and floatingLifecycleObservers record what is shown, what
 * the user closed and which lifecycle observer belongs to which wrapper.
 */
package com.syritia.adplayer.placements

import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.MainThread
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.syritia.adplayer.analytics.Analytics
import com.syritia.adplayer.analytics.AnalyticsEvent
import com.syritia.adplayer.player.PlaybackManager
import com.syritia.adplayer.tags.AdPlayerPlayingState
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.tags.TagsProvider
import com.syritia.adplayer.web.config.PlayerConfigFloating
import com.syritia.adplayermp.web.config.Position
import com.syritia.adplayermp.TagId
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.platform.loge
import com.syritia.adplayermp.platform.logw
import com.syritia.adplayermp.player.getAsWidth
import com.syritia.adplayermp.utils.CoroutineContextProvider
import com.syritia.adplayermp.utils.DeviceInformationResolver
import java.util.Collections
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class FloatingManagerImpl : FloatingManager {

    /**
     * Built from the interface's simple name, so log lines carry FloatingManager rather than the
     * implementation's name.
     */
    private val TAG = FloatingManager::class.simpleName.toString()

    /**
     * The injection call runs under the shared DI lock while the instance is constructed, and its
     * result serves as the property delegate.
     */
    private val coroutineContextProvider by lock.lock.withLock { di.inject(CoroutineContextProvider::class) }

    /**
     * Every flow collection in this class runs here; view work is handed to the main thread
     * through View.post instead.
     */
    private val coroutineScope = CoroutineScope(
        coroutineContextProvider.default
    )

    private val uiScope = CoroutineScope(
        coroutineContextProvider.main
    )

    /**
     * Collaborators are obtained the same way, each under the DI lock.
     */
    private val placementsManager by lock.lock.withLock { di.inject(PlacementsManager::class) }
    private val placementsProvider by lock.lock.withLock { di.inject(PlacementsProvider::class) }
    private val playbackManager by lock.lock.withLock { di.inject(PlaybackManager::class) }
    private val tagsProvider by lock.lock.withLock { di.inject(TagsProvider::class) }
    private val deviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }
    private val sdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
    private val analytics by lock.lock.withLock { di.inject(Analytics::class) }

    /**
     * Keyed by tag id, then by the scope's getScopeId(); the value is the wrapper added to that
     * scope, so a tag has at most one recorded wrapper per scope. It is read and changed inside
     * posted runnables and the ON_DESTROY callback.
     */
    private val displayedFloatingViews = mutableMapOf<TagId, MutableMap<Int, FloatingPlacementWrapper>>()
    /**
     * Scope ids whose floating view the user closed. It is synchronized because onCloseClicked
     * adds to it while background collectors read it. Nothing in this class removes entries, so a
     * closed scope stays blocked for the manager's lifetime.
     */
    private val floatingClosed: MutableSet<Int> = Collections.synchronizedSet(mutableSetOf<Int>())

    /**
     * Maps each added wrapper to the lifecycle observer registered for it, so the observer can be
     * removed together with the wrapper.
     */
    private val floatingLifecycleObservers = mutableMapOf<FloatingPlacementWrapper, Pair<Lifecycle, LifecycleEventObserver>>()

    /**
     * Jobs for the currently playing tag; the observe methods cancel and replace them, and a null
     * tag cancels them all.
     */
    private var playingTagStateObserving: Job? = null
    private var playingTagPlacementObserving: Job? = null
    private var playingTagExposureObserving: Job? = null
    private var playingTagFloatingScopeObserving: Job? = null

    /**
     * Scope id last handled by observeFloatingScopeOfPlayingTag; comparing against it keeps that
     * observer from re-running updates for a scope it already saw.
     */
    private var observingFloatingScopeId: Int? = null

    /**
     * enableFloating is read from the config at each tagToPlay emission, so a config change by
     * itself does not start or stop floating; only a new tag value does.
     */
    override fun init() {
        log(TAG, "init called")
        coroutineScope.launch {
            playbackManager.tagToPlay.collectLatest { tagId ->
                val config = sdkConfigProvider.config.value
                val enableFloating = config.enableFloating
                log(TAG, "tag to play changed to ${tagId ?: "null"}, enableFloating=$enableFloating")
                if (enableFloating) {
                    updateFloatingPlacements(tagId)
                } else {
                    // Passing null makes disabled floating behave like having nothing to play,
                    // which cancels every observer.
                    updateFloatingPlacements(null)
                }
            }
        }
    }


    /**
     * All four lookups must succeed: placement by tag, a non-null floating scope, a local tag and
     * its floating config. If any is missing, the method logs and returns without cancelling jobs
     * started by an earlier call. Only a null tag tears the observers down.
     */
    private fun updateFloatingPlacements(tagIdOptional: TagId?) {
        log(TAG, "updateFloatingPlacements() called with: tagIdOptional = ${tagIdOptional ?: "null"}")

        val playerTag: PlayerTag?
        if (tagIdOptional != null) {
            val placement: PlayerPlacement? = placementsManager.placementsByTag.value[tagIdOptional]
            if (placement != null) {
                val playingTagFloatingScope = placement.floatingScope.value
                if (playingTagFloatingScope != null) {
                    val localTag = tagsProvider.localTags.value[tagIdOptional]
                    if (localTag != null) {
                        val floatingConfigOptional = localTag.playerConfig.objFloating
                        if (floatingConfigOptional != null) {
                            playerTag = localTag
                            // Each observe call cancels its own previous job before launching, so
                            // switching tags replaces the observers rather than stacking them.
                            observePlacementOfPlayingTag(playerTag, floatingConfigOptional)
                            observeTagPlayingState(
                                playerTag,
                                placement,
                                playingTagFloatingScope,
                                floatingConfigOptional
                            )
                            // Started last because its collector may call back into this method
                            // when the scope changes.
                            observeFloatingScopeOfPlayingTag(playerTag.tagId, placement)
                        } else {
                            log(TAG, "no floating configuration for tag $tagIdOptional")
                        }
                    } else {
                        log(TAG, "no local tag for tag $tagIdOptional")
                    }
                } else {
                    log(TAG, "no floating scope for tag $tagIdOptional")
                }
            } else {
                log(TAG, "no placement for tag $tagIdOptional")
            }
        } else {
            log(TAG, "no tag to play")

            // Floating views already added stay in their scopes here; only the observers stop.
            // Clearing observingFloatingScopeId makes the next scope emission count as a change.
            this.playingTagPlacementObserving?.cancel()
            this.playingTagStateObserving?.cancel()
            this.playingTagExposureObserving?.cancel()
            this.playingTagFloatingScopeObserving?.cancel()
            this.observingFloatingScopeId = null
        }
    }

    /**
     * Breaks its own re-entry through observingFloatingScopeId. Example: scope id 7 arrives while
     * the stored id is null, so 7 is stored and updateFloatingPlacements runs again. That run
     * cancels this job and starts a new one, which sees 7 equal to the stored 7 and does nothing.
     * If the scope later becomes null, the ids differ, and update(null) cancels everything and
     * resets the id.
     */
    private fun observeFloatingScopeOfPlayingTag(
        tagId: TagId,
        placement: PlayerPlacement
    ) {
        log(TAG, "observeFloatingScopeOfPlayingTag() called with: placement = $placement")
        this.playingTagFloatingScopeObserving?.cancel()
        this.playingTagFloatingScopeObserving = coroutineScope.launch {
            placement.floatingScope.collectLatest { floatingScope ->
                val floatingScopeId = floatingScope?.getScopeId()
                if (floatingScopeId != observingFloatingScopeId) {
                    log(TAG, "observeFloatingScopeOfPlayingTag: floating scope changed to $floatingScopeId")
                    observingFloatingScopeId = floatingScopeId
                    // Maps a present scope to the tag id and a missing scope to null, so losing
                    // the scope tears down all observers.
                    updateFloatingPlacements(floatingScope?.let { tagId })
                }
            }
        }
    }

    /**
     * When the tag plays and the scope is not closed, adds a floating view for the placement the
     * tag is currently attached to. When it stops, removes the floating view only if that
     * placement is visible and is not itself floating. The floatingScope argument is fixed at
     * launch and is used only for the closed check and for adding.
     */
    private fun observeTagPlayingState(
        tag: PlayerTag,
        placement: PlayerPlacement,
        floatingScope: ViewGroup,
        floatingConfig: PlayerConfigFloating
    ) {
        this.playingTagStateObserving?.cancel()
        this.playingTagStateObserving = coroutineScope.launch {
            tag.playingState.collectLatest { playingState ->
                log(TAG, "observeTagPlayingState: playingState = $playingState")
                if (canFloat(playingState, floatingScope)) {
                    val attachedPlacement = tag.attachedToPlacement.value
                    if (attachedPlacement != null) {
                        // The placement view is looked up by id at each emission, because the
                        // attached placement can change while the job runs.
                        val placementView = placementsProvider.getPlacementView(attachedPlacement.placementId)
                        if (placementView != null) {
                            addFloatingView(
                                placementView,
                                tag,
                                floatingScope,
                                floatingConfig,
                                "playing(${tag.who})"
                            )
                        } else {
                            loge(TAG, "no placement view for ${attachedPlacement.placementId}")
                        }
                    } else {
                        logw(TAG, "tag is playing but not attached to placement")
                    }
                } else if (!playingState.isPlaying) {
                    val attachedPlacement = tag.attachedToPlacement.value
                    val attachedPlacementIsFloating = attachedPlacement?.type is PlacementType.Floating
                    val attachedPlacementIsVisible = attachedPlacement?.placementVisible == true
                    // only a visible, non-floating placement leaves a floating view to remove
                    if (attachedPlacement != null && !attachedPlacementIsFloating && attachedPlacementIsVisible) {
                        // The scope to clean is read fresh from the attached placement, so it can
                        // differ from the floatingScope captured at launch.
                        val floatingScopeToCleanup = tag.attachedToPlacement.value?.floatingScope?.value
                        if (floatingScopeToCleanup != null) {
                            // Posted because tryRemoveFloatingView touches views and the shared
                            // maps, which happens on the main thread.
                            floatingScopeToCleanup.post {
                                tryRemoveFloatingView(
                                    tag.tagId,
                                    floatingScopeToCleanup,
                                    "notPlaying(${tag.who})"
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * All work runs in a posted runnable, so the closed and already-displayed checks see the state
     * at run time, not at scheduling time. Two posts for the same tag and scope add one wrapper,
     * because the second runnable finds the record written at the end of the first.
     */
    internal fun addFloatingView(
        parentPlacement: AdPlayerPlacementView,
        tag: PlayerTag,
        scope: ViewGroup,
        floating: PlayerConfigFloating,
        reason: String
    ) {
        scope.post {
            if (wasClosed(scope)) return@post
            if (isAlreadyDisplayed(tag.tagId, scope.getScopeId())) return@post

            log(TAG, "addFloatingView() called with: tagId = ${tag.who}, scope = ${scope.getScopeId()}, floatingConfig = $floating")
            log(TAG, "addFloatingView: closed=$floatingClosed")

            tryRemoveFloatingView(tag.tagId, scope, "addFloatingView(${tag.who})")

            val wrapper = FloatingPlacementWrapper(scope.context)

            val objFloating = tag.playerConfig.objFloating
            val objContent = tag.playerConfig.objContent
            val cmsId = objContent?.cmsId

            // The split view is chosen only for BOTTOM position with a cmsId and enableSplit on;
            // every other case gets a plain FloatingPlacementView.
            val floatingPlacementView = if (objFloating?.position == Position.BOTTOM &&
                cmsId != null &&
                sdkConfigProvider.config.value.enableSplit
            ) {
                FloatingSplitPlacementView(
                    scope,
                    parentPlacement.placementId,
                    parentPlacement.allowFloatingAbove,
                    objFloating,
                    cmsId
                )
            } else {
                FloatingPlacementView(scope, parentPlacement.placementId, parentPlacement.allowFloatingAbove)
            }

            floatingPlacementView.label = "floating_${tag.who}"
            floatingPlacementView.setPriorityInternal(PlayerPlacement.FLOATING_PRIORITY)
            // The wrapper fills the whole scope; the player view inside it is sized and aligned by
            // the RelativeLayout params below.
            val frameLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            val displayData = deviceInformationResolver.displayData
            // The width multiplies floating.size by widthPx in portrait and by heightPx otherwise.
            // Example: size 0.5 with a widthPx of 1080 in portrait gives 540 px.
            val width = floating.size * if (deviceInformationResolver.orientation == Configuration.ORIENTATION_PORTRAIT) {
                displayData.widthPx
            } else {
                displayData.heightPx
            }
            // The height comes from the tag's height for that width and placement type, halved for
            // TOP and BOTTOM. Example: a height of 304 for width 540 becomes 152 at TOP.
            val height = tag.getPlacementHeightForWidth(width.getAsWidth(), floatingPlacementView.type).value *
                    if (floating.position == Position.TOP || floating.position == Position.BOTTOM) 0.5f else 1f

            val relativeLayoutParams = RelativeLayout.LayoutParams(width.toInt(), height.toInt())

            // Split views get no side margins. TOP and BOTTOM copy the parent placement's
            // horizontal offset inside the scope, divided by scale because setMargins passes
            // values through getScaled. Example: a parent left of 60 px, a scope left of 0 and a
            // scale of 3 give 20. Other positions use the configured margin.
            val actualMarginLeft = when {
                floatingPlacementView is FloatingSplitPlacementView -> 0
                floating.position == Position.TOP ||
                        floating.position == Position.BOTTOM -> ((parentPlacement.left - scope.left) / displayData.scale).toInt()
                else -> floating.marginLeft
            }

            val actualMarginRight = when {
                floatingPlacementView is FloatingSplitPlacementView -> 0
                floating.position == Position.TOP ||
                        floating.position == Position.BOTTOM -> ((scope.right - parentPlacement.right) / displayData.scale).toInt()
                else -> floating.marginRight
            }

            relativeLayoutParams.setMargins(
                displayData.getScaled(actualMarginLeft),
                displayData.getScaled(floating.marginTop),
                displayData.getScaled(actualMarginRight),
                displayData.getScaled(floating.marginBottom)
            )

            // BOTTOM shares BOTTOM_LEFT's rules, while TOP centers horizontally. Any other
            // position gets no rule and stays at RelativeLayout's default top-left.
            when (floating.position) {
                Position.TOP_LEFT -> {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                Position.BOTTOM_RIGHT -> {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
                Position.TOP_RIGHT -> {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
                Position.BOTTOM_LEFT,
                Position.BOTTOM -> {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                }
                Position.TOP -> {
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                }
                else -> {}
            }

            wrapper.addView(floatingPlacementView, relativeLayoutParams)
            wrapper.placementLabel = floatingPlacementView.logic.who

            // Reserves room for the close button only when the button and the floating view sit on
            // the same vertical edge. The space is the button size plus the scaled player margin
            // on both sides. Example: a 72 px button with a 24 px margin reserves 120 px.
            if (objFloating != null && objFloating.closeBtn) {
                val sdkConfig = sdkConfigProvider.config.value

                val closeButtonSize = tag.getCloseButtonSize(sdkConfig, displayData)
                val extraSpacePaddingFromPlayer = displayData.getScaled(sdkConfig.floatingCloseButtonMarginFromPlayer)
                val extraSpace = closeButtonSize + (extraSpacePaddingFromPlayer) * 2

                if (isTop(floating.position) && isTop(tag.closeButtonPosition)) {
                    floatingPlacementView.addExtraSpaceOnTop(extraSpace)
                } else if (isBottom(floating.position) && isBottom(tag.closeButtonPosition)) {
                    floatingPlacementView.addExtraSpaceOnBottom(extraSpace)
                }
            }

            // The tag is attached before the wrapper enters the scope; bringToFront then raises
            // the player above other children of the wrapper.
            floatingPlacementView.attachPlayerTag(tag.tagId.value)
            scope.addView(wrapper, frameLayoutParams)
            log("$TAG-bottomLine", "added floating placement for ${tag.who} because $reason")

            floatingPlacementView.bringToFront()

            // remember floating view
            if (displayedFloatingViews[tag.tagId] == null) {
                displayedFloatingViews[tag.tagId] = mutableMapOf()
            }

            // Without a lifecycle owner no observer is registered, and only tryRemoveFloatingView
            // can take this wrapper away.
            scope.findViewTreeLifecycleOwner()?.apply {
                val observer = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        // On destroy, removes every FloatingPlacementWrapper child of the scope,
                        // not only this one. It then drops this tag's record for the scope and
                        // unregisters itself, so a destroyed scope leaves no stale entry that
                        // would block a later add.
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // clear all floating views
                            val floatingToClean = scope.children.filter { view -> view is FloatingPlacementWrapper }
                            floatingToClean.forEach { view ->
                                val floatingPlacement = (view as? FloatingPlacementWrapper)
                                log(TAG, "onStateChanged: floating scope of floating placement ${floatingPlacement?.placementLabel} was destroyed")
                                scope.removeView(view)
                            }

                            // remove floating from remembered list
                            displayedFloatingViews[tag.tagId]?.remove(scope.getScopeId())

                            // remove observer
                            floatingLifecycleObservers.remove(wrapper)
                            scope.findViewTreeLifecycleOwner()?.lifecycle?.removeObserver(this)
                        }
                    }
                }
                this.lifecycle.addObserver(observer)
                // Stored with its lifecycle so tryRemoveFloatingView can unregister the exact
                // observer when it removes the wrapper.
                floatingLifecycleObservers[wrapper] = this.lifecycle to observer
            }

            // Recorded last; isAlreadyDisplayed checks this record to reject later adds for the
            // same tag and scope.
            displayedFloatingViews[tag.tagId]?.put(scope.getScopeId(), wrapper)
        }
    }

    /**
     * Playing alone is not enough; a scope the user closed never gets a floating view again.
     */
    private fun canFloat(playingState: AdPlayerPlayingState, floatingScope: ViewGroup) =
        playingState.isPlaying && !wasClosed(floatingScope)

    /**
     * Grows the margin set by the RelativeLayout params in addFloatingView; reassigning
     * layoutParams makes the view request a new layout.
     */
    private fun FloatingPlacementView.addExtraSpaceOnBottom(extraSpace: Int) {
        val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
        layoutParams.bottomMargin += extraSpace
        this.layoutParams = layoutParams
    }

    private fun FloatingPlacementView.addExtraSpaceOnTop(extraSpace: Int) {
        val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin += extraSpace
        this.layoutParams = layoutParams
    }

    /**
     * Formats the nested map for logs as tag id, then scope id with the wrapper's placement label.
     */
    private fun displayedFloatingViewsAsString() =
        displayedFloatingViews.map { outerMapEntry ->
            "[TagId(${outerMapEntry.key}):${
            outerMapEntry.value.map { innerMapEntry ->
                "[ScopeId(${innerMapEntry.key}):${innerMapEntry.value.placementLabel}]"
            }
        }]"
        }

    /**
     * False when the tag has no map at all, not only when the scope id is absent.
     */
    private fun isAlreadyDisplayed(tagId: TagId, scopeId: Int) =
        displayedFloatingViews[tagId]?.containsKey(scopeId) ?: false

    /**
     * Handles only Inread placements. When the placement's scope id from before a configuration
     * change was closed, the new scope id is marked closed too, so recreating views does not bring
     * back a dismissed floating player. That step runs before the playing and visibility checks,
     * so it also applies while paused.
     */
    private fun observePlacementOfPlayingTag(
        tag: PlayerTag,
        floatingConfig: PlayerConfigFloating
    ) {
        this.playingTagPlacementObserving?.cancel()
        this.playingTagPlacementObserving = coroutineScope.launch {
            tag.attachedToPlacement.collectLatest { placement ->
                log(TAG, "observePlacementOfPlayingTag: attachedPlacement = $placement")
                if (placement == null) return@collectLatest
                if (placement.type !is PlacementType.Inread) return@collectLatest

                placement.floatingScopeIdBeforeConfigChange?.let { floatingScopeIdBeforeConfigChange ->
                    if (floatingClosed.contains(floatingScopeIdBeforeConfigChange)) {
                        placement.floatingScope.value?.let { floatingScope ->
                            log(
                                TAG,
                                "observePlacementOfPlayingTag: detected new instance of previously closed floating placement"
                            )
                            floatingClosed.add(floatingScope.getScopeId())
                        }
                    }
                }

                // A view is added only if the tag is playing, the new placement is visible and it
                // has a floating scope.
                if (!tag.playingState.value.isPlaying) return@collectLatest
                if (!placement.placementVisible) return@collectLatest
                val scope = placement.floatingScope.value ?: return@collectLatest
                placementsProvider.getPlacementView(placement.placementId)?.let { parentPlacementView ->
                    log(TAG, "observePlacementOfPlayingTag: playing tag attached to another placement")
                    addFloatingView(
                        parentPlacement = parentPlacementView,
                        tag = tag,
                        scope = scope,
                        floating = floatingConfig,
                        reason = "changed placement (${tag.who})"
                    )
                }
            }
        }
    }

    /**
     * Does nothing unless a wrapper is recorded for this tag and scope. Otherwise it detaches the
     * view and its lifecycle observer, deletes the record, and drops the tag's map once it is
     * empty.
     */
    @MainThread
    private fun tryRemoveFloatingView(
        tagId: TagId,
        scope: ViewGroup,
        reason: String
    ) {
        log(
            TAG,
            "tryRemoveFloatingView() called with: tagId = $tagId, scope = ${scope.getScopeId()}, reason = $reason, " +
                    "displayedFloatingViews = ${displayedFloatingViewsAsString()}"
        )
        val floatingPlacementView = displayedFloatingViews[tagId]?.get(scope.getScopeId())
        if (floatingPlacementView != null) {
            log(TAG, "tryRemoveFloatingView($reason): removing floating placement (${scope.getScopeId()})")
            scope.removeView(floatingPlacementView)
            floatingLifecycleObservers.remove(floatingPlacementView)?.let { (lifecycle, observer) ->
                lifecycle.removeObserver(observer)
            }
            log("$TAG-bottomLine", "removed floating placement for ${floatingPlacementView.placementLabel} because $reason")
            displayedFloatingViews[tagId]?.remove(scope.getScopeId())

            if (displayedFloatingViews[tagId]?.isEmpty() == true) {
                displayedFloatingViews.remove(tagId)
            }
        }
    }

    /**
     * The scope id is added to floatingClosed before the removal is posted, so collectors checking
     * canFloat in between already treat it as closed. The analytics event carries the local tag,
     * which is null when none is known.
     */
    override fun onCloseClicked(tagId: TagId, scope: ViewGroup) {
        log(
            TAG,
            "onCloseClicked() called with: " +
                    "tagId = $tagId, scope = ${scope.getScopeId()}, ${displayedFloatingViewsAsString()}"
        )
        floatingClosed.add(scope.getScopeId())
        scope.post {
            tryRemoveFloatingView(tagId, scope, "closeButtonClick")
        }
        analytics.onAnalyticsEvent(
            AnalyticsEvent.UserInteraction(
                "close-floating",
                tagsProvider.localTags.value[tagId]
            )
        )
    }

    /**
     * Logs the addFloatingView message even when canFloat is the caller.
     */
    private fun wasClosed(floatingScope: ViewGroup): Boolean{
        if (floatingClosed.contains(floatingScope.getScopeId())) {
            log(TAG, "addFloatingView: already closed")
            return true
        }
        return false
    }
}
