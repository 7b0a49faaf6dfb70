/*
 * A smooth scroller that brings the target view's top, including its top margin, to the layout
 * manager's top padding. calculateDyToMakeVisible returns 0 when the layout manager cannot scroll
 * vertically.
 */
package com.obrebex.stack_card_layout_manager

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class CustomScrolling(context: Context) : LinearSmoothScroller(context) {
    override fun calculateDyToMakeVisible(view: View, snapPreference: Int):Int {
        // Throws if the scroller has no layout manager attached.
        val layoutManager = layoutManager!!
        if (!layoutManager.canScrollVertically()) {
            return 0
        }

        val params = view.layoutParams as RecyclerView.LayoutParams
        var distanceToTop = layoutManager.getDecoratedTop(view) - params.topMargin
        var distanceToBottom = layoutManager.getDecoratedBottom(view) + params.bottomMargin
        // Example: with a decorated top of 300, a top margin of 0, padding of 20 and
        // snap-to-start, dy is 20 - 300 = -280.
        var top = layoutManager.paddingTop

        // Fit the view into a box of its own height starting at the top padding
        return calculateDtToFit(
                distanceToTop,
                distanceToBottom,
                top,
                top + (distanceToBottom - distanceToTop),
                snapPreference
        )
    }
}
