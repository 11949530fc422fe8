/*
 * Booking screen with start place, end place and booking time text views, each opening a picker
 * screen when tapped. The host fills them in through the setters and showBookTime. The end-place
 * picker is refused until a time has been chosen.
 */
package com.cynemex.passenger.module.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.driver.location.TimeUtils
import com.cynemex.base.BaseLazyFragment
import com.cynemex.base.utils.ToastUtil
import com.cynemex.passenger.module.time.SelectStartTimeAty
import com.cynemex.passengercommon.data.entity.AddressType
import com.cynemex.passengercommon.module.addr.AddressAty
import szaz.taxi.passenger.R

class BookFragment : BaseLazyFragment() {
    var startPlace: TextView? = null
    var endPlace: TextView? = null
    var bookTime: TextView? = null

    /**
     * Views are bound from contentView only when the lazy base calls initData. Until then the
     * fields stay null and the setters and getBookTimeText do nothing or return null.
     */
    override fun initData(p0: Bundle?) {
        bindViews(contentView)
    }

    fun getBookTimeText() = bookTime?.text?.toString()
    fun setEndPlaceText(text: String?) {
        endPlace?.text = text
    }

    fun setStartPlaceText(text: String?) {
        startPlace?.text = text
    }

    fun bindViews(view: View) {
        startPlace = view.findViewById(R.id.start_place)
        endPlace = view.findViewById(R.id.end_place)
        bookTime = view.findViewById(R.id.book_time)
        startPlace?.setOnClickListener {
            AddressAty.start(activity, AddressType.StartAddr)
        }
        endPlace?.setOnClickListener {
            // The field keeps the text 选择时间 until showBookTime overwrites it with a formatted
            // date, so this comparison is how the fragment tells that no time is set yet.
            if (getBookTimeText() == "选择时间") {
                ToastUtil.getInstance().showShort("请先选择时间")
            } else {
                AddressAty.start(activity, AddressType.EndAddr)
            }
        }
        bookTime?.setOnClickListener { SelectStartTimeAty.start(activity, 0L, true) }
    }

    fun showBookTime(time: Long) {
        bookTime?.text = TimeUtils.formatDateTime(time)
    }

    override fun getLayoutId(): Int = R.layout.fragment_book
}
