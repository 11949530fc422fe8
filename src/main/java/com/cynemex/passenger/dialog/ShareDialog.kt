/*
 * Wraps a layout with one share button in a BasePopWindow. initViews finds the button and initData
 * adds no listener, so callers attach their own click handling through getShareButton or
 * fadeOutStep, which return the same view.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

class ShareDialog(activity: Activity?, layoutResID: Int) : BasePopWindow(activity, layoutResID) {

    private var shareButton: TextView? = null
    fun setShareButton(shareButton: TextView?) {
        this.shareButton = shareButton
    }

    override fun initViews(layoutView: View?) {
        shareButton = layoutView?.findViewById(R.id.btn_share)
    }

    override fun initData() {}
    fun fadeOutStep() = shareButton
    fun getShareButton(): TextView? {
        return shareButton
    }
}
