/*
 * Shows a wheel picker with two fixed choices, male and female, and reports the chosen label to a
 * listener the caller supplies. initViews fills the wheel from the items array, and initData
 * tracks the wheel position in selectedIndex and wires the buttons. A confirm click puts
 * items[selectedIndex] on the view's tag before calling the listener.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import com.cynemex.passengercommon.wheel.hh.OnWheelChangedListener
import com.cynemex.passengercommon.wheel.hh.WheelView
import app.state.wheel.widget.adapters.WheelArrayAdapter
import szaz.taxi.passenger.R

class GenderDialog(activity: Activity?, layoutResID: Int, outSide: Boolean) :
    BasePopWindow(activity, layoutResID, outSide) {
    private var wheel: WheelView? = null
    private var items: Array<String>? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    /**
     * Starts at 0, so confirming without scrolling yields the first item. For example, after
     * scrolling to position 1 the tag becomes 女.
     */
    var selectedIndex = 0
    private var confirmListener: View.OnClickListener? = null

    // The chosen item is handed to the listener as the clicked view's tag
    private fun onConfirmClick(view: View) {
        // With no confirm listener set, the click does nothing and the popup stays open.
        if (confirmListener != null) {
            view.tag = items!![selectedIndex]
            confirmListener?.onClick(view)
            dismiss()
        }
    }

    /**
     * Cancel closes the popup without calling the confirm listener.
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    fun setConfirmListener(confirmListener: View.OnClickListener?) {
        this.confirmListener = confirmListener
    }

    fun setItems(items: Array<String>?) {
        this.items = items
    }

    override fun initViews(layoutView: View?) {
        // Overwrites any array passed to setItems earlier. A later setItems changes only the value
        // put on the tag, not what the wheel's adapter shows.
        items = arrayOf("男", "女")
        wheel = layoutView?.findViewById(R.id.wheelItem1)
        confirmButton = layoutView?.findViewById(R.id.tvConfirm)
        cancelButton = layoutView?.findViewById(R.id.tvCancel)
        wheel?.setVisibleItems(5)
        wheel?.setViewAdapter(WheelArrayAdapter(activity, items))
    }

    fun setWheel(wheel: WheelView?) {
        this.wheel = wheel
    }

    fun setConfirmButton(confirmButton: TextView?) {
        this.confirmButton = confirmButton
    }

    fun setCancelButton(cancelButton: TextView?) {
        this.cancelButton = cancelButton
    }

    override fun initData() {
        wheel?.addChangingListener(object : OnWheelChangedListener {
            override fun onWheelChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {
                selectedIndex = newValue
            }
        })
        confirmButton?.setOnClickListener { view -> onConfirmClick(view) }
        cancelButton?.setOnClickListener { view -> onCancelClick(view) }
    }

    fun getItems(): Array<String>? {
        return items
    }

    fun getConfirmListener(): View.OnClickListener? {
        return confirmListener
    }

    fun getCancelButton(): TextView? {
        return cancelButton
    }

    fun getConfirmButton(): TextView? {
        return confirmButton
    }

    fun getWheel(): WheelView? {
        return wheel
    }
}
