/*
 * Shows a popup offering a ride voucher: initViews finds the play, close and note views in the
 * inflated layout, and initData wires their clicks. showCoupon writes the voucher amount into the
 * note with that amount highlighted. The play button calls the caller-supplied playerListener and
 * then dismisses, while the close button only dismisses.
 */
package com.cynemex.passengercommon.module.ad.popup

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

/**
 * @desc:领取代金券的弹窗页面。
 */
open class AdCouponPopWindow(context: Activity, layoutId: Int, dismissOnTouch: Boolean) : BasePopWindow(context, layoutId, dismissOnTouch) {
    /**
     * Relies on initViews having filled the view fields; while they are still null the safe calls
     * attach no listener.
     */
    override fun initData() {
        closeView?.setOnClickListener { onCloseClick(it) }
        playerView?.setOnClickListener { onPlayerClick(it) }
    }

    private fun onPlayerClick(v: View) {
        // With no playerListener set, tapping play does nothing and the popup stays open.
        if (playerListener != null) {
            playerListener?.onClick(playerView)
            dismiss()
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    override fun initViews(view: View?) {
        playerView = view?.findViewById<ImageView>(R.id.player)
        closeView = view?.findViewById<ImageView>(R.id.close)
        noteView = view?.findViewById<TextView>(R.id.note)

    }

    fun showCoupon(amount: Double?) {
        var text = "获得一张 " + amount + "元 乘车\n代金券"
        val builder = SpannableString(text)
        val absoluteSizeSpan = AbsoluteSizeSpan(65)
        val color = activity?.resources!!.getColor(com.cynemex.base.R.color.clr_FFE53939)
        val colorSpan = ForegroundColorSpan(color)
        // For amount 5.0 the amount text is "5.0" (3 chars), so both spans run from index 4 up to
        // 8 exclusive, ending just before 元; a null amount is both written and measured as "null".
        builder.setSpan(colorSpan, 4, amount.toString().length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(absoluteSizeSpan, 4, amount.toString().length + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        noteView?.setText(builder)
    }

    var playerView: ImageView? = null
    var closeView: ImageView? = null
    var noteView: TextView? = null
    var playerListener: View.OnClickListener? = null
}
