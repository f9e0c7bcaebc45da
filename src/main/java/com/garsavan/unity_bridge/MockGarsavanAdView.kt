/*
 * Shows a green strip of HEIGHT_PX units with a TextView that fills its width. loadAd writes a
 * random digit into the text, and destroy only replaces that text, leaving the view attached.
 */
package com.garsavan.unity_bridge

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.TextView
import kotlin.random.Random

/** Stand-in ad view that shows a [TextView] in place of a real ad. */
internal class MockGarsavanAdView(context: Context) : FrameLayout(context) {
    private val mockMaxAdView = TextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            toPx(HEIGHT_PX),
        )
        textSize = 20f
    }

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            toPx(HEIGHT_PX),
        )
        setBackgroundColor(Color.GREEN)
        addView(mockMaxAdView)
    }

    fun loadAd() {
        // nextInt(10) gives a value from 0 to 9.
        mockMaxAdView.text = Random.nextInt(10).toString()
    }

    fun destroy() {
        mockMaxAdView.text = "DESTROYED"
    }

    /**
     * Multiplies by screen density and truncates, so 50 at density 2.625 gives 131 pixels.
     */
    private fun toPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    companion object {
        private const val HEIGHT_PX = 50
        private const val TAG = "MockGarsavanAdView"
    }
}
