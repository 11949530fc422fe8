/*
 * Shows a points-detail list whose rows print each entry with a leading plus sign in the score
 * view. The list is filled locally with the fifteen strings "0" to "14" and immediately marked as
 * having no more data. onCreate must run initViews before loadData, because loadData passes the
 * adapter that initViews creates. Pull-to-refresh only hides the spinner, and the load-more
 * callback does nothing.
 */
package com.cynemex.passengercommon.module.Points

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.cynemex.base.BaseAty
import com.cynemex.base.utils.ViewUtils
import com.cynemex.base.adapter.SingleLayoutAdapter
import com.cynemex.passengercommon.view.HeaderView

import kotlinx.android.synthetic.main.activity_points_detail.*

import szaz.taxi.passenger.R

/**
 * 积分明细.
 */
class PointsDetailActivity : BaseAty() {

    /**
     * Created in initViews; stays null until then, so loadData would hand the list a null adapter
     * if called earlier.
     */
    var adapter: PointsAdapter? = null

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // No extra flags are added, so starting from a non-Activity context may need a
            // new-task flag; a null context silently starts nothing.
            val intent = Intent(context, PointsDetailActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_detail)
        initViews()
        setListeners()
        loadData()
    }

    override fun initFontScale() {

    }

    /**
     * Builds "0".."14" (inclusive range, 15 items), so rows show "+0" through "+14".
     */
    fun loadData() {
        val strings = mutableListOf<String>()
        for (i in 0..14) {
            strings.add("${i}")
        }
        recyclerView.setData(strings, adapter)
        // Called right after setData so the footer reports the end at once; no further page is
        // ever fetched.
        recyclerView.showNoMoreData()
    }

    fun setListeners() {
        this.headerView.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                this@PointsDetailActivity.finish()
            }

            override fun onRightClick() {

            }
        })
        // Refresh fetches nothing; it only stops the spinner that the swipe started.
        refreshlayout.setOnRefreshListener { this.stopRefresh() }

        recyclerView.setOnLoadMoreListener { this.onLoadMore() }
    }

    fun initViews() {
        headerView.setTitle("积分明细")
        headerView.setLeftImage(R.drawable.sel_topleft)
        ViewUtils.setStatusBarTransparent(this)
        ViewUtils.applyStatusBarPadding(headerView, false)
        //设置刷新滚动的颜色
        refreshlayout.setColorSchemeResources(com.cynemex.base.R.color.refresh_color1, com.cynemex.base.R.color.refresh_color2, com.cynemex.base.R.color.refresh_color3)
        recyclerView.setLoadMoreView(com.cynemex.base.R.layout.model_footview_loadmore)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PointsAdapter(this, mutableListOf(), R.layout.integrate_detail_item_layout)
        recyclerView.setAdapter(adapter)
    }

    private fun stopRefresh() {
        refreshlayout.setRefreshing(false)
    }

    /**
     * 加载更多回调
     */
    private fun onLoadMore() {

    }

    /**
     * Each row binds only the score text, as "+" followed by the item, e.g. item "3" shows "+3".
     */
    class PointsAdapter(mContext: Context, datas: MutableList<String>, layoutId: Int) : SingleLayoutAdapter<String>(mContext, datas, layoutId) {
        override fun convert(holder: SingleLayoutAdapter<String>.ViewHolder?, position: Int, item: String?) {
            holder?.setText(R.id.score, "+$item")
        }

    }

}
