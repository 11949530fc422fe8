/*
 * Either verifies the passenger's password or sets or changes it, depending on the isChecked extra
 * passed through start. In verify mode only the confirm field is validated and posted to
 * passengerCheckPwd. Success clears the need-check preference and opens HomeAty. In set mode the
 * screen first asks the server whether a password exists and shows the old-password row only if it
 * does, then validates the fields and posts updatePwd. Answers return to onSuccess or onFailure
 * keyed by request tag, so hasPassword must have arrived before a set-mode submit can go through.
 */
package com.cynemex.passenger.module.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.config.ApiUrls
import com.cynemex.base.BaseAty
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.ParamMap
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.AppPrefs
import com.cynemex.base.utils.KeyboardUtils
import com.cynemex.base.utils.ToastUtil
import com.cynemex.passenger.module.home.HomeAty
import com.cynemex.passengercommon.data.entity.FlagBean
import com.cynemex.passengercommon.view.CommonAty
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

class SettingPwdActivity : BaseAty() {
    /**
     * Only assigned when the passengerHavePwd response arrives. Set mode asks for it again while it
     * is still null.
     */
    var hasPassword: Boolean? = null
    /**
     * Copy of the isChecked extra: true selects verify mode, false selects set mode. The submit
     * handler reads it again on every tap.
     */
    var checked: Boolean? = null

    /**
     * 查询乘客是否设置了密码
     */
    fun fetchHasPassword() {
        // The query takes no parameters. Its answer is handled in onSuccess under
        // passengerHavePwd, which sets hasPassword and the old-password row visibility.
        val paramMap = ParamMap.ParamMapBuilder()
            .build()

        sendRequestWithLoading(
            "passengerHavePwd",
            ApiUrls.passengerHavePwdUrl(),
            HttpMethod.GET,
            FlagBean::class.java,
            paramMap,
            true
        )
    }

    fun initView() {
        checked = intent?.getBooleanExtra("isChecked", false)
        // A missing extra reads as false, so the screen falls back to set mode. Verify mode hides
        // the old-password row and its divider because it needs only one field.
        if (checked!!) {
            findViewById<LinearLayout>(R.id.pwd_layout)!!.visibility = View.GONE
            findViewById<TextView>(R.id.line1)!!.visibility = View.GONE
            findViewById<HeaderView>(R.id.headerView)!!.setTitle("密码校验")
        } else {
            findViewById<LinearLayout>(R.id.pwd_layout)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.line1)!!.visibility = View.VISIBLE
            findViewById<HeaderView>(R.id.headerView)!!.setTitle("设置密码")
            //查询乘客是否设置了密码
            fetchHasPassword()
        }

        findViewById<HeaderView>(R.id.headerView)!!.setLeftImage(R.drawable.sel_topleft)
        findViewById<HeaderView>(R.id.headerView)!!.setListener(object :
            HeaderView.HeaderListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {

            }
        })

        findViewById<TextView>(R.id.btn_change)?.setOnClickListener {


            // Every check below returns early with a toast, so a request is sent only when all
            // checks for the current mode pass.
            if (checked!!) { //需要校验密码
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())) {
                    ToastUtil.getInstance().showShort("新密码不能为空")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_confirm_password)!!.text.toString().length < 6) {
                    ToastUtil.getInstance().showShort("新密码长度不能小于6位")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_confirm_password)!!.text.toString().length > 16) {
                    ToastUtil.getInstance().showShort("新密码长度不能大于16位")
                    return@setOnClickListener
                }
                // PASSWORD_PATTERN must match the whole text, so after the 6 to 16 length checks
                // it also requires at least one digit and one ASCII letter and nothing else. For
                // example, abc123 passes, 123456 fails for lack of a letter, and abc_12 fails on
                // the underscore.
                if (!Regex(PASSWORD_PATTERN)
                        .matches(findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())
                ) {
                    ToastUtil.getInstance().showShort("密码必须是数字和字母的组合")
                    return@setOnClickListener
                }
                verifyPassword()
            } else { //设置密码
                // If the existence query has not answered yet, or has failed, the tap only
                // re-sends it. The user must tap again, because which fields get validated depends
                // on the answer.
                if (hasPassword == null) {
                    fetchHasPassword()
                    return@setOnClickListener
                }
                if (hasPassword!!) { //已经设置过密码
                    // In this mode et_new_password holds the old password: it is checked with
                    // old-password messages and sent as lastPassword.
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_new_password)!!.text.toString())) {
                        ToastUtil.getInstance().showShort("旧密码不能为空")
                        return@setOnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_new_password)!!.text.toString().length < 6) {
                        ToastUtil.getInstance().showShort("旧密码长度不能小于6位")
                        return@setOnClickListener
                    }
                    if (findViewById<EditText>(R.id.et_new_password)!!.text.toString().length > 16) {
                        ToastUtil.getInstance().showShort("旧密码长度不能大于16位")
                        return@setOnClickListener
                    }
                    if (
                        !Regex(PASSWORD_PATTERN)
                            .matches(findViewById<EditText>(R.id.et_new_password)!!.text.toString())
                    ) {
                        ToastUtil.getInstance().showShort("旧密码必须是数字和字母的组合")
                        return@setOnClickListener
                    }
                }

                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())) {
                    ToastUtil.getInstance().showShort("新密码不能为空")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_confirm_password)!!.text.toString().length < 6) {
                    ToastUtil.getInstance().showShort("新密码长度不能小于6位")
                    return@setOnClickListener
                }
                if (findViewById<EditText>(R.id.et_confirm_password)!!.text.toString().length > 16) {
                    ToastUtil.getInstance().showShort("新密码长度不能大于16位")
                    return@setOnClickListener
                }
                if (
                    !Regex(PASSWORD_PATTERN)
                        .matches(findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())
                ) {
                    ToastUtil.getInstance().showShort("密码必须是数字和字母的组合")
                    return@setOnClickListener
                }
                updatePassword()
            }
            // Reached only after a request was sent, since every failing check and the
            // null-hasPassword path return earlier.
            KeyboardUtils.hideKeyboard(it)
        }


        // Opens ChangePasswordFragment hosted in CommonAty.
        findViewById<TextView>(R.id.reset_btn)!!.setOnClickListener {
            CommonAty.start(this, ChangePasswordFragment::class.java)
        }
    }

    /**
     * Sends the confirm field's text as password. The reply arrives in onSuccess as
     * passengerCheckPwd or in onFailure.
     */
    fun verifyPassword() {
        val paramMap = ParamMap.ParamMapBuilder()
            .withString("password",
                findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())
            .build()

        sendRequestWithLoading(
            "passengerCheckPwd",
            ApiUrls.passengerCheckPwdUrl(),
            HttpMethod.POST,
            FlagBean::class.java,
            paramMap,
            true
        )
    }

    fun updatePassword() {
        // Called only from set mode after hasPassword was seen non-null. With an existing
        // password, both lastPassword and newPassword are sent. Otherwise only newPassword is
        // sent, under the same updatePwd tag.
        if (hasPassword!!) {
            val paramMap = ParamMap.ParamMapBuilder()
                .withString("lastPassword",
                    findViewById<EditText>(R.id.et_new_password)!!.text.toString())
                .withString("newPassword",
                    findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())
                .build()

            sendRequestWithLoading(
                "updatePwd",
                ApiUrls.updatePwdUrl(),
                HttpMethod.POST,
                BaseResponse::class.java,
                paramMap,
                true
            )
        } else {
            val paramMap = ParamMap.ParamMapBuilder()
                .withString("newPassword",
                    findViewById<EditText>(R.id.et_confirm_password)!!.text.toString())
                .build()

            sendRequestWithLoading(
                "updatePwd",
                ApiUrls.updatePwdUrl(),
                HttpMethod.POST,
                BaseResponse::class.java,
                paramMap,
                true
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_pwd_layout)
        initView()
    }

    override fun onFailure(response: BaseResponse?, config: RequestConfig?) {
        super.onFailure(response, config)
        // Shows the server message for any failed request. A failed existence query leaves
        // hasPassword unchanged, so set-mode submits keep re-querying.
        showToastMessage(response?.message)
    }

    override fun onSuccess(response: BaseResponse?, config: RequestConfig?) {
        super.onSuccess(response, config)
        // Dispatches on the tag given to sendRequestWithLoading. A null or unknown tag does
        // nothing.
        when (response?.requestTag) {
            "passengerHavePwd" -> {
                // The cast relies on fetchHasPassword having asked for FlagBean as the response
                // class.
                hasPassword = (response as FlagBean).isData
                if (hasPassword!!) {
                    //已经设置密码
                    findViewById<LinearLayout>(R.id.pwd_layout)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.line1)!!.visibility = View.VISIBLE
                } else {
                    //未设置密码
                    findViewById<LinearLayout>(R.id.pwd_layout)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.line1)!!.visibility = View.GONE
                }
            }
            "passengerCheckPwd" -> {
                ToastUtil.getInstance().showShort("密码校验成功")
                // Turns off the need-check flag before replacing this screen with HomeAty.
                AppPrefs.getInstance().setNeedCheckPwd(false)
                startActivity(Intent(this, HomeAty::class.java))
                finish()
            }
            "updatePwd" -> {
                ToastUtil.getInstance().showShort("设置密码成功")
                finish()
            }
        }
    }

    companion object {
        const val PASSWORD_PATTERN = "([0-9]+[a-zA-Z]+|[a-zA-Z]+[0-9]+)[0-9a-zA-Z]*"
        @JvmStatic
        fun start(context: Context?, checked: Boolean?) {
            val intent = Intent(context, SettingPwdActivity::class.java)
            intent.putExtra("isChecked", checked)
            context?.startActivity(intent)
        }
    }
}
