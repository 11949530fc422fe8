package kotlinx.android.synthetic.main.activity_voice

import android.app.Activity
import com.cynemex.passengercommon.view.HeaderView
import szaz.taxi.passenger.R

/** What the Kotlin Android Extensions plugin would write for layout activity_voice (the plugin does not run in Kotlin 1.9). */
val Activity.headerView: HeaderView get() = findViewById(R.id.headerView)!!
