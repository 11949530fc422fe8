/*
 * Shows a privacy consent popup built on BasePopWindow, passing the outSide flag through to it.
 * initViews looks up eight TextViews. It then fills the title, the body and four permission lines
 * from HTML strings rendered with Html.fromHtml, so the policy name is coloured and each
 * permission heading is bold. initData does nothing. Callers reach the confirm and cancel buttons
 * through fadeInStep and fadeOutStep and attach their own actions.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import com.cynemex.base.BasePopWindow
import szaz.taxi.passenger.R

class PrivacyPolicyDialog(activity: Activity?, res: Int, outSide: Boolean) : BasePopWindow(activity, res, outSide) {
    lateinit var content: TextView
    lateinit var deviceInfo: TextView
    lateinit var locTvt: TextView
    lateinit var others_tvt: TextView
    lateinit var title: TextView
    lateinit var comfirm_btn: TextView
    lateinit var saveTvt: TextView
    lateinit var cancel_btn: TextView
    override fun initViews(layoutView: View) {
        // Each id must exist in the inflated layout; a missing view throws here, before any text
        // is set.
        cancel_btn = layoutView.findViewById(R.id.cancel_btn)!!
        comfirm_btn = layoutView.findViewById(R.id.comfirm_btn)!!
        title = layoutView.findViewById(R.id.title)!!
        content = layoutView.findViewById(R.id.content)!!
        locTvt = layoutView.findViewById(R.id.location_tvt)!!
        deviceInfo = layoutView.findViewById(R.id.device_info)!!
        saveTvt = layoutView.findViewById(R.id.save_tvt)!!
        others_tvt = layoutView.findViewById(R.id.others_tvt)!!
        val title =
            "我们非常重视您的个人信息和隐私保护。依据最新法律要求，我们更新了<font  color='#ffd940' >《隐私政策》</font>。浏览隐私政策以及使用产品过程中需要使用网络，可能会产生数据流量，流量费用详情请咨询当地运营商"
        // Html.fromHtml turns the font colour and b tags into spans, which the TextView shows as
        // styled text.
        val spanned = Html.fromHtml(title)
        // this. is required because the local val title shadows the field of the same name; the
        // same holds for content below.
        this.title.text = spanned

        val content =
            "为向您提供更好的叫车服务，在使用我们的产品前，请您阅读完整版<font  color='#ffd940' >《隐私政策》</font>的所有条款，授权位置、设备信息、存储权限、其他权限包括"
        val spanned1 = Html.fromHtml(content)
        this.content.text = spanned1

        val location = "<b><font  color='#333333' >1、位置权限:</font></b>基于位置获取你当前的位置信息。包括整个导航行程"
        val spanned2 = Html.fromHtml(location)
        locTvt.text = spanned2

        val device =
            "<b><font  color='#333333' >2、设备信息权限:</font></b>开启后，将您的设备信息与乘客账号相关联，为您提供账号相关的安全服务，会读取您手机设备标识(IMEI、IMSI)及MAC地址和手机号码，包括管理您账号的登录设备"
        val spanned3 = Html.fromHtml(device)
        deviceInfo.text = spanned3

        val save =
            "<b><font  color='#333333' >3、存储权限:</font></b>开启后，将用于保存包括不限于产品图片、修改头像时，上传的图片"
        val spanned4 = Html.fromHtml(save)
        saveTvt.text =spanned4

        val others =
            "<b><font  color='#333333' >4、其他权限:</font></b>使用过程中可能需要调用相机、录音、权限"
        val spanned5 = Html.fromHtml(others)
        others_tvt.text =spanned5
    }

    override fun initData() {

    }

    /**
     * Reading either button before initViews has assigned it throws
     * UninitializedPropertyAccessException, since the fields are lateinit.
     */
    fun fadeInStep() = comfirm_btn

    fun fadeOutStep() = cancel_btn
    
}
