package kotlinx.android.synthetic.main.activity_address

import android.app.Activity
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

/** What the Kotlin Android Extensions plugin would write for layout activity_address (the plugin does not run in Kotlin 1.9). */
val Activity.headerView: HeaderView get() = findViewById(R.id.headerView)!!
