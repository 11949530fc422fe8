package kotlinx.android.synthetic.main.activity_points_detail

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynemex.passengercommon.module.common.LoadMoreRecyclerView
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

// What the Kotlin Android Extensions plugin writes for res/layout/activity_points_detail.xml (the plugin doesn't run in Kotlin 1.9).
val Activity.headerView: HeaderView get() = findViewById<HeaderView>(R.id.headerView)!!
val Activity.refreshlayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshlayout)!!
val Activity.recyclerView: LoadMoreRecyclerView get() = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)!!
