/*
 * Shows a two-button confirmation popup built on BasePopWindow. initViews looks up the commit,
 * cancel, title and divider views, and initData wires both buttons to one shared listener. Either
 * click passes the clicked view to that listener and then dismisses the popup, so the caller tells
 * the buttons apart by the view it receives.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

class ConfirmDialog(activity: Activity?, layoutResID: Int) : BasePopWindow(activity, layoutResID) {
    private lateinit var commitButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var titleView: TextView
    private lateinit var dividerLine: View
    /**
     * This is lateinit, so setButtonListener must be called before either button is clicked;
     * otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var buttonListener: View.OnClickListener
    fun setButtonListener(listener: View.OnClickListener) {
        buttonListener = listener
    }

    override fun initViews(layoutView: View) {
        // The !! turns a missing id in the inflated layout into an immediate exception here rather
        // than a later null.
        commitButton = layoutView.findViewById(R.id.commit)!!
        cancelButton = layoutView.findViewById(R.id.cancel)!!
        titleView = layoutView.findViewById(R.id.title)!!
        dividerLine = layoutView.findViewById(R.id.line)!!
    }

    override fun initData() {
        cancelButton.setOnClickListener { view -> onCancelClick(view) }
        commitButton.setOnClickListener { view -> onCommitClick(view) }
    }

    fun getButtonListener(): View.OnClickListener {
        return buttonListener
    }

    fun getCancelButton(): TextView {
        return cancelButton
    }

    fun fadeInStep() = cancelButton

    private fun onCancelClick(view: View) {
        getButtonListener().onClick(view)
        dismiss()
    }

    private fun onCommitClick(view: View) {
        getButtonListener().onClick(view)
        dismiss()
    }

    fun setCommitButton(textView: TextView) {
        commitButton = textView
    }

    fun setCancelButton(textView: TextView) {
        cancelButton = textView
    }

    fun setTitleView(textView: TextView) {
        titleView = textView
    }

    fun setDividerLine(view: View) {
        dividerLine = view
    }

    fun getCommitButton(): TextView {
        return commitButton
    }

    fun getTitleView(): TextView {
        return titleView
    }

    fun getDividerLine(): View {
        return dividerLine
    }
}
