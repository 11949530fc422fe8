/*
 * Extension properties on Activity that return this layout's views by id. Each read calls
 * findViewById again, and nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_select_voucher

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cynemex.passengercommon.module.common.LoadMoreRecyclerView
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

// What the Kotlin Android Extensions plugin writes for res/layout/activity_select_voucher.xml (the plugin doesn't run in Kotlin 1.9).
val Activity.headerView: HeaderView get() = findViewById<HeaderView>(R.id.headerView)!!
/**
 * The `!!` throws NullPointerException when the Activity's content view has no view with that id,
 * e.g. before setContentView.
 */
val Activity.refreshlayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.refreshlayout)!!
val Activity.recyclerView: LoadMoreRecyclerView get() = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)!!
val Activity.empty_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.empty_layout)!!
val Activity.empty_tv: TextView get() = findViewById<TextView>(R.id.empty_tv)!!
/**
 * Sibling packages declare the same property names, so the import decides which layout's id is
 * looked up.
 */
val Activity.unuser_voucher: TextView get() = findViewById<TextView>(R.id.unuser_voucher)!!
