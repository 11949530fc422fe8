/*
 * Shows a popup whose content TextView is found in initViews and exposed through getTextView and
 * fadeOutStep, which return the same view. initData attaches nothing, so callers set the text
 * themselves.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

class TipDialog(cxt: Activity?, layoutResID: Int) : BasePopWindow(cxt, layoutResID) {
    private var textView: TextView? = null
    fun setTextView(textView: TextView?) {
        this.textView = textView
    }

    override fun initViews(layoutView: View?) {
        textView = layoutView?.findViewById(R.id.tv_content)
    }

    override fun initData() {}
    fun fadeOutStep() = textView
    fun getTextView(): TextView? {
        return textView
    }
}
