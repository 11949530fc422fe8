/*
 * Lets the passenger add, change or delete one emergency contact and reports success to the screen
 * that started it. launch packs the id, name, phone and edit flag into the intent and starts the
 * screen for a result. onCreate reads them back, picks the title, shows delete only in edit mode
 * and prefills both fields. The confirm button validates the fields and sends an add or update
 * request, while delete asks for confirmation first. If any of the three requests succeeds the
 * screen sets RESULT_OK and closes, while a failure only shows the server message and keeps the
 * screen open.
 */
package com.cynemex.passenger.module.contacts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config.ApiUrls
import com.cynemex.base.BaseAty
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.AlertDialogHelper
import com.cynemex.base.utils.CallUtils
import com.cynemex.base.utils.ToastUtil
import com.cynemex.passenger.contact.ContactAdapter
import com.cynemex.passenger.session.PassengerManager
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

/**
 * 添加、修改、删除紧急联系人界面
 *
 */

class PutContactActivity : BaseAty() {

    /**
     * Read from the intent. It decides whether the confirm button updates or adds and whether
     * delete is shown.
     */
    var isEdit = false
    var name: String? = null
    var phone: String? = null
    /**
     * 0 when the intent has no id, as for a new contact opened from the add row.
     */
    var id: Int? = null
    var adapter: ContactAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_put_contacts_layout)
        this.initFromIntent()
        this.initButtons()
    }

    /**
     * 初始化按钮
     */
    fun initButtons() {
        val btnSure = findViewById<TextView>(R.id.btn_sure)
        btnSure?.setOnClickListener {
            // Both paths run the same checks, and only the request they end in differs.
            if (isEdit) {
                validateAndUpdate()
            } else {
                validateAndAdd()
            }
        }

        val btnDelete = findViewById<TextView>(R.id.btn_delete)
        btnDelete?.setOnClickListener{
            // 确定删除
            val msg = "确定删除紧急联系人？"
            // performDelete runs only from the dialog's confirm button, and cancel just closes the
            // dialog.
            AlertDialogHelper.showDoubleButtonDialog(this@PutContactActivity, "提示", msg, "确定", "取消", View.OnClickListener {
                // 确定删除
                performDelete()
                // The dialog closes right after the request is sent and before the response, so
                // the screen stays until onSuccess finishes it.
                AlertDialogHelper.dismissCurrentDialog()
            }, View.OnClickListener {
                // 取消删除
                AlertDialogHelper.dismissCurrentDialog()
            })
        }
    }

    /**
     * 初始化参数
     */
    fun initFromIntent() {
        // Extras are read before the views are set up because the title, the delete button and the
        // prefilled text all depend on them.
        isEdit = intent?.getBooleanExtra("isEdit", false)!!
        name = intent?.getStringExtra("name")
        id = intent?.getIntExtra("id", 0)
        phone = intent?.getStringExtra("phone")

        findViewById<HeaderView>(R.id.headerView)!!.setLeftImage(R.drawable.sel_topleft)
        findViewById<HeaderView>(R.id.headerView)!!.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                // ignore
            }
        })

        if (isEdit) {
            findViewById<TextView>(R.id.btn_delete)?.setVisibility(View.VISIBLE)
            findViewById<HeaderView>(R.id.headerView)!!.setTitle(EDIT_TITLE)
        } else {
            findViewById<TextView>(R.id.btn_delete)?.setVisibility(View.GONE)
            findViewById<HeaderView>(R.id.headerView)!!.setTitle(ADD_TITLE)
        }
        // 设置姓名、电话号码
        findViewById<EditText>(R.id.edusername)?.setText(name)
        findViewById<EditText>(R.id.edPhone)?.setText(phone)
    }

    /**
     * 执行删除操作
     */
    fun performDelete() {
        requestDelete()
    }

    /**
     * 发起删除请求
     */
    fun requestDelete() {
        val loadData = HashMap<String, String>()
        // The contact to delete is named by the phone number the screen was opened with plus the
        // passenger's mobile. The id is not sent.
        loadData["contactsMobile"] = phone ?: ""
        loadData["passengerMobile"] = PassengerManager.getInstance().getPassenger().getMobile()
        loadData["type"] = "1"
        sendRequest("deletecontact", ApiUrls.deleteContactUrl(), HttpMethod.POST, BaseResponse::class.java, loadData)
    }

    /**
     * 验证添加
     */
    fun validateAndAdd() {
        // Checks run in the order name, phone empty, phone format. The first that fails shows its
        // toast and returns, so no request is sent. For example, a filled name with an empty phone
        // shows only the phone prompt.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edusername)!!.getText()?.toString())) {
            ToastUtil.getInstance().showShort("请先输入姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edPhone)!!.getText()?.toString())) {
            ToastUtil.getInstance().showShort("请先输入手机号")
            return
        }
        // CallUtils.isMobileNumber decides the format, so a non-empty number it rejects stops
        // here.
        if (!CallUtils.isMobileNumber(findViewById<EditText>(R.id.edPhone)!!.getText()?.toString())) {
            ToastUtil.getInstance().showShort("请先输入正确的手机号")
            return
        }
        // 执行添加
        addContact()
    }

    /**
     * 验证修改
     */
    fun validateAndUpdate() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edusername)!!.getText()?.toString())) {
            ToastUtil.getInstance().showShort("请先输入姓名")
            return
        }
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edPhone)!!.getText()?.toString())) {
            ToastUtil.getInstance().showShort("请先输入手机号")
            return
        }
        if (!CallUtils.isMobileNumber(findViewById<EditText>(R.id.edPhone)!!.getText()?.toString())) {
            ToastUtil.getInstance().showShort("请先输入正确的手机号")
            return
        }
        // 执行修改
        updateContact()
    }


    /**
     * 添加紧急联系人
     */
    fun addContact() {
        val loadData = HashMap<String, String>()
        // Values are read from the fields at send time, so edits made after opening are what the
        // server gets. Validation has already rejected empty input.
        loadData["contacts"] = findViewById<EditText>(R.id.edusername)?.getText()?.toString()!!
        loadData["contactsMobile"] = findViewById<EditText>(R.id.edPhone)?.getText()?.toString()!!
        loadData["passengerMobile"] = PassengerManager.getInstance().getPassenger().getMobile()
        loadData["type"] = "1"
        sendRequest("addcontact", ApiUrls.addContactUrl(), HttpMethod.POST, BaseResponse::class.java, loadData)
    }

    /**
     * 修改紧急联系人
     */
    fun updateContact() {
        val loadData = HashMap<String, String>()
        loadData["contacts"] = findViewById<EditText>(R.id.edusername)?.getText()?.toString()!!
        loadData["contactsMobile"] = findViewById<EditText>(R.id.edPhone)?.getText()?.toString()!!
        loadData["passengerMobile"] = PassengerManager.getInstance().getPassenger().getMobile()
        // The id read in initFromIntent names the record to change and is sent as decimal text, so
        // 12 becomes "12".
        loadData["id"] = id.toString()
        sendRequest("updatecontact", ApiUrls.updateContactUrl(), HttpMethod.POST, BaseResponse::class.java, loadData)

    }

    /**
     * 数据处理成功
     */
    override fun onSuccess(baseResponse: BaseResponse?, requestConfig: RequestConfig?) {
        super.onSuccess(baseResponse, requestConfig)
        val tag = baseResponse?.requestTag
        // These match the tags passed to sendRequest in requestDelete, addContact and
        // updateContact, and any other tag is ignored.
        if (tag == "deletecontact" || tag == "addcontact" || tag == "updatecontact") {
            // 操作成功
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 数据处理失败
     */
    override fun onFailure(baseResponse: BaseResponse?, requestConfig: RequestConfig?) {
        super.onFailure(baseResponse, requestConfig)
        // The screen stays open with the user's input, so the request can be sent again.
        showToastMessage(baseResponse?.message)
    }

    override fun initFontScale() {
        // ignore
    }

    companion object {
        private val ADD_TITLE = "添加紧急联系人"
        private val EDIT_TITLE = "修改紧急联系人"
        /**
         * launch uses it, and ContactActivity.onActivityResult matches it. Both read it through
         * requestCode.
         */
        private val REQUEST_CODE = 100

        @JvmStatic
        fun launch(activity: Activity?, id: Int?, name: String?, phone: String?, isEdit: Boolean?) {
            val target = Intent(activity, PutContactActivity::class.java)
            target.putExtra("isEdit", isEdit)
            target.putExtra("name", name)
            target.putExtra("phone", phone)
            target.putExtra("id", id)
            // With a null activity nothing is started. The caller learns of success only through
            // onActivityResult.
            activity?.startActivityForResult(target, requestCode)
        }

        val addTitle: String
            get() = ADD_TITLE

        val editTitle: String
            get() = EDIT_TITLE

        @JvmStatic
        val requestCode: Int
            get() = REQUEST_CODE
    }

}
