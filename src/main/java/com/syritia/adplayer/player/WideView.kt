package com.syritia.adplayer.player

import android.content.Context
import android.view.View

// A very big view. Used in Horizontal ScrollView so that width of scrollview can't be limited
class WideView(context: Context) : View(context) {
    companion object{
        private const val VERY_BIG_WIDTH= 100000
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width ignores the spec, so the content always measures wider than the scroll view.
        setMeasuredDimension(VERY_BIG_WIDTH, heightMeasureSpec)
    }
}
