package com.cynemex.passengercommon.module.ad.popup

import android.app.Activity
import android.view.View

/**
 * The name the trip screen uses for AdCouponPopWindow, with its setters under the names it calls.
 */
class RewardPopup(context: Activity, layoutId: Int, dismissOnTouch: Boolean) : AdCouponPopWindow(context, layoutId, dismissOnTouch) {
    fun setMoney(money: Double) = showCoupon(money)

    fun setConfirmListener(listener: View.OnClickListener) {
        playerListener = listener
    }
}
