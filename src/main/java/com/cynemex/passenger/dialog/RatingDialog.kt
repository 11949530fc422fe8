/*
 * Shows a rating popup with a star bar, four toggleable option checkboxes, a question list and a
 * result view. initViews finds the views and builds the list through setupRecyclerView. initData
 * then wires the clicks, keeping the rating field in step with the bar and switching the hint text
 * and colour at five stars. Submitting hands the current rating to itemListener without closing
 * the popup, and showResultView swaps the body for the result area.
 */
package com.cynemex.passenger.dialog

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynemex.base.BasePopWindow
import com.cynemex.base.R
import com.cynemex.passenger.module.point.QuestionAdapter

class RatingDialog(activity: Activity?, layoutResID: Int, outSide: Boolean) : BasePopWindow(activity, layoutResID, outSide) {

    private var recyclerView: RecyclerView? = null
    private var itemListener: View.OnClickListener? = null
    private var adapter: QuestionAdapter? = null
    /**
     * Stays 0 until the rating bar reports a change, so submitting before touching the bar sends
     * 0f.
     */
    private var rating = 0f
    private var closeButton: TextView? = null
    private var ratingBar: RatingBar? = null
    private var submitButton: TextView? = null
    private var attitudeLabel: TextView? = null
    private var clearButton: TextView? = null
    private var bestMapButton: TextView? = null
    private var safeButton: TextView? = null
    private var hintLabel: TextView? = null
    private var bodyLayout: RelativeLayout? = null
    /**
     * Named as a layout but held as a TextView; showResultView only toggles its visibility.
     */
    private var resultLayout: TextView? = null

    fun setAttitudeLabel(attitudeLabel: TextView?) {
        this.attitudeLabel = attitudeLabel
    }

    fun setClearButton(clearButton: TextView?) {
        this.clearButton = clearButton
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setItemListener(itemListener: View.OnClickListener?) {
        this.itemListener = itemListener
    }

    /**
     * Any adapter set here before initViews runs is replaced by the new QuestionAdapter built in
     * setupRecyclerView.
     */
    fun setAdapter(adapter: QuestionAdapter?) {
        this.adapter = adapter
    }

    fun setRating(rating: Float) {
        this.rating = rating
    }

    fun setCloseButton(closeButton: TextView?) {
        this.closeButton = closeButton
    }

    fun setRatingBar(ratingBar: RatingBar?) {
        this.ratingBar = ratingBar
    }

    fun setSubmitButton(submitButton: TextView?) {
        this.submitButton = submitButton
    }

    fun setBestMapButton(bestMapButton: TextView?) {
        this.bestMapButton = bestMapButton
    }

    fun setSafeButton(safeButton: TextView?) {
        this.safeButton = safeButton
    }

    fun setHintLabel(hintLabel: TextView?) {
        this.hintLabel = hintLabel
    }

    fun setBodyLayout(bodyLayout: RelativeLayout?) {
        this.bodyLayout = bodyLayout
    }

    fun setResultLayout(resultLayout: TextView?) {
        this.resultLayout = resultLayout
    }

    override fun initViews(layoutView: View?) {
        closeButton = layoutView?.findViewById(szaz.taxi.passenger.R.id.close)
        ratingBar = layoutView?.findViewById(szaz.taxi.passenger.R.id.rEvalScore)
        submitButton = layoutView?.findViewById(szaz.taxi.passenger.R.id.tvSubmit)
        attitudeLabel = layoutView?.findViewById(szaz.taxi.passenger.R.id.actitude)
        clearButton = layoutView?.findViewById(szaz.taxi.passenger.R.id.clear)
        bestMapButton = layoutView?.findViewById(szaz.taxi.passenger.R.id.best_map)
        safeButton = layoutView?.findViewById(szaz.taxi.passenger.R.id.safe)
        hintLabel = layoutView?.findViewById(szaz.taxi.passenger.R.id.label)
        bodyLayout = layoutView?.findViewById(szaz.taxi.passenger.R.id.body)
        resultLayout = layoutView?.findViewById(szaz.taxi.passenger.R.id.resulte_layout)
        recyclerView = layoutView?.findViewById(szaz.taxi.passenger.R.id.recyclerView)
        // Runs after recyclerView is looked up. Every call on recyclerView is null-safe, so
        // calling this earlier would leave the list with no adapter and no error.
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        // Creates a fresh QuestionAdapter on every call, so repeated calls replace the one
        // getAdapter returns.
        adapter = QuestionAdapter(activity)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        recyclerView?.itemAnimator = DefaultItemAnimator()
        recyclerView?.adapter = adapter
    }

    fun showResultView() {
        // INVISIBLE rather than GONE keeps the body's space in the layout while the result view is
        // shown.
        bodyLayout?.visibility = View.INVISIBLE
        resultLayout?.visibility = View.VISIBLE
    }

    override fun initData() {
        closeButton?.setOnClickListener { view -> onCloseClick(view) }
        // The current rating is handed to the listener as the clicked view's tag
        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Submit does not dismiss the popup. The listener reads the rating as a Float from
                // view.tag and decides what follows.
                if (itemListener != null) {
                    view?.tag = rating
                    itemListener!!.onClick(view)
                }
            }
        })
        attitudeLabel?.setOnClickListener { view -> onFirstOptionClick(view) }
        clearButton?.setOnClickListener { view -> onSecondOptionClick(view) }
        bestMapButton?.setOnClickListener { view -> onThirdOptionClick(view) }
        safeButton?.setOnClickListener { view -> onFourthOptionClick(view) }
        ratingBar?.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Reads the value back from the bar rather than from the rating argument, which
                // holds the same number here. The !! throws only if the callback arrives with a
                // null bar.
                setRating(ratingBar?.rating!!)
                // Only an exact 5f shows the praise text (very satisfied, beyond reproach) in the
                // text_FF8340 colour. For example, 4.5f or 0f fall to the else branch, which shows
                // the grey hint that the rating helps the driver do better.
                if (getRating() == 5f) {
                    hintLabel?.text = "非常满意，无可挑剔"
                    // R in this file is com.cynemex.base.R, so colour ids come from the base module
                    // while view ids use szaz.taxi.passenger.R.
                    hintLabel?.setTextColor(this@RatingDialog.activity!!.resources.getColor(R.color.text_FF8340))
                } else {
                    hintLabel?.text = "您的评价会让司机做的更好"
                    hintLabel?.setTextColor(this@RatingDialog.activity!!.resources.getColor(R.color.clr_CCCCCC))
                }
            }
        }
    }

    /**
     * The cast assumes the view behind attitudeLabel is a CheckBox in the layout, and any other
     * widget throws ClassCastException on click. The same holds for the other three option
     * handlers.
     */
    private fun onFirstOptionClick(v: View?) {
        updateCheckBoxColor(v as CheckBox)
    }

    private fun onSecondOptionClick(v: View?) {
        updateCheckBoxColor(v as CheckBox)
    }

    private fun onThirdOptionClick(v: View?) {
        updateCheckBoxColor(v as CheckBox)
    }

    private fun onFourthOptionClick(v: View?) {
        updateCheckBoxColor(v as CheckBox)
    }

    /**
     * The colour follows the state after the click has toggled it: checked options get clr_222222
     * and unchecked ones get clr_grey_999.
     */
    fun updateCheckBoxColor(checkBox: CheckBox) {
        if (checkBox.isChecked) {
            checkBox.setTextColor(activity!!.resources.getColor(R.color.clr_222222))
        } else {
            checkBox.setTextColor(activity!!.resources.getColor(R.color.clr_grey_999))
        }
    }

    /**
     * This is the only place in this class that dismisses the popup.
     */
    private fun onCloseClick(v: View) {
        dismiss()
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun getItemListener(): View.OnClickListener? {
        return itemListener
    }

    fun getAdapter(): QuestionAdapter? {
        return adapter
    }

    fun getRating(): Float {
        return rating
    }

    fun getBodyLayout(): RelativeLayout? {
        return bodyLayout
    }

    fun getAttitudeLabel(): TextView? {
        return attitudeLabel
    }

    fun getClearButton(): TextView? {
        return clearButton
    }

    fun getCloseButton(): TextView? {
        return closeButton
    }

    fun getRatingBar(): RatingBar? {
        return ratingBar
    }

    fun getSubmitButton(): TextView? {
        return submitButton
    }

    fun getBestMapButton(): TextView? {
        return bestMapButton
    }

    fun getSafeButton(): TextView? {
        return safeButton
    }

    fun getHintLabel(): TextView? {
        return hintLabel
    }

    fun getResultLayout(): TextView? {
        return resultLayout
    }
}
