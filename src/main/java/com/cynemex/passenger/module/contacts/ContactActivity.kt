/*
 * Shows the passenger's emergency contacts in a list and opens the editor screen to add or change
 * one. On create it builds the header, list and add row, then requests the contacts for the
 * signed-in passenger's mobile with type "1". The response fills the adapter and records in app
 * preferences whether any contact exists. When the editor returns RESULT_OK for its request code,
 * the list is requested again, so changes made there show up here.
 */
package com.cynemex.passenger.module.contacts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ApiUrls
import com.cynemex.base.BaseAty
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.AppPrefs
import com.cynemex.passenger.contact.ContactAdapter
import com.cynemex.passenger.session.PassengerManager
import com.cynemex.passengercommon.data.entity.ContactMode
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

class ContactActivity : BaseAty() {

    /**
     * Created in initViews. onSuccess replaces its data with each loaded list, and the click
     * listener reads the clicked entry back from it.
     */
    var adapter: ContactAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_contacts_layout)
        this.initViews()
        // Runs after initViews so the adapter exists before the response arrives. onSuccess writes
        // through adapter?. and would drop the data if the adapter were still null.
        this.loadContacts()
    }

    /**
     * 初始化控件
     */
    fun initViews() {
        findViewById<HeaderView>(R.id.headerView)!!.setTitle("紧急联系人")
        findViewById<HeaderView>(R.id.headerView)!!.setLeftImage(R.drawable.sel_topleft)
        findViewById<HeaderView>(R.id.headerView)!!.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                // ignore
            }
        })

        this.adapter = ContactAdapter(this, ArrayList(), intArrayOf(R.layout.contacts_item))
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = this.adapter
        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = LinearLayoutManager(this@ContactActivity)
        // Tapping a row opens the editor in edit mode, prefilled with that entry's id, name and
        // mobile.
        this.adapter?.setOnItemClickListener { view, position ->
            val id = adapter?.data?.get(position)?.id
            val contacts = adapter?.data?.get(position)?.contacts
            val contactsmobile = adapter?.data?.get(position)?.contactsmobile
            // 跳转到修改联系人界面
            PutContactActivity.launch(this@ContactActivity, id, contacts, contactsmobile, true)
        }

        val add_item = findViewById<RelativeLayout>(R.id.add_item)
        add_item?.setOnClickListener {
            // The add row opens the editor with id 0, empty fields and isEdit false, so it shows
            // the add title and hides delete.
            PutContactActivity.launch(this@ContactActivity, 0, null, null, false)
        }

    }

    /**
     * Load contacts for request.
     */
    fun loadContacts() {
        val loadData = HashMap<String, String>()
        loadData["passengerMobile"] = PassengerManager.getInstance().passenger.mobile
        loadData["type"] = "1"
        this@ContactActivity.sendRequest("emergencycontact", ApiUrls.emergencyContactUrl(), HttpMethod.GET, ContactMode::class.java, loadData)
    }

    override fun onSuccess(baseResponse: BaseResponse?, requestConfig: RequestConfig?) {
        super.onSuccess(baseResponse, requestConfig)
        // Only the response carrying the tag passed to sendRequest in loadContacts is handled
        // here, so the two strings must stay equal.
        if (baseResponse?.requestTag == "emergencycontact") {
            val mode = baseResponse as ContactMode
            // A null or empty list clears the adapter and sets the preference flag to false. A
            // list with one contact sets it to true.
            if (mode.data != null && mode.data.size > 0) {
                this@ContactActivity.adapter?.data = mode.data
                AppPrefs.getInstance().setHasEmergencyContact(true)
            } else {
                this@ContactActivity.adapter?.data = ArrayList()
                AppPrefs.getInstance().setHasEmergencyContact(false)
            }
        }
    }

    override fun onFailure(baseResponse: BaseResponse?, requestConfig: RequestConfig?) {
        super.onFailure(baseResponse, requestConfig)
        showToastMessage(baseResponse?.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Leaving the editor without a successful save or delete gives RESULT_CANCELED, so no
        // reload happens.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            PutContactActivity.requestCode -> loadContacts()
        }
    }

    override fun initFontScale() {
        // ignore
    }

    companion object {

        private val TITLE = "添加紧急联系人"

        fun getTitle(): String {
            return TITLE
        }

        @JvmStatic
        fun startActivity(context: Context?) {
            val target = Intent(context, ContactActivity::class.java)
            // With a null context the intent is built but nothing is started.
            context?.startActivity(target)
        }

    }
}
