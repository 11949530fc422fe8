/*
 * Wraps a layout resource in a BasePopWindow and exposes its btn_sure TextView, found in
 * initViews, through fadeOutStep so callers can attach actions.
 */
package com.cynemex.base.axb

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import com.cynemex.base.R

class ConfirmDialog(activity: Activity?, res: Int) : BasePopWindow(activity, res) {
    var sureBtn: TextView? = null
    override fun initViews(view: View?) {
        sureBtn = view?.findViewById(R.id.btn_sure)
    }

    override fun initData() {
    }

    fun fadeOutStep() = sureBtn

}
