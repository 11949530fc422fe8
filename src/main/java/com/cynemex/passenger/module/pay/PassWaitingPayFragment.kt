/*
 * Waits a few seconds on a countdown, then closes the host screen and opens the rating page for
 * the same order. setupView reads the order, hides the countdown text, starts its animation and
 * posts the first tick one second later. Each tick adds 1000 to elapsedMillis and reposts itself
 * until the limit passes. onDestroyView removes pending ticks so none runs after the view is gone.
 */
package com.cynemex.passenger.module.pay

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cynemex.base.BaseFragment
import com.cynemex.passenger.view.widget.CountdownView
import com.cynemex.passengercommon.data.entity.OrderInfo
import szaz.taxi.passenger.R

class PassWaitingPayFragment : BaseFragment() {
    var order: OrderInfo? = null
    /**
     * A no-argument Handler uses the looper of the thread creating the fragment, so ticks run on
     * that thread.
     */
    val handler = Handler()
    var countdownView: CountdownView? = null
    var elapsedMillis = 0
    // Ticks every second; after five seconds closes this screen and opens the rating page
    val tickRunnable: Runnable = object : Runnable {
        override fun run() {
            elapsedMillis += 1000
            // The first tick gives 1000 and the fifth gives 5000, which is not over the limit. The
            // sixth tick, about six seconds in, gives 6000 and closes.
            if (elapsedMillis > 5 * 1000) {
                cancelAndClose()
                PassEvaluesActivity.start(context, order)
            } else {
                handler.postDelayed(this, 1000.toLong())
            }
        }
    }

    fun pauseCountdown() {
        countdownView?.restartAnimation()
    }

    fun cancelAndClose() {
        countdownView?.stopAnimation()
        handler.removeCallbacks(tickRunnable)
        // Finishes the hosting activity, not just this fragment.
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val aty = inflater.inflate(R.layout.pass_waiting_pay_layout, container, false)
        setupView(aty)
        return aty
    }

    override fun onDestroyView() {
        handler.removeCallbacks(tickRunnable)
        super.onDestroyView()
    }

    fun setupView(aty: View?) {
        // Throws if the arguments lack an "info" order.
        order = arguments?.getSerializable("info") as OrderInfo
        countdownView = aty?.findViewById(R.id.tvCountdown)
        countdownView?.hideTexts()
        pauseCountdown()
        handler.postDelayed(tickRunnable, 1000)
    }
}
