/*
 * Shows a feedback conversation screen as a pull-to-refresh list of alternating question and
 * answer rows. onCreate inflates the shared activity_points_detail layout. Then initViews builds
 * the header and an empty adapter, setListeners hooks the back button, refresh and load-more, and
 * loadItems pushes fifteen placeholder entries through that adapter. The rows ignore their item
 * text: FeedBackDetailAdapter picks fixed Q or A text and color from the row position alone.
 */
package com.cynemex.passengercommon.module.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynemex.base.BaseAty
import com.cynemex.base.adapter.SingleLayoutAdapter
import com.cynemex.base.utils.ViewUtils
import com.cynemex.passengercommon.view.HeaderView
import kotlinx.android.synthetic.main.activity_points_detail.*
import szaz.taxi.passenger.R

class FeedBackDetailActivity : BaseAty() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_detail)
        // initViews must run before loadItems, because it creates the adapter that loadItems hands
        // to the list; called earlier, loadItems would pass a null adapter.
        initViews()
        setListeners()
        loadItems()

    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, FeedBackDetailActivity::class.java)
            context?.startActivity(intent)
        }
    }

    fun loadItems() {
        // Produces the strings "0" to "14"; only the count matters, since convert never reads the
        // item.
        val datas = ArrayList<String>()
        var i = 0
        while (i < 15) {
            datas.add(i.toString())
            i++
        }
        recyclerView.setData(datas, adapter)
        recyclerView.finishLoading()
    }

    fun setListeners() {

        headerView.setListener(object : HeaderView.HeaderListener {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
            }
        })

        // Refreshing ends the spinner at once without reloading any data.
        refreshlayout.setOnRefreshListener {
            stopRefresh()
        }

        recyclerView.setOnLoadMoreListener {
            onLoadMore()
        }

    }

    private fun stopRefresh() {
        refreshlayout.isRefreshing = false
    }

    private fun onLoadMore() {

    }

    fun initViews() {
        headerView.setTitle("反馈详情")
        headerView.setLeftImage(R.drawable.sel_topleft)

        ViewUtils.setStatusBarTransparent(this)
        ViewUtils.applyStatusBarPadding(headerView, false)
        refreshlayout.setColorSchemeResources(com.cynemex.base.R.color.refresh_color1, com.cynemex.base.R.color.refresh_color2, com.cynemex.base.R.color.refresh_color3)
        recyclerView.setLoadMoreView(com.cynemex.base.R.layout.model_footview_loadmore)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // Starts empty; rows appear only once loadItems supplies data.
        adapter = FeedBackDetailAdapter(this, ArrayList<String>(), R.layout.feed_back_detail_item_layout)
        recyclerView.adapter = adapter

        adapter?.setOnItemClickListener({ parent, view, position -> onItemClick(parent, view, position) })

    }

    private fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {

    }

    override fun initFontScale() {
    }

    var adapter: FeedBackDetailAdapter? = null
    class FeedBackDetailAdapter(context: Context, datas: List<String>, layoutId: Int) : SingleLayoutAdapter<String>(context, datas, layoutId) {
        override fun convert(holder: SingleLayoutAdapter<String>.ViewHolder?, position: Int, item: String?) {
            // Even positions render a question in gray and odd positions an answer in the red
            // color, e.g. position 3 gives "A:".
            if (position % 2 == 0) {
                holder?.setText(R.id.head, "Q:")
                holder?.setText(R.id.ask, "行程结束后卡死，返回不了主页面")
                (holder?.getView(R.id.ask) as TextView?)?.setTextColor(context.resources.getColor(com.cynemex.base.R.color.clr_FF666666))
            } else {
                holder?.setText(R.id.head, "A:")
                holder?.setText(R.id.ask, "你好!你反馈的的bug已经修复，清升级APP最新的版本,同时感谢你的反馈")
                (holder?.getView(R.id.ask) as TextView?)?.setTextColor(context.resources.getColor(R.color.clr_FFF55A5A))
            }
        }
    }
}
