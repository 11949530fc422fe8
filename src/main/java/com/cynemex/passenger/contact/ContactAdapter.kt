/*
 * Binds ContactBean items into a MultiTypeAdapter in which each row uses layout index 0. For that
 * layout, convert writes the bean's contacts text into tvName and sets a contact icon as its start
 * drawable. Other layouts in resId are never chosen.
 */
package com.cynemex.passenger.contact

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynemex.base.R
import com.cynemex.base.adapter.MultiTypeAdapter
import com.cynemex.passengercommon.data.entity.ContactBean

class ContactAdapter(context: Context, datas: List<ContactBean>, resId: IntArray) :
    MultiTypeAdapter<ContactBean>(context, datas, resId) {

    override fun convert(holder: RecyclerView.ViewHolder?, position: Int, layoutIndex: Int, bean: ContactBean?) {
        // A holder of another type makes viewHolder null, and binding is skipped.
        val viewHolder = holder as? MultiTypeAdapter.MultiTypeViewHolder

        if (layoutIndex == 0) {
            viewHolder?.setText3(R.id.tvName, bean?.contacts)
            val textView = viewHolder?.findViewById<TextView>(R.id.tvName)
            textView?.setCompoundDrawablesRelativeWithIntrinsicBounds(szaz.taxi.passenger.R.mipmap.contact_icon, 0, 0, 0)
        }
    }

    override fun getLayoutIndex(position: Int): Int {
        return 0
    }

}
