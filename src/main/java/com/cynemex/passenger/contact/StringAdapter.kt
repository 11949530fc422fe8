/*
 * Adapts a list of strings to one layout through SingleLayoutAdapter; convert binds nothing, so
 * rows show the layout unchanged.
 */
package com.cynemex.passenger.contact

import android.content.Context
import com.cynemex.base.adapter.SingleLayoutAdapter

class StringAdapter(context: Context, datas: List<String>, layoutId: Int) :
    SingleLayoutAdapter<String>(context, datas,layoutId) {

    override fun convert(holder: SingleLayoutAdapter<String>.ViewHolder?, position: Int, item: String?) {

    }
}
