/*
 * Fills a home-screen card with four tappable tiles, each of which opens its own fixed web address
 * in a Custom Tab. initLayout gives the base provider the layout resource to use. bindView looks
 * up the four tile containers and their labels by id, sets each label from a string resource, and
 * attaches a click handler to each container. Every handler passes its hard-coded address to
 * openCustomTab, which launches a default Custom Tab with the provider's context. The container
 * fields are overwritten on each bind, so they hold the tiles of the most recently bound view.
 */
package com.garmebex.`in`.DynamicHome.Provider

import android.net.Uri
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.garmebex.cards.card.CardData
import com.garmebex.`in`.common.DebugLog
import com.garmebex.`in`.mobile.R

class GamezopSdkCardProvider : BaseCardProvider() {

	companion object

	/**
	 * The tile containers from the last bindView call. Each is null until the first bind, or when
	 * findView returns nothing for its id.
	 */
	var playGamesCard: RelativeLayout? = null
	var knowFutureCard: RelativeLayout? = null
	var newsCard: RelativeLayout? = null
	var playQuizCard: RelativeLayout? = null

	override fun initLayout() {
		DebugLog.log("GamezopSdkCardProvider", "onCreated()")
		super.initLayout()
		setLayout(R.layout.gamezop_sdk_card_home)
	}

	override fun bindView(view: View, card: CardData) {
		DebugLog.log("GamezopSdkCardProvider", "render()")
		// The base binding runs before any lookups in the view.
		super.bindView(view, card)

		playGamesCard = findView(view, R.id.cv_play_games, RelativeLayout::class.java)
		knowFutureCard = findView(view, R.id.cv_know_future, RelativeLayout::class.java)
		newsCard = findView(view, R.id.cv_news, RelativeLayout::class.java)
		playQuizCard = findView(view, R.id.cv_play_quiz, RelativeLayout::class.java)

		val title = findView(view, R.id.tv_title_txt, TextView::class.java)
		val playGames = findView(view, R.id.tv_play_game, TextView::class.java)
		val knowFuture = findView(view, R.id.tv_know_future, TextView::class.java)
		val news = findView(view, R.id.tv_news, TextView::class.java)
		val playQuiz = findView(view, R.id.tv_play_quiz, TextView::class.java)

		val playNowGames = findView(view, R.id.tv_play_now_game, TextView::class.java)
		val knowNow = findView(view, R.id.tv_know_future_text, TextView::class.java)
		val readNow = findView(view, R.id.tv_read_now, TextView::class.java)
		val playNowQuiz = findView(view, R.id.tv_play_now_quiz, TextView::class.java)

		// The ?. calls skip any label that findView did not return, so a missing id leaves that
		// text unset instead of throwing.
		title?.setText(R.string.gamezop_title)
		playGames?.setText(R.string.play_games)
		knowFuture?.setText(R.string.know_future)
		news?.setText(R.string.twenty_news)
		playQuiz?.setText(R.string.play_quiz)

		playNowGames?.setText(R.string.play_now)
		knowNow?.setText(R.string.know_now)
		readNow?.setText(R.string.read_now)
		// The same play_now string serves both the games tile and the quiz tile.
		playNowQuiz?.setText(R.string.play_now)

		// The lambda's view parameter shadows the bound view. The handlers ignore it.
		playGamesCard?.setOnClickListener { view -> onPlayGamesClick(view) }
		knowFutureCard?.setOnClickListener { view -> onKnowFutureClick(view) }
		newsCard?.setOnClickListener { view -> onNewsClick(view) }
		playQuizCard?.setOnClickListener { view -> onPlayQuizClick(view) }

	}

	/**
	 * Each handler ignores the clicked view and opens only its own fixed address.
	 */
	private fun onPlayGamesClick(view: View) {
		val webLink = "https://8262.play.gamezop.com/"
		openCustomTab(webLink)
	}

	private fun onKnowFutureClick(view: View) {
		val webLink = "https://8266.read.astrozop.com/"
		openCustomTab(webLink)
	}

	private fun onNewsClick(view: View) {
		val webLink = "https://8265.read.newszop.com/"
		openCustomTab(webLink)
	}

	private fun onPlayQuizClick(view: View) {
		val webLink = "https://8263.play.quizzop.com/"
		openCustomTab(webLink)
	}

	/**
	 * Uses a default CustomTabsIntent with no custom options. Uri.parse does not validate the
	 * string, so a malformed address is only caught when the tab is launched.
	 */
	fun openCustomTab(webLink : String){
		val customTabsIntent = CustomTabsIntent.Builder().build()
		customTabsIntent.launchUrl(getContext(), Uri.parse(webLink))
	}
}
