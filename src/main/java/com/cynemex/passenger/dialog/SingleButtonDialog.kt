/*
 * Wraps a layout in BasePopWindow and exposes its comfirm_btn TextView, found in initViews,
 * through fadeOutStep; initData adds no behaviour, so callers attach the actions.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow

class SingleButtonDialog (activity: Activity?, res: Int) : BasePopWindow(activity, res) {
    var confirmBtn: TextView? = null
    override fun initViews(view: View?) {
        confirmBtn = view?.findViewById(szaz.taxi.passenger.R.id.comfirm_btn)
    }

    override fun initData() {
    }

    fun fadeOutStep() = confirmBtn

}
