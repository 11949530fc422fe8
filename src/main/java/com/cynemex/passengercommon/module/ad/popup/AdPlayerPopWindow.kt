/*
 * Shows a popup holding a single play image: initViews finds it in the inflated layout and
 * initData attaches a click handler to it.
 */
package com.cynemex.passengercommon.module.ad.popup

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

/**
 * @desc:播发开始的弹窗页面。
 */
class AdPlayerPopWindow(context: Activity, layoutId: Int, dismissOnTouch: Boolean) : BasePopWindow(context, layoutId, dismissOnTouch) {
    /**
     * Attaches nothing if initViews has not yet set playerView.
     */
    override fun initData() {
        playerView?.setOnClickListener { onPlayerClick(it) }
    }

    private fun onPlayerClick(v: View) {

    }

    override fun initViews(view: View?) {
        playerView = view?.findViewById<ImageView>(R.id.player)
    }

    var playerView: ImageView? = null
}
