/*
 * Holds the views of a route-sharing popup. initViews looks up two images, a close button, four
 * option layouts and a contact label. initData makes the close button dismiss the popup. Fields
 * stay null until initViews runs, and the other views are left for callers to wire.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

class ShareRouteDialog(activity: Activity?, res: Int, outSide: Boolean) : BasePopWindow(activity, res, outSide) {
    var shareRouteIv: ImageView? = null
    var closeBtn: TextView? = null
    var contactLayout: View? = null
    var voiceLayout: View? = null
    var phoneLayout: View? = null
    var locationLayout: View? = null
    var policeNumberIv: ImageView? = null
    var contactTv: TextView? = null
    override fun initData() {
        // closeBtn must already be assigned here; if initData ran before initViews, the ?. call
        // would do nothing and the button would not close the popup.
        closeBtn?.setOnClickListener{dismiss()}
    }

    override fun initViews(view: View?) {
        policeNumberIv = view?.findViewById(R.id.ploice_number)
        shareRouteIv= view?.findViewById(R.id.share_route)
        closeBtn= view?.findViewById(R.id.close_btn)
        contactLayout= view?.findViewById(R.id.contact_layout)
        voiceLayout= view?.findViewById(R.id.voice_layout)
        phoneLayout= view?.findViewById(R.id.phone_layout)
        locationLayout= view?.findViewById(R.id.location_layout)
        contactTv= view?.findViewById(R.id.contact_tv)
    }
}
