package kotlinx.android.synthetic.main.activity_police

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

/** What the Kotlin Android Extensions plugin would write for layout activity_police (the plugin does not run in Kotlin 1.9). */
val Activity.headerView: HeaderView get() = findViewById(R.id.headerView)!!
val Activity.call_110: View get() = findViewById(R.id.call_110)!!
val Activity.currentAddr: TextView get() = findViewById(R.id.currentAddr)!!
val Activity.tvName: TextView get() = findViewById(R.id.tvName)!!
