/*
 * Shows a static screen titled "行程录音保护", loaded from activity_voice. Back in the header finishes
 * the activity, and the companion start method opens it.
 */
package com.cynemex.passenger.module.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynemex.base.BaseAty
import com.cynemex.passengercommon.view.HeaderView
import kotlinx.android.synthetic.main.activity_voice.*
import szaz.taxi.passenger.R

/**
 * 行程录音
 *
 */
class VoiceActivity : BaseAty() {
    /**
     * Kept empty, so this screen adds no font-scale handling of its own.
     */
    override fun initFontScale() {
    }

    /**
     * Depends on activity_voice already being the content view, since headerView is looked up
     * there. The right-side action is unused.
     */
    fun initHeader(){
        headerView.setTitle("行程录音保护")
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
        setContentView(R.layout.activity_voice)
        initHeader()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // Does nothing when the context is null.
            context?.startActivity(Intent(context, VoiceActivity::class.java))
        }
    }

}
