/*
 * A placement view that floats inside a given scope. It takes the floating priority and a fixed
 * view id when it is built. When a player view is added and the tag's floating config asks for a
 * close button, it builds a close button inside the parent RelativeLayout, positioned against this
 * view. It shows that button on add and hides it on detach. A click on the button goes to
 * FloatingManager with the tag id and the scope.
 */
package com.syritia.adplayer.placements

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.syritia.adplayer.R
import com.syritia.adplayer.player.PlayerWrapper
import com.syritia.adplayer.tags.PlayerTag
import com.syritia.adplayer.web.config.PlayerConfigCloseStyle
import com.syritia.adplayermp.PlacementId
import com.syritia.adplayermp.web.config.Position
import com.syritia.adplayermp.config.SdkConfigProvider
import com.syritia.adplayermp.di.di
import com.syritia.adplayermp.di.lock
import com.syritia.adplayermp.platform.log
import com.syritia.adplayermp.utils.DeviceInformationResolver
import com.syritia.adplayermp.utils.DisplayData
import kotlin.concurrent.withLock

@SuppressLint("ViewConstructor")
open class FloatingPlacementView(
  private val parentFloatingScope : ViewGroup,
  placementId: PlacementId,
  allowFloatingAbove: Boolean,
  type: FloatingType = FloatingType.REGULAR,
) : AdPlayerPlacementView(parentFloatingScope.context, null, 0, type = PlacementType.Floating(type), customId = placementId) {
  private val TAG = FloatingPlacementView::class.simpleName.toString()


  /**
   * Each delegate is got from di.inject while holding the shared lock, and floatingManager
   * receives the close clicks.
   */
  private val floatingManager by lock.lock.withLock { di.inject(FloatingManager::class) }
  private val sdkConfigProvider by lock.lock.withLock { di.inject(SdkConfigProvider::class) }
  private val deviceInformationResolver by lock.lock.withLock { di.inject(DeviceInformationResolver::class) }


  init {
    log(TAG, "null() called")
    setPriorityInternal(PlayerPlacement.FLOATING_PRIORITY)
    // Every instance gets this same id, and the close button's alignment rules name it.
    id = R.id.ad_player_floating_placement_id
    logic.allowFloatingAbove = allowFloatingAbove
  }

  /**
   * Wraps the image in a larger FrameLayout hit box, which starts GONE. addPlayerView makes it
   * visible once it is in the layout.
   */
  private fun addCloseButton(
    layout: RelativeLayout,
    tag: PlayerTag,
    data: DisplayData,
  ) {
    val cfg = sdkConfigProvider.config.value
    val context = layout.context
    val closeButtonSize = tag.getCloseButtonSize(cfg, data)
    val closeButtonImage = ImageView(context)
    closeButtonImage.setImageDrawable(
      ResourcesCompat.getDrawable(
        context.resources,
        R.drawable.ic_close_white_on_black,
        context.theme
      )
    )

    // Example: a 40 px button with 20 px of scaled extra area gives a 60 px square hit box.
    val closeHitBoxSize = closeButtonSize + data.getScaled(cfg.floatingCloseButtonExtraArea)
    val objCloseStyle = tag.playerConfig.objCloseStyle

    // The margin is negative, so the hit box is pushed past the edge it aligns to. With a scaled
    // margin of 8, a 40 px button and a 60 px hit box, the margin is -8 - 20 - 30 = -58, so a
    // top-aligned box sits 58 px above the player and overlaps it by 2 px.
    val playerMargin =
      -data.getScaled(cfg.floatingCloseButtonMarginFromPlayer) - (closeButtonSize / 2) - (closeHitBoxSize / 2)

    val closeHitBoxLp = RelativeLayout.LayoutParams(closeHitBoxSize, closeHitBoxSize)
    log(TAG, "addCloseButton: button size is $closeButtonSize, hitBoxSize=$closeHitBoxSize, position ${tag.playerConfig.objCloseStyle?.position}")

    val closeButton = FrameLayout(context)
    closeButton.id = R.id.ad_player_floating_close_button_id
    closeButton.visibility = View.GONE
    val closeButtonLp = FrameLayout.LayoutParams(closeButtonSize, closeButtonSize)
    closeButtonLp.gravity = Gravity.CENTER
    closeButton.addView(closeButtonImage, closeButtonLp)
    closeButton.setBackgroundColor(Color.TRANSPARENT)
    // Below API 17 no alignment rules or margins are set on the hit box.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      setCloseButtonPosition(tag.closeButtonPosition, closeHitBoxLp, objCloseStyle, playerMargin, id)
    closeButton.setOnClickListener {
      floatingManager.onCloseClicked(tag.tagId, parentFloatingScope)
    }
    // The image takes no clicks or focus, so taps reach the FrameLayout's listener.
    closeButtonImage.isClickable = false
    closeButtonImage.isFocusable = false
    layout.addView(closeButton, closeHitBoxLp)
  }

  /**
   * Corner positions align two edges, with the style's left or right value as the side margin (0
   * when style is null). TOP and BOTTOM add only a vertical rule. Right-side rules use
   * rightAlignId, and the other rules use this view's id.
   */
  open fun setCloseButtonPosition(
    closeButtonPosition: Position,
    lp: RelativeLayout.LayoutParams,
    style: PlayerConfigCloseStyle?,
    playerMargin: Int,
    rightAlignId: Int,
  ) {
    log(TAG, "setCloseButtonPosition() called with: closeButtonPosition = $closeButtonPosition, lp = $lp, closeButtonStyle = $style, playerMargin = $playerMargin, rightAlignId = $rightAlignId")
    when(closeButtonPosition) {
      Position.TOP_LEFT -> {
        lp.addRule(RelativeLayout.ALIGN_TOP, id)
        lp.setMargins(style?.left?:0, playerMargin, 0, 0)
        lp.addRule(RelativeLayout.ALIGN_LEFT, id)
      }
      Position.BOTTOM_RIGHT -> {
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, id)
        lp.setMargins(0, 0, style?.right?:0, playerMargin)
        lp.addRule(RelativeLayout.ALIGN_RIGHT, rightAlignId)
      }
      Position.TOP_RIGHT -> {
        lp.addRule(RelativeLayout.ALIGN_TOP, id)
        lp.setMargins(0, playerMargin, style?.right?:0, 0)
        lp.addRule(RelativeLayout.ALIGN_RIGHT, rightAlignId)
      }
      Position.BOTTOM_LEFT -> {
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, id)
        lp.setMargins(style?.left?:0, 0, 0, playerMargin)
        lp.addRule(RelativeLayout.ALIGN_LEFT, id)
      }
      Position.TOP -> {
        lp.addRule(RelativeLayout.ALIGN_TOP, id)
        lp.setMargins(0, playerMargin, 0, 0)
      }
      Position.BOTTOM -> {
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, id)
        lp.setMargins(0, 0, 0, playerMargin)
      }
    }
  }

  /**
   * When the parent is not a RelativeLayout this is null, and the close button is then neither
   * added nor shown or hidden.
   */
  val parentContainer: RelativeLayout?
    get() = parent as? RelativeLayout

  override fun addPlayerView(player: PlayerWrapper) {
    super.addPlayerView(player)
    log(TAG, "addPlayerView() called with: player = $player")
    // A button is built only when the tag's floating config has closeBtn set to true.
    logic.playerTag?.let {
      if (it.playerConfig.objFloating?.closeBtn == true)
        parentContainer?.let { container ->
          addCloseButton(container, it, deviceInformationResolver.displayData)
        }
    }
    // The lookup uses the shared close-button id, so it finds a button already in the container as
    // well as one just added.
    parentContainer?.findViewById<View>(R.id.ad_player_floating_close_button_id)?.visibility =
      View.VISIBLE
  }

  override fun onPlayerDetached(player: PlayerWrapper) {
    log(TAG, "onPlayerDetached() called")
    super.onPlayerDetached(player)
    // The button is hidden, not removed, so it stays in the container for a later addPlayerView.
    parentContainer?.findViewById<View>(R.id.ad_player_floating_close_button_id)?.visibility =
      View.GONE
  }
}
