/*
 * Toggles a LoadingView: hide sets it GONE then calls stop, show sets it VISIBLE then calls start.
 */
package com.cynemex.base.utils

import android.view.View
import com.cynemex.base.loading.LoadingView

object LoadingUtils {

    fun hide(loadingView: LoadingView) {
        loadingView.visibility = View.GONE
        loadingView.stop()
    }

    fun show(loadingView: LoadingView){
        loadingView.visibility = View.VISIBLE
        loadingView.start()
    }
}
