/*
 * Shows a static screen titled "隐私号码保护", loaded from activity_phone. The header's back button
 * finishes the activity, and the companion start method launches it.
 */
package com.cynemex.passenger.module.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynemex.base.BaseAty
import com.cynemex.passengercommon.view.HeaderView
import kotlinx.android.synthetic.main.activity_phone.*
import szaz.taxi.passenger.R

/**
 * 隐藏号码保护
 *
 */
class PhoneActivity : BaseAty() {
    /**
     * Empty override, so no extra font-scale setup happens here.
     */
    override fun initFontScale() {
    }

    /**
     * headerView comes from the activity_phone layout, so this runs only after setContentView.
     * Right clicks do nothing.
     */
    fun initHeader(){
        headerView.setTitle("隐私号码保护")
        headerView.setLeftImage(R.drawable.sel_topleft)
        headerView.setListener(object: HeaderView.HeaderListener{
            override fun onLeftClick() {
                finish()
            }
            override fun onRightClick() {
            }
        })
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone)
        initHeader()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // With a null context the call is skipped and nothing starts.
            context?.startActivity(Intent(context, PhoneActivity::class.java))
        }
    }

}
