/*
 * Lists the user's usable vouchers page by page. The page field is shared by loadPage, onSuccess
 * and onFailure: loadPage sets it before each request, onSuccess reads it to decide whether to
 * replace or append rows, and onFailure steps it back. Pull-to-refresh reloads page 1, and
 * scrolling to the end asks for the next page. A first page under 10 items, or an empty later
 * page, switches the footer to an end-of-list text, and tapping that footer opens
 * InvalidVoucherActivity.
 */
package com.cynemex.passengercommon.module.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.cynemex.base.BaseAty
import com.cynemex.base.adapter.SingleLayoutAdapter
import com.cynemex.base.button.BaseResponse
import com.cynemex.base.button.HttpMethod
import com.cynemex.base.button.RequestConfig
import com.cynemex.base.utils.ViewUtils
import com.cynemex.passengercommon.data.bean.VoucherBean
import com.cynemex.passengercommon.data.bean.VoucherInfo
import com.cynemex.passengercommon.data.bean.VoucherSubInfo
import com.cynemex.passengercommon.view.HeaderView
import app.config.ApiUrls
import app.driver.location.TimeUtils
import kotlinx.android.synthetic.main.activity_voucher.*
import szaz.taxi.passenger.R

class VoucherActivity : BaseAty() {

    /**
     * Holds the data of the latest successful response; onSuccess reads usingList from it.
     */
    var subInfo: VoucherSubInfo? = null
    var view: View? = null
    var adapter: VoucherAdapter? = null
    /**
     * Number of the page last requested, starting at 1; it is sent as nowPage.
     */
    var page = 1

    override fun initFontScale() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher)
        // initViews has to come first, because it creates the adapter that onSuccess fills once
        // the first page returns.
        initViews()
        bindListeners()
        loadFirstPage()
    }

    /**
     * 加载数据
     */
    fun loadFirstPage() {
        loadPage(false)
    }


    /**
     * 分页请求数据
     */
    private fun loadPage(isAppend: Boolean) {
        // For example, with page at 2, a load-more sends nowPage=3, while a refresh sends
        // nowPage=1 no matter how far the list had scrolled.
        val map = HashMap<String, String>()
        if (!isAppend) {
            page = 1
        } else {
            page++
        }
        map.put("nowPage", page.toString())
        sendRequest("COUPONUSINGLIST", ApiUrls.couponUsingUrl(),
                HttpMethod.GET, VoucherInfo::class.java, map)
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

        refreshlayout.setOnRefreshListener {
            refreshlayout.isRefreshing = false
            // The load-more state is reset before page 1 is requested again, so a list that had
            // shown its end footer can page once more after the refresh.
            recyclerView.resetLoadMore()
            loadPage(false)
        }

        //加载更多：
        recyclerView.setOnLoadMoreListener {
            loadPage(true)
        }

        // This click handler is attached once, but the footer only carries the invalid-voucher
        // text after onSuccess has set it.
        recyclerView.loadMoreWrapper.getFooterView()
                .setOnClickListener { InvalidVoucherActivity.start(this@VoucherActivity) }
    }

    /**
     * 初始化View
     */
    fun initViews() {
        headerView.setTitle("代金券")
        headerView.setTitleTextColor(resources.getColor(R.color.clr_FF222222))
        headerView.setLeftImage(R.drawable.sel_topleft)

        ViewUtils.setStatusBarColor(this, resources.getColor(R.color.clr_222222))

        refreshlayout.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2, R.color.refresh_color3)
        recyclerView.setLoadMoreView(R.layout.model_footview_loadmore)

        recyclerView.setLayoutManager(LinearLayoutManager(this))

        // The adapter gets the Activity itself as context, which the user_btn handler in convert
        // casts back to Activity.
        adapter = VoucherAdapter(this, mutableListOf<VoucherBean>(), R.layout.voucher_item_layout)
        recyclerView.setAdapter(adapter)
        adapter?.setOnItemClickListener { _, _, _ -> }

    }

    /**
     * 代金券列表适配
     */
    class VoucherAdapter(context: Context, datas: MutableList<VoucherBean>, layoutId: Int) : SingleLayoutAdapter<VoucherBean>(context, datas, layoutId) {

        override fun convert(holder: ViewHolder?, i: Int, bean: VoucherBean?) {
            // Type 0 amounts get a "￥" prefix whose first character is drawn at 60 px; other types
            // show the bare value.
            if(bean?.type == 0){
                val money = "￥${bean?.money}"
                val spanString = SpannableString(money)
                spanString.setSpan(AbsoluteSizeSpan(60), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder?.getView<TextView?>(R.id.voucher_money)?.text = spanString

            }else{
                holder?.getView<TextView?>(R.id.voucher_money)?.text = bean?.money.toString()
            }
            holder?.getView<TextView?>(R.id.voucher_name)?.text = bean?.name
            holder?.getView<TextView?>(R.id.property)?.text = bean?.useRemark
            holder?.getView<TextView?>(R.id.time)?.text = "有效期:${TimeUtils.formatDate(bean?.validStartTime, "yyyy-MM-dd")}至${TimeUtils.formatDate(bean?.validEndTime, "yyyy-MM-dd")}"

            // The handler is set again each time a row is bound; any row's button simply closes
            // the list screen.
            holder?.getView<TextView?>(R.id.user_btn)?.setOnClickListener { (context as Activity).finish() }

        }

    }

    override fun onSuccess(response: BaseResponse?, config: RequestConfig?) {
        super.onSuccess(response, config)
        subInfo = (response as VoucherInfo).data

        if (subInfo != null) {
            val availList = subInfo?.usingList

                if (availList != null && availList.size >0) {
                    empty_layout.visibility = View.GONE


                    // Page 1 replaces whatever rows were shown, so a refresh never stacks onto the
                    // old list.
                    if (page == 1) {
                        recyclerView.setData(availList, adapter)
                        // Fewer than 10 rows on page 1 is treated as the whole list. For example,
                        // 7 vouchers end the list right away, while 10 leave load-more active.
                        if(adapter?.data!!.size < 10){
                            var word = "没有更多券了 | 查看已失效的券 >"
                            val span = SpannableString(word)
                            val l = resources.getColor(R.color.clr_FF999999)
                            // Characters 0..9 are "没有更多券了 | " and are shown in gray; the rest
                            // keeps the footer color.
                            span.setSpan(ForegroundColorSpan(l), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            recyclerView.loadMoreWrapper.getFooterView().text = span
                            recyclerView.showNoMoreData()
                        }

                    } else {
                        // Later pages are appended after the rows already loaded.
                        recyclerView.addData(availList, adapter)
                    }

                } else {
                    // An empty reply means "no vouchers" only on page 1; on a later page it means
                    // the previous page was the last one.
                    if (page == 1) {
                        empty_layout.visibility = View.VISIBLE
                        val drawable = resources.getDrawable(R.mipmap.coupon_illustrations_none)
                        // setCompoundDrawables draws with the bounds it is given, so they are set
                        // from the drawable's own size first.
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        empty_tv.setCompoundDrawables(null, drawable, null, null)
                        empty_tv.compoundDrawablePadding = 100
                        empty_tv.text = "暂无代金券"
                    } else {
                        empty_layout.visibility = View.GONE

                        var word = "没有更多券了 | 查看已失效的券 >"
                        val span = SpannableString(word)
                        val l = resources.getColor(R.color.clr_FF999999)
                        span.setSpan(ForegroundColorSpan(l), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        recyclerView.loadMoreWrapper.getFooterView().text = span
                        recyclerView.showNoMoreData()
                    }
            }
        }
    }

    override fun onFailure(response: BaseResponse?, config: RequestConfig?) {
        super.onFailure(response, config)
        // A failed load-more leaves page at the last page that loaded and ends the loading state,
        // so the next one asks again.
        if (page > 1) {
            page--
        }
        recyclerView.finishLoading()
        // The toast shows the server message after the page count and loading state have been
        // restored above.
        showToastMessage(response?.message)
    }

    companion object {

        @JvmStatic
        fun start(targetContext: Context) {
            val starter = Intent(targetContext, VoucherActivity::class.java)
            targetContext.startActivity(starter)
        }
    }
}
