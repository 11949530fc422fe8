/*
 * Booking screen without a time field: it binds start and end place views, and each opens the
 * address picker with an extra argument 1. The setters let the host show the chosen addresses, but
 * they do nothing until initData has bound the views.
 */
package com.cynemex.passenger.module.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cynemex.base.BaseLazyFragment
import com.cynemex.passengercommon.data.entity.AddressType
import com.cynemex.passengercommon.module.addr.AddressAty
import szaz.taxi.passenger.R

class NowFragment : BaseLazyFragment() {
    var startPlace: TextView? = null
    var endPlace: TextView? = null

    override fun initData(p0: Bundle?) {
        bindViews(contentView)
    }

    fun setEndPlaceText(text: String?) {
        endPlace?.text = text
    }

    fun setStartPlaceText(text: String?) {
        startPlace?.text = text
    }

    fun bindViews(view: View) {
        startPlace = view.findViewById(R.id.start_place)
        endPlace = view.findViewById(R.id.end_place)
        startPlace?.setOnClickListener {
            AddressAty.start(activity, AddressType.StartAddr, 1)
        }
        endPlace?.setOnClickListener {
            AddressAty.start(activity, AddressType.EndAddr, 1)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_now
}
