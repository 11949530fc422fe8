/*
 * Shows a static information screen titled "实时位置保护", loaded from activity_address. The header's
 * back button closes it, and the companion start method opens it from any context.
 */
package com.cynemex.passenger.module.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynemex.base.BaseAty
import com.cynemex.passengercommon.view.HeaderView
import kotlinx.android.synthetic.main.activity_address.*
import szaz.taxi.passenger.R

/**
 * 实时位置保护
 *
 */
class AddressActivity : BaseAty() {
    /**
     * Left empty, so this screen adds no font-scale handling of its own.
     */
    override fun initFontScale() {
    }

    /**
     * Needs the content view to be set first, because headerView is resolved from the
     * activity_address layout. The right-hand header action is ignored.
     */
    fun initHeader(){
        headerView.setTitle("实时位置保护")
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
        setContentView(R.layout.activity_address)
        initHeader()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context is skipped silently, and nothing is launched.
            context?.startActivity(Intent(context, AddressActivity::class.java))
        }
    }

}
