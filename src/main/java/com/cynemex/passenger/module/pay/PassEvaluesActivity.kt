/*
 * Lets the passenger rate a finished trip by answering server-supplied questions and giving a star
 * score. onCreate reads the order from the launching intent, sets up the header and the question
 * list, shows the driver's details and then requests the questions. Responses come back through
 * onSuccess and onFailure, which route on the request tag. Pressing submit posts the answers as
 * JSON. If that succeeds, it sends the star score as a second request and closes the screen.
 */
package com.cynemex.passenger.module.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.cynemex.base.BaseAty
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.ParamMap
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.button.RequestHelper
import com.cynemex.base.utils.ViewUtils
import com.cynemex.passenger.helper.HttpHelper
import com.cynemex.passenger.module.point.QuestionAdapter
import com.cynemex.passenger.session.PassengerManager
import com.cynemex.passengercommon.data.bean.CommentListBean
import com.cynemex.passengercommon.data.bean.ReviewQuestionInfo
import com.cynemex.passengercommon.data.entity.OrderInfo
import com.cynemex.passengercommon.view.HeaderView
import app.config.ApiUrls
import app.state.RoleState
import org.json.JSONException
import org.json.JSONObject
import szaz.taxi.passenger.R

class PassEvaluesActivity : BaseAty() {
    companion object {
        /**
         * The order is stored under the "info" key, which initViews reads back; with a null
         * context no activity is started.
         */
        @JvmStatic fun start(context: Context?, info: OrderInfo?) {
            val intent = Intent(context, PassEvaluesActivity::class.java)
            intent.putExtra("info", info)
            context?.startActivity(intent)
        }
    }

    /**
     * Set in initViews before anything else reads it; the later !! uses throw if it is still null.
     */
    var order: OrderInfo? = null

    /**
     * Sends order, passenger and driver ids plus the adapter's answers in a single JSON body. On a
     * network error it only shows a toast and stays open, so the user can submit again.
     */
    private fun submitAnswers() {
        val map = HashMap<String, Any?>()
        val passenger = PassengerManager.getInstance().passenger
        map.put("orderId", order!!.id)
        map.put("passengerId", passenger.id)
        map.put("driverId", order?.driver!!.id)
        map.put("answers", answerAdapter!!.buildAnswers())
        val jsonObj = JSONObject(map as Map<*, *>)
        RequestHelper.sendJsonRequest(requestQueue, ApiUrls.reviewResultUrl(), jsonObj,
            { response: JSONObject ->
                try {
                    // A reply without "message" throws JSONException; catching it keeps the score
                    // submission and close from being skipped.
                    Toast.makeText(this, response.getString("message"), Toast.LENGTH_SHORT).show()
                } catch (e: JSONException) {
                }
                // The score request is sent before finishing, so its reply can arrive after the
                // screen is already closing.
                submitComment()
                finishSafely()
            }, { _: VolleyError ->
                Toast.makeText(this@PassEvaluesActivity, "评价失败", Toast.LENGTH_SHORT).show()
            })
    }

    /**
     * Two paths can call this: the answers callback and the "submit_comment" success. The
     * isFinishing check stops a second finish call.
     */
    fun finishSafely() {
        if (isFinishing == false) finish()
    }

    private fun submitComment() {
        val roleCode = RoleState.getRoleCode()
        val url = ApiUrls.commentUrl()
        val builder = ParamMap.ParamMapBuilder()
        // The score is the RatingBar value as a double, so 4.5 stars sends 4.5. The
        // "submit_comment" tag routes the reply to onSuccess or onFailure.
        sendRequestWithLoading("submit_comment", url, HttpMethod.POST, CommentListBean::class.java, builder.withString("orderId", order?.id)
            .withDouble("score", findViewById<RatingBar>(R.id.rEvalScore1)!!.rating.toDouble())
            .withString("isDriver", roleCode)
            .build(), true)
    }

    override fun onFailure(baseBean: BaseResponse, config: RequestConfig) {
        super.onFailure(baseBean, config)
        // Only the two tags used by this screen get a message; other tags fall through to the base
        // handling alone.
        if (baseBean.requestTag == "GETQUESTION") {
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show()
        } else if ("submit_comment" == baseBean.requestTag) {
            showToastMessage("评价失败")
        }
    }

    override fun onSuccess(baseBean: BaseResponse, config: RequestConfig) {
        super.onSuccess(baseBean, config)
        if (baseBean.requestTag == "GETQUESTION") {
            // The cast holds because loadQuestions asked for ReviewQuestionInfo as the response
            // class.
            val bean = baseBean as ReviewQuestionInfo
            answerAdapter?.setQuestions(bean.data)
        } else if ("submit_comment" == baseBean.requestTag) {
            finishSafely()
        }
    }

    fun showDriverInfo() {
        findViewById<TextView>(R.id.name)!!.text = order?.driver?.name
        findViewById<TextView>(R.id.tvStart)!!.text = order?.driver?.companyName
        findViewById<TextView>(R.id.number)!!.text = order?.driver?.plateNum
        // Throws if the order has no price.
        findViewById<TextView>(R.id.mouney)!!.text = order?.price!!.toString()
        // Questions are requested only after the order fields are shown, because showDriverInfo is
        // the one caller.
        loadQuestions()
    }

    fun bindListeners() {
        findViewById<HeaderView>(R.id.headerView)!!.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                this@PassEvaluesActivity.finish()
            }

            override fun onRightClick() {
            }
        })
        val btnSubmit = findViewById<TextView>(R.id.btn_commit)
        btnSubmit?.setOnClickListener { submitAnswers() }

        val callBtn = findViewById<ImageView>(R.id.call_phone)
        callBtn?.setOnClickListener {
            HttpHelper.getInstance().callDriver(this@PassEvaluesActivity, order, null)
        }
    }

    private fun updateCheckColor(activity: PassEvaluesActivity, checkBox: CheckBox) {
        if (checkBox.isChecked) {
            checkBox.setTextColor(activity.resources.getColor(com.cynemex.base.R.color.clr_222222))
        } else {
            checkBox.setTextColor(activity.resources.getColor(com.cynemex.base.R.color.clr_grey_999))
        }
    }

    fun loadQuestions() {
        val map = HashMap<String, String>()
        // The map is empty, so the question request carries no parameters of its own.
        sendRequest("GETQUESTION", ApiUrls.reviewQuestionUrl(), HttpMethod.POST, ReviewQuestionInfo::class.java, map)
    }

    /**
     * Created in initViews. It receives the questions in onSuccess and supplies the answers in
     * submitAnswers.
     */
    var answerAdapter: QuestionAdapter? = null

    fun initViews() {
        // Throws if the intent has no "info" extra, which start always adds.
        order = intent.getSerializableExtra("info") as OrderInfo
        findViewById<HeaderView>(R.id.headerView)!!.setLeftImage(R.drawable.sel_nav_back)
        ViewUtils.setStatusBarTransparent(this)
        ViewUtils.applyStatusBarPadding(findViewById<HeaderView>(R.id.headerView), false)
        findViewById<HeaderView>(R.id.headerView)!!.setTitle("评价")
        findViewById<HeaderView>(R.id.headerView)!!.hideLeftImage()
        answerAdapter = QuestionAdapter(this)
        findViewById<RecyclerView>(R.id.ques_recycler)!!.setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.ques_recycler)!!.setItemAnimator(DefaultItemAnimator())
        findViewById<RecyclerView>(R.id.ques_recycler)!!.setAdapter(answerAdapter)
    }

    /**
     * initViews must run first: bindListeners and showDriverInfo read the order and the adapter it
     * sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pass_evalues_layout)
        initViews()
        bindListeners()
        showDriverInfo()
    }
}
