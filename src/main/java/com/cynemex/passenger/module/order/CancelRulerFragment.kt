/*
 * Fragment that shows the cancellation rules. onCreateView inflates the layout and then calls
 * initViews, which wires the header: it sets the title "取消规则", the back icon and status bar
 * padding, and makes back close the host activity.
 */
package com.cynemex.passenger.module.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cynemex.base.BaseFragment
import com.cynemex.base.utils.ViewUtils
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

class CancelRulerFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery, not here.
        val view = inflater.inflate(R.layout.activity_cansel_ruler_fragment,container,false)
        initViews(view)
        return view
    }

    /**
     * Stays null until onCreateView runs initViews. It is found inside the inflated view, not the
     * activity.
     */
    var headerView : HeaderView? = null

    fun initViews(view: View) {
        headerView = view.findViewById(R.id.headerView)
        ViewUtils.applyStatusBarPadding(headerView,false)
        headerView?.setTitle("取消规则")
        headerView?.setLeftImage(R.drawable.nav_icon_back)
        headerView?.setListener(object : HeaderView.HeaderListener{
            override fun onLeftClick() {
                // Ends the whole host activity rather than popping this fragment. If the fragment
                // is detached, activity is null and the tap does nothing.
                activity?.finish()
            }

            override fun onRightClick() {
            }

        })
    }
}
