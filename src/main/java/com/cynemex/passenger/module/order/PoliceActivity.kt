/*
 * Emergency screen that shows the current address, a 110 call button and the first emergency
 * contact. Every onResume sends a GET tagged "emergencycontact". callPolice dials, and when an
 * order id was passed in it also POSTs a help request tagged "passengerSeekHelp". Both replies
 * come back through onSuccess, which branches on the request tag. Any failure is shown as a toast.
 */
package com.cynemex.passenger.module.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynemex.base.BaseAty
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.AlertDialogHelper
import com.cynemex.base.utils.AMapLocationUtils
import com.cynemex.base.utils.CallUtils
import com.cynemex.passenger.module.contacts.ContactActivity
import com.cynemex.passenger.session.PassengerManager
import com.cynemex.passengercommon.data.entity.ContactMode
import com.cynemex.passengercommon.view.HeaderView
import app.config.ApiUrls
import kotlinx.android.synthetic.main.activity_police.*
import szaz.taxi.passenger.R

/**
 * 报警
 *
 */
class PoliceActivity : BaseAty() {
    override fun initFontScale() {
    }

    /**
     * Filled from the "orderId" extra in initViews. When it is null or empty, callPolice asks for
     * confirmation before dialling.
     */
    var orderId:String? = null

    /**
     * Sends the passenger's mobile number with type "1". The "emergencycontact" tag must match the
     * branch in onSuccess, or the reply is ignored.
     */
    fun loadEmergencyContacts(){
        val params = HashMap<String, String>()

        val mobile = PassengerManager.getInstance().getPassenger().getMobile()
        params.put("passengerMobile", mobile)
        params.put("type", "1")
        sendRequest("emergencycontact", ApiUrls.emergencyContactUrl(),
                HttpMethod.GET, ContactMode::class.java, params)
    }

    fun initViews(){
        // Stays null if start was given no order id.
        orderId = intent.getStringExtra("orderId")
        headerView.setTitle("110报警")
        headerView.setLeftImage(R.drawable.sel_topleft)
        headerView.setListener(object: HeaderView.HeaderListener{
            override fun onLeftClick() {
                finish()
            }
            override fun onRightClick() {
            }
        })
        call_110?.setOnClickListener {
            callPolice()
        }
        // Read once at creation, so the shown address does not update while the screen stays open.
        currentAddr?.setText(AMapLocationUtils.getInstance().address)
    }

    /**
     * 拨打110报警，有订单时同时发送求助请求
     * */
    fun callPolice() {
        val order = orderId
        // With no trip, a dialog asks first. Only its second button dials, and the first button
        // just closes the dialog.
        if(order.isNullOrEmpty()){
            AlertDialogHelper.showDoubleButtonDialog(this, "", "您当前还未乘车出行, 是否拨打110报警",
                    "取消", "继续拨打110", {
                        AlertDialogHelper.dismissCurrentDialog()
                    }, {
                        CallUtils.callPhone(this, "110")
                        AlertDialogHelper.dismissCurrentDialog()
                    }
            )
        }else {
            // With an order, the call starts at once with no confirmation, and the help request is
            // sent right after.
            CallUtils.callPhone(this, "110")
            val params = HashMap<String, String>()
            params.put("orderId", orderId!!)

            val mobile = PassengerManager.getInstance().getPassenger().getMobile()
            params.put("passengerMobile", mobile)

            // Sends the location helper's cached address text as of the tap, which may differ from
            // the text shown at creation.
            val address = AMapLocationUtils.getInstance().address
            params.put("position", address)
            params.put("type", "1")
            sendRequest("passengerSeekHelp", ApiUrls.passengerSeekHelpUrl(),
                    HttpMethod.POST, BaseResponse::class.java, params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_police)
        initViews()
    }

    /**
     * Runs on each resume, so coming back from ContactActivity after adding a contact checks again
     * and updates tvName.
     */
    override fun onResume() {
        super.onResume()
        loadEmergencyContacts()
    }

    override fun onSuccess(response: BaseResponse?, config: RequestConfig?) {
        super.onSuccess(response, config)
        // The branches match the tags passed to sendRequest. A successful help request changes
        // nothing on screen.
        when(response?.requestTag){
            "passengerSeekHelp"->{

            }
            "emergencycontact"->{
                // This cast holds only because the "emergencycontact" request was sent with
                // ContactMode as its response class.
                val response = (response as ContactMode)
                //是否已经设置过紧急联系人
                if(response.getData() == null || response.getData().isEmpty()){
                    AlertDialogHelper.showDoubleButtonDialog(this, "提示", "您还没有设置紧急联系人,建议你先去设置？",
                            "设置", "取消", {
                                ContactActivity.startActivity(this)
                                AlertDialogHelper.dismissCurrentDialog()
                            }, {
                                AlertDialogHelper.dismissCurrentDialog()
                            }
                    )
                }else{
                    // Only the first contact is named. For example, with contacts [A, B] the text
                    // reads "通知紧急联系人 A".
                    tvName?.setText("通知紧急联系人 ${response.getData()[0].getContacts()}")
                }
            }
        }
    }

    override fun onFailure(response: BaseResponse?, config: RequestConfig?) {
        super.onFailure(response, config)
        // Shows the server's message for either request. If the message is null, that null is
        // passed on as is.
        showToastMessage(response?.message)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?,orderId:String?) {
            // A null context ends here. A null orderId is still put into the intent and later
            // reads back as null.
            if (context == null) return
            val intent=Intent(context, PoliceActivity::class.java)
            intent.putExtra("orderId",orderId)
            context.startActivity(intent)
        }
    }

}
