/*
 * Shows a paged list of vouchers fetched from the coupon-list endpoint, with pull-to-refresh and
 * load-more. Both gestures go through requestVouchers, which sets currentPage and sends a
 * "nowPage" request. The base class then calls onSuccess or onFailure with the response. onSuccess
 * either replaces the list for page 1 or appends later pages, and it switches between the list, an
 * empty-state view and a "no more" footer. currentPage is the only state shared across these
 * callbacks, so it must match the page most recently requested.
 */
package com.cynemex.passengercommon.module.ad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.config.ApiUrls
import app.driver.location.TimeUtils

import com.cynemex.base.BaseAty
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.ViewUtils
import com.cynemex.base.adapter.SingleLayoutAdapter
import com.cynemex.passengercommon.data.bean.VoucherBean
import com.cynemex.passengercommon.data.bean.VoucherInfo
import com.cynemex.passengercommon.data.bean.VoucherSubInfo
import com.cynemex.passengercommon.view.HeaderView

import kotlinx.android.synthetic.main.activity_voucher.*

import szaz.taxi.passenger.R

/**
 * 失效代金券
 */

class InvalidVoucherActivity : BaseAty() {

    var adapter: VoucherAdapter? = null
    var subInfo: VoucherSubInfo? = null

    /**
     * Page numbers start at 1; requestVouchers sets or advances this before sending, and onFailure
     * rolls it back.
     */
    var currentPage = 1

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, InvalidVoucherActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher)
        initViews()
        setListeners()
        loadFirstPage()
    }

    override fun initFontScale() {

    }

    /**
     * Undoes the page advance from a failed load-more, so a retry asks for the same page: failing
     * on page 3 leaves currentPage at 2 and the next load-more requests 3 again. Page 1 is never
     * lowered.
     */
    override fun onFailure(response: BaseResponse?, config: RequestConfig?) {
        super.onFailure(response, config)
        if (currentPage > 1) {
            currentPage -= 1
        }
        recyclerView.finishLoading()
        showToastMessage(response?.message)
    }

    override fun onSuccess(response: BaseResponse?, config: RequestConfig?) {
        super.onSuccess(response, config)
        // Assumes every response on this screen is a VoucherInfo, since only the GETCOUPONLIST
        // request is sent here; any other type would throw a ClassCastException.
        subInfo = (response as VoucherInfo).data
        if (subInfo?.usingList != null && subInfo!!.usingList.size > 0) {
            empty_layout.visibility = View.GONE
            if (currentPage == 1) {
                this.recyclerView.setData(subInfo?.usingList, adapter)
                // Checks the freshly set first page: with 7 items the footer reads "没有更多券了" and
                // load-more ends, while with 10 or more it stays open.
                if (adapter?.data!!.size < 10) {
                    this.recyclerView.loadMoreWrapper.footerView.text = "没有更多券了"
                    recyclerView.showNoMoreData()
                }
            } else {
                // Later pages are appended, not replaced, so rows from earlier pages stay in order
                // above them.
                this.recyclerView.addData(subInfo?.usingList, adapter)
            }
        } else if (currentPage == 1) {
            empty_layout.visibility = View.VISIBLE
            val drawable = resources.getDrawable(R.mipmap.coupon_illustrations_none)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            empty_tv.setCompoundDrawables(null, drawable, null, null)
            empty_tv.compoundDrawablePadding = 100
            empty_tv.text = "暂无代金券"
        } else {
            empty_layout.visibility = View.GONE
            recyclerView.loadMoreWrapper.footerView.text = "没有更多券了"
            recyclerView.loadMoreWrapper.footerView.setBackgroundResource(com.cynemex.base.R.color.clr_line)
            recyclerView.showNoMoreData()
        }
    }

    fun loadFirstPage() {
        requestVouchers(false)
    }

    /**
     * A false argument restarts at page 1 (refresh or first load), and true advances one page. The
     * page is changed before the request is sent, which is why onFailure has to roll it back.
     */
    private fun requestVouchers(isLoadMore: Boolean) {
        var params = HashMap<String, String>()
        if (!isLoadMore) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        params.put("nowPage", currentPage.toString());
        sendRequest("GETCOUPONLIST", ApiUrls.couponListAllUrl(), HttpMethod.GET, VoucherInfo::class.java, params)
    }

    fun setListeners() {
        this.headerView.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                this@InvalidVoucherActivity.finish()
            }

            override fun onRightClick() {
            }
        })
        refreshlayout.setOnRefreshListener { this.stopRefresh() }

        recyclerView.setOnLoadMoreListener { this.onLoadMore() }
    }

    fun initViews() {
        headerView.setTitle("失效券")
        headerView.setTitleTextColor(resources.getColor(com.cynemex.base.R.color.clr_FF222222))
        headerView.setLeftImage(R.drawable.sel_topleft)
        ViewUtils.setStatusBarColor(this, resources.getColor(com.cynemex.base.R.color.clr_222222))
        //设置刷新滚动的颜色
        refreshlayout.setColorSchemeResources(com.cynemex.base.R.color.refresh_color1, com.cynemex.base.R.color.refresh_color2, com.cynemex.base.R.color.refresh_color3)
        recyclerView.setLoadMoreView(com.cynemex.base.R.layout.model_footview_loadmore)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = VoucherAdapter(this, mutableListOf(), R.layout.invalid_voucher_item_layout)
        recyclerView.setAdapter(adapter)
        adapter?.setOnItemClickListener { parent: RecyclerView, view: View, position: Int -> onItemClick(parent, view, position) }
    }

    /**
     * Stops the spinner and re-arms load-more before fetching page 1 again, so a list that had
     * reached its end can page again after refresh.
     */
    private fun stopRefresh() {
        refreshlayout.setRefreshing(false)
        recyclerView.resetLoadMore()
        onRefresh()
    }

    /**
     * 下拉刷新回调
     */
    private fun onRefresh() {
        requestVouchers(false)
    }

    private fun onItemClick(recyclerView: RecyclerView, view: View, position: Int) {

    }

    /**
     * 加载更多回调
     */
    private fun onLoadMore() {
        requestVouchers(true)
    }

    /**
     * Binds one voucher row: amount, name, usage remark and validity range.
     */
    class VoucherAdapter(mContext: Context, datas: MutableList<VoucherBean>, layoutId: Int) : SingleLayoutAdapter<VoucherBean>(mContext, datas, layoutId) {
        override fun convert(holder: SingleLayoutAdapter<VoucherBean>.ViewHolder?, position: Int, bean: VoucherBean?) {
            var str: String
            when (bean?.type) {
                0 -> {
                    str = "￥" + bean?.money

                    val spannableString = SpannableString(str)
                    // The span runs from 0 to indexOf("￥") + 1, which is 0 to 1 here, so only the
                    // currency sign gets the fixed 60px size (pixels, since no dip flag is given)
                    // and the amount keeps the view's own size.
                    spannableString.setSpan(AbsoluteSizeSpan(60), 0, str.indexOf("￥") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    (holder?.getView(R.id.voucher_money) as TextView?)?.setText(spannableString)
                }
                else -> {
                    // Types other than 0 show the amount alone, without the currency sign or the
                    // span.
                    str = "${bean?.money}"
                    (holder?.getView(R.id.voucher_money) as TextView?)?.setText(str)
                }
            }
            (holder?.getView(R.id.voucher_name) as TextView?)?.setText(bean?.name)
            (holder?.getView(R.id.property) as TextView?)?.setText(bean?.useRemark)
            (holder?.getView(R.id.time) as TextView?)?.setText("有效期:" + TimeUtils.formatDate(bean?.validStartTime, "yyyy-MM-dd") + "至" + TimeUtils.formatDate(bean?.validEndTime, "yyyy-MM-dd"))
        }
    }
}
