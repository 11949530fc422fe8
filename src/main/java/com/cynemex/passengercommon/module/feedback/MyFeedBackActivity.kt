/*
 * Shows the user's feedback list with pull-to-refresh and load-more, reusing the
 * activity_points_detail layout. onCreate runs initViews to set up the header and an empty
 * MyFeedBackAdapter, then setListeners to hook back, refresh and load-more. Last, loadItems feeds
 * in fifteen placeholder entries. Tapping any row opens FeedBackDetailActivity.
 */
package com.cynemex.passengercommon.module.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynemex.base.BaseAty
import com.cynemex.base.adapter.SingleLayoutAdapter
import com.cynemex.base.utils.ViewUtils
import com.cynemex.passengercommon.view.HeaderView
import kotlinx.android.synthetic.main.activity_points_detail.*
import szaz.taxi.passenger.R

class MyFeedBackActivity : BaseAty() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_detail)
        // Order matters: the adapter created in initViews is the one loadItems passes to the list.
        initViews()
        setListeners()
        loadItems()

    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, MyFeedBackActivity::class.java)
            context?.startActivity(intent)
        }
    }

    fun loadItems() {
        // Fifteen placeholder strings "0" to "14"; they only set the row count.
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

        // Refreshing just hides the spinner; no data is reloaded.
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
        headerView.setTitle("我的反馈")
        headerView.setLeftImage(R.drawable.sel_topleft)

        ViewUtils.setStatusBarTransparent(this)
        ViewUtils.applyStatusBarPadding(headerView, false)
        refreshlayout.setColorSchemeResources(com.cynemex.base.R.color.refresh_color1, com.cynemex.base.R.color.refresh_color2, com.cynemex.base.R.color.refresh_color3)
        recyclerView.setLoadMoreView(com.cynemex.base.R.layout.model_footview_loadmore)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = MyFeedBackAdapter(this, ArrayList<String>(), R.layout.my_feed_back_item_layout)
        recyclerView.adapter = adapter

        // Inside this lambda this is the activity, which onItemClick uses as the Context to start
        // the detail screen.
        adapter?.setOnItemClickListener({ parent, view, position -> onItemClick(this, parent, view, position) })

    }

    private fun onItemClick(activity: MyFeedBackActivity, parent: RecyclerView?, view: View?, position: Int) {
        // No extras are passed, so every row opens the same detail screen regardless of position.
        FeedBackDetailActivity.start(activity)
    }

    override fun initFontScale() {
    }

    var adapter: MyFeedBackAdapter? = null
    class MyFeedBackAdapter(context: Context, datas: List<String>, layoutId: Int) : SingleLayoutAdapter<String>(context, datas, layoutId) {
        override fun convert(holder: SingleLayoutAdapter<String>.ViewHolder?, position: Int, item: String?) {

        }
    }
}
