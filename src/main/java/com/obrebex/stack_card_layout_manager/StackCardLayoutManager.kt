/*
 * File-private state: a scroll-fixing flag plus optional fling and scroll listeners, all initially
 * unset.
 */
package com.obrebex.stack_card_layout_manager

import androidx.recyclerview.widget.RecyclerView

private var mFixScrolling = false
private var mOnFlingListener: RecyclerView.OnFlingListener? = null
private var mOnScrollListener: RecyclerView.OnScrollListener? = null
