/*
 * Shows the vouchers that can be used on one order and sends the choice back over EventBus. The
 * amount and order id come from intent extras, which start() sets and initViews reads. After that,
 * a single GET is sent, and BaseAty delivers the reply to onSuccess or onFailure. Tapping a
 * voucher posts its id as a String, and the unuser_voucher view posts a VourcherEven instead; both
 * then close the screen. The list footer opens InvalidVoucherActivity.
 */
package com.cynemex.passengercommon.module.ad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cynemex.base.BaseAty
import com.cynemex.base.adapter.SingleLayoutAdapter
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.ViewUtils
import com.cynemex.passengercommon.data.bean.VoucherBean
import com.cynemex.passengercommon.data.bean.VoucherOrder
import com.cynemex.passengercommon.data.bean.VourcherEven
import com.cynemex.passengercommon.view.HeaderView
import app.config.ApiUrls
import app.driver.location.TimeUtils
import kotlinx.android.synthetic.main.activity_select_voucher.*
import org.greenrobot.eventbus.EventBus
import szaz.taxi.passenger.R

class SelectVoucherActivity : BaseAty() {

    /**
     * Created in initViews, so it is null until onCreate has run; onSuccess hands it to
     * recyclerView.setData.
     */
    var adapter: VoucherAdapter? = null
    /**
     * Filled from the "money" and "orderId" extras in initViews and sent by requestVouchers; null
     * when the launching intent lacks the extra.
     */
    var money: String? = null
    var orderId: String? = null

    override fun initFontScale() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_voucher)
        // initViews must run before loadData, because it copies the extras into money and orderId,
        // which the request then sends.
        initViews()
        bindListeners()
        loadData()
    }

    /**
     * 拉取代金券列表
     */
    fun requestVouchers() {
        val map = HashMap<String?, String?>()
        map.put("money", money)
        map.put("orderId", orderId)
        // The result arrives in onSuccess typed as VoucherOrder, which is the class named here.
        sendRequest("GETORDERUSECOUPON", ApiUrls.orderUseCouponUrl(),
                HttpMethod.GET, VoucherOrder::class.java, map)
    }

    /**
     * 请求数据
     */
    fun loadData() {
        requestVouchers()
    }

    /**
     * 绑定监听
     */
    fun bindListeners() {
        headerView.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
            }

        })

        // The list is fetched only once, from onCreate; a pull only stops the spinner.
        refreshlayout.setOnRefreshListener {
            refreshlayout.isRefreshing = false
        }

        recyclerView.setOnLoadMoreListener {  }
        // The footer shows the text set in onSuccess, and tapping it opens the invalid-voucher
        // list.
        recyclerView.loadMoreWrapper.getFooterView()
                .setOnClickListener { InvalidVoucherActivity.start(this@SelectVoucherActivity) }
        unuser_voucher.setOnClickListener {
            // A subscriber can tell this outcome from a voucher tap by the event type:
            // VourcherEven here, a String id there.
            EventBus.getDefault().post(VourcherEven())
            finish()
        }
    }

    /**
     * 初始化View
     */
    fun initViews() {
        money = intent.getStringExtra("money")
        orderId = intent.getStringExtra("orderId")

        headerView.setTitle("代金券")
        headerView.setTitleTextColor(resources.getColor(R.color.clr_FF222222))
        headerView.setLeftImage(R.drawable.sel_topleft)

        ViewUtils.setStatusBarColor(this, resources.getColor(R.color.clr_222222))

        refreshlayout.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2, R.color.refresh_color3)
        recyclerView.setLoadMoreView(R.layout.model_footview_loadmore)

        recyclerView.setLayoutManager(LinearLayoutManager(this))

        // Starts with an empty list; rows appear only when onSuccess passes the server data to the
        // RecyclerView.
        adapter = VoucherAdapter(this, mutableListOf<VoucherBean>(), R.layout.select_voucher_item_layout)
        recyclerView.setAdapter(adapter)
        // Both the selected position and the id are taken from the tapped row. Because the screen
        // finishes right away, the id posted as a String is the only result a caller gets.
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.selectedPosition = position
            val bean = adapter?.data?.get(position)
            recyclerView.finishLoading()
            EventBus.getDefault().post(bean?.id?.toString())
            finish()
        }
    }

    /**
     * 代金券列表适配
     */
    class VoucherAdapter(context: Context, datas: MutableList<VoucherBean>, layoutId: Int) : SingleLayoutAdapter<VoucherBean>(context, datas, layoutId) {
        var selectedPosition = -1
        override fun convert(holder: ViewHolder?, i: Int, bean: VoucherBean?) {
            // For type 0 the amount gets a "￥" prefix, and span 0..1 enlarges just that sign to 60
            // px. For example, money 20 shows "￥20" with a large "￥" and a normal "20". Other
            // types show the value with no symbol.
            if(bean?.type == 0){
                val money = "￥${bean?.money}"
                val spanString = SpannableString(money)
                  spanString.setSpan(AbsoluteSizeSpan(60), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder?.getView<TextView?>(R.id.voucher_money)?.text = spanString
            }else{
                holder?.getView<TextView?>(R.id.voucher_money)?.text = bean?.money.toString()
            }
            holder?.getView<TextView?>(R.id.voucher_name)?.text = bean?.name
            holder?.getView<TextView?>(R.id.useRemark)?.text = bean?.useRemark
            // Both dates go through TimeUtils.formatDate with the same yyyy-MM-dd pattern, joined
            // into one validity line.
            holder?.getView<TextView?>(R.id.time)?.text = "有效期:${TimeUtils.formatDate(bean?.validStartTime, "yyyy-MM-dd")}至${TimeUtils.formatDate(bean?.validEndTime, "yyyy-MM-dd")}"

            // Only the row at selectedPosition shows the mark; the default of -1 matches no row.
            // INVISIBLE rather than GONE keeps every row the same height.
            if(selectedPosition == i){
                val selectMarks = holder?.getView<ImageView>(R.id.select_marks)
                holder?.getView<ImageView>(R.id.select_marks)?.visibility = View.VISIBLE
            }else{
                holder?.getView<ImageView>(R.id.select_marks)?.visibility = View.INVISIBLE
            }

        }

    }

    override fun onSuccess(response: BaseResponse?, config: RequestConfig?) {
        super.onSuccess(response, config)
        // The cast relies on requestVouchers being the only request this screen sends.
        val voucherBeans = (response as VoucherOrder).data
        if (voucherBeans != null && voucherBeans.size > 0) {
            empty_layout.visibility = View.GONE
            var word = "没有更多可用券 | 查看已失效的券 >"
            val span = SpannableString(word)
            val l = resources.getColor(R.color.clr_FF999999)
            // Characters 0..9 are "没有更多可用券 |" and are shown in gray; the trailing "查看已失效的券 >"
            // keeps the footer's own color.
            span.setSpan(ForegroundColorSpan(l), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            recyclerView.loadMoreWrapper.getFooterView().text = span
            recyclerView.setData(voucherBeans, adapter)
        // All usable vouchers arrive in one response, so the footer switches to its end-of-list
        // state straight after the data is set.
        recyclerView.showNoMoreData()
    } else {
        // A null or empty list shows the empty layout, with the illustration drawn above the text;
        // setBounds is needed because setCompoundDrawables uses the drawable's bounds as given.
        empty_layout.visibility = View.VISIBLE
        val drawable = resources.getDrawable(R.mipmap.coupon_illustrations_none)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        empty_tv.setCompoundDrawables(null, drawable, null, null)
        empty_tv.compoundDrawablePadding = 100
        empty_tv.text = "暂无代金券"
    }
}

override fun onFailure(response: BaseResponse?, config: RequestConfig?) {
    super.onFailure(response, config)
    // Only the server message is shown; the list and empty layout stay as they were.
    showToastMessage(response?.message)
}

companion object {

    @JvmStatic
    fun start(targetContext: Context, money: String?, orderId: String?) {
        val starter = Intent(targetContext, SelectVoucherActivity::class.java)
        starter.putExtra("money", money)
        starter.putExtra("orderId", orderId)
        targetContext.startActivity(starter)
    }
}
}
