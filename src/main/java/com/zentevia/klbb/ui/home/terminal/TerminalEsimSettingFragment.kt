/*
 * Lets the user choose a deduction time and a deduction amount for one terminal or a range of
 * terminals, then sends the choice through EsimSettingPresenter. initView creates the presenter
 * and starts a refresh; the presenter answers with showOptions or onLoadFailed. showOptions hands
 * each option list to showTimeOptions or showAmountOptions once layout is done; these estimate the
 * expanded list height and bind an adapter. toggleDropdown animates a selector container between a
 * 24dp collapsed height and that estimate, and one shared animator lets only one animation run at
 * a time. Selected option keys are kept in fields and read when the submit button is clicked.
 */
package com.zentevia.klbb.ui.home.terminal

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonObject
import com.zentevia.klbb.R
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.BaseAdapter
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.ScreenUtils
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.adapter.CSAdapter
import app.ui.databinding.FragmentTerminalEsimSettingBinding
import app.state.EsimSettingModel
import com.zentevia.klbb.model.resp.CSBean
import com.zentevia.klbb.model.resp.PosActivityFeeBean
import com.zentevia.klbb.mvp.presenter.EsimSettingPresenter
import app.view.EsimSettingView
import com.velrorio.base.util.HeaderStyler
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Works as both the view for EsimSettingPresenter and the touch listener for several of its own
 * child views, so touches on those views can collapse an open dropdown.
 */
class TerminalEsimSettingFragment : BaseFragment<FragmentTerminalEsimSettingBinding, EsimSettingModel>(),
    EsimSettingView, View.OnTouchListener {
    companion object {
        /**
         * Puts the bundle on the fragment as its arguments and opens the fragment for a result.
         * onViewCreated reads the arguments with `!!`, so the bundle must not be null. The result
         * arrives only when a change dialog is confirmed, with result code -1 (the value of
         * Activity.RESULT_OK).
         */
        fun start(fragment: SupportFragment, bundle: Bundle?, requestCode: Int) {
            var terminalEsimSettingFragment = TerminalEsimSettingFragment()
            terminalEsimSettingFragment.arguments = bundle
            fragment.startForResult(terminalEsimSettingFragment, requestCode)
        }

    }

    /**
     * Shared by both dropdowns. It is non-null from the start of an animation until that animation
     * ends, and toggleDropdown ignores new requests while it is running.
     */
    var animator: ValueAnimator? = null
    var presenter: EsimSettingPresenter? = null
    /**
     * Estimated pixel heights of the fully expanded lists. They are rebuilt on every options load.
     * Zero means no options, and toggleDropdown then shows a toast instead of animating.
     */
    var amountListHeight = 0
    var timeListHeight = 0
    /**
     * True only in "selector" mode with a change count of 1. In that case the esimTime and
     * esimAmount arguments preselect matching options.
     */
    var prefillSelection = false
    var posSn: String? = null
    var selector: String? = null
    var transferStart: String? = null
    var transferEnd: String? = null
    var changeNum: String? = null
    /**
     * Hold option keys, not display text. They stay empty until the user picks an option or a
     * prefill matches, and they are submitted as they are even when empty.
     */
    var selectedAmount=""
    var selectedTime=""
    var activityType=""

    override fun getStatusBarColor() = R.color.white

    override fun getBindingVariable() = 42

    /**
     * Returns false so the touch is not consumed and normal click handling still runs. For the
     * listed ids, any list with non-zero height is toggled, which collapses an open dropdown when
     * the user touches elsewhere.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when(v?.id){
            R.id.amount_close,R.id.amount_container,R.id.amount_title,R.id.submit_button,R.id.close,R.id.header->{
                if(mBinding.timeList.height>0)
                toggleDropdown(mBinding.llSelectorEsimTime,mBinding.vDownEsimTime,timeListHeight+mBinding.timeSelectorButton.height)
                if(mBinding.amountList.height>0)
                toggleDropdown(mBinding.llSelectorEsimAmount,mBinding.vDownEsimAmount,amountListHeight+mBinding.amountSelectorButton.height)
            }
        }

        return false
    }
    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("通讯费设置")
        // Each argument has a default, so a missing key gives "" (or "1" for changeNum). A missing
        // bundle, however, throws.
        posSn =arguments!!.getString("posSn","")
        transferStart =arguments!!.getString("transferStart","")
        transferEnd =arguments!!.getString("transferEnd","")
        changeNum =arguments!!.getString("changeNum","1")
        selector =arguments!!.getString("selector","")
        val posType: String =arguments!!.getString("posType","")
        activityType =arguments!!.getString("activity","")
        when(selector){
            "selector"->{
                // toInt throws if changeNum is not numeric. A count of 1 shows the single serial
                // number. Any other count hides the serial row and shows the terminal count
                // instead.
                when(changeNum?.toInt()){
                    1->{
                        prefillSelection=true
                        mBinding.titleText.setText("序列号:  ${posSn}")

                    }
                    else->{
                        mBinding.serialRow. visibility = View.GONE
                        mBinding.titleText.setText("通讯费设置(台):  ${changeNum}")
                    }
                }
            }
            else->{
                mBinding.serialRow. visibility = View.GONE
                mBinding.titleText.setText("通讯费设置(台):  ${changeNum}")

            }
        }
        // These touch listeners feed onTouch. The ClickableViewAccessibility suppression above
        // covers registering touch listeners without performClick.
        mBinding.amountTitle.setOnTouchListener(this)
        mBinding.timeTitle.setOnTouchListener(this)
        mBinding.rootLayout.setOnTouchListener(this)
        mBinding.submitButton.setOnTouchListener(this)
        mBinding.amountList.setOnTouchListener(this)
        mBinding.timeList.setOnTouchListener(this)
    }

    override fun getLayoutId(): Int =R.layout.fragment_terminal_esim_setting

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * The presenter must exist before any click or refresh, because every other method
     * dereferences it with `!!`. autoRefresh triggers the refresh listener, whose result comes
     * back through showOptions or onLoadFailed.
     */
    override fun initView() {
        presenter = EsimSettingPresenter(this)
        HeaderStyler.style(mBinding.header)
        mBinding.swipeLayout.setEnableLoadMore(false)
        mBinding.swipeLayout.setOnRefreshListener { presenter!!.refreshList(false,mBinding.swipeLayout)}
        mBinding.submitButton.setOnClickListener(this)
        mBinding.amountSelectorButton.setOnClickListener(this)
        mBinding.timeSelectorButton.setOnClickListener(this)
        mBinding.swipeLayout.autoRefresh(0)
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when(v!!.id){
            R.id.submit_button->{
                // "selector" mode sends the single posSn under posSns. Every other mode sends the
                // startPosSn/endPosSn range and calls submitTransfer instead. TreeMap keeps the
                // keys sorted. The loading dialog is passed to the presenter together with the
                // map.
                if(selector=="selector") {
                     var map = TreeMap<String, String>()
                     map["posSns"] = posSn.toString()
                     map["esimPayTime"] = selectedTime
                     map["esimPayAmount"] = selectedAmount
                     var presenter =
                         presenter!!
                     var dialog: LoadingDialog =
                         DialogUtil.getLoadingDialog(fragmentManager)
                     presenter.submitChange(map, dialog)

                 }else{
                     var map = TreeMap<String, String>()
                     map["esimPayTime"] = selectedTime
                     map["esimPayAmount"] = selectedAmount
                     map["startPosSn"] = transferStart.toString()
                     map["endPosSn"] = transferEnd.toString()
                     var presenter =
                         presenter!!
                     var dialog: LoadingDialog =
                         DialogUtil.getLoadingDialog(fragmentManager)
                     presenter.submitTransfer(map, dialog)
                 }


            }
            R.id.amount_selector_button->{
                 // If no options have loaded yet, the tap re-requests them instead of opening an
                 // empty list. Otherwise the other list is collapsed first if it is showing, so at
                 // most one dropdown opens through this path.
                 if(amountOptions.size==0){
                     presenter!!.refreshList(true,mBinding.swipeLayout)
                     return
                 }
                if(mBinding.timeList.getHeight()>0)
                toggleDropdown(mBinding.llSelectorEsimTime,mBinding.vDownEsimTime,timeListHeight+mBinding.timeSelectorButton.height)
                toggleDropdown(mBinding.llSelectorEsimAmount,mBinding.vDownEsimAmount,amountListHeight+mBinding.amountSelectorButton.height)
            }
            R.id.time_selector_button->{
                if(timeOptions.size==0){
                    presenter!!.refreshList(true,mBinding.swipeLayout)
                    return
                }
                if(mBinding.amountList.getHeight()>0)
                toggleDropdown(mBinding.llSelectorEsimAmount,mBinding.vDownEsimAmount,amountListHeight+mBinding.amountSelectorButton.height)
                toggleDropdown(mBinding.llSelectorEsimTime,mBinding.vDownEsimTime,timeListHeight+mBinding.timeSelectorButton.height)
            }
        }
    }

    /**
     * Ends the refresh indicator and hides both sections, then shows only the sections present in
     * the map. The key "eSimPayTime" goes to the time section, and every other key goes to the
     * amount section. Each section's work waits for its next global layout because the option
     * methods measure text against the container width, which can be 0 until the newly visible
     * section is laid out. Each listener removes itself so it runs once per load.
     */
    override fun showOptions(success: Boolean, map: Map<String, List<CSBean>>) {
        mBinding.swipeLayout.finishRefresh(0)
        mBinding.llEsimTime.visibility = View.GONE
        mBinding.llEsimAmount.visibility = View.GONE
        for (entry in map.entries) {
            if (entry.key == "eSimPayTime") {
                mBinding.llEsimTime.visibility = View.VISIBLE
                mBinding.llEsimTime.viewTreeObserver.addOnGlobalLayoutListener(
                    object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            mBinding.llEsimTime.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            showTimeOptions(success, entry.value)
                        }
                    })
                continue
            }
            mBinding.llEsimAmount.visibility = View.VISIBLE
            mBinding.llEsimAmount.viewTreeObserver.addOnGlobalLayoutListener(
                object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mBinding.llEsimAmount.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        showAmountOptions(success, entry.value)
                    }
                })
        }
    }

    /**
     * Backing list of the time adapter. Each load clears and refills it, and the checked flags on
     * its items mark the current selection.
     */
    var timeOptions= ArrayList<CSBean>()

    /**
     * Rebuilds the time options, estimates the expanded height and binds the list adapter. The
     * list opens automatically only when success is true.
     */
    private fun showTimeOptions(success: Boolean, list: List<CSBean>) {
        timeOptions.clear()
        timeListHeight=0
        timeOptions.addAll(list)
        var textPaint =TextPaint()
        textPaint.textSize= resources.getDimensionPixelSize(R.dimen.common_dp_20).toFloat()
        val maxWidth =mBinding.timeContainer.width-DensityUtils.dp2px(26)
        var minHeightPx= DensityUtils.dp2px(28).roundToInt()
        // Estimate the expanded list height from the laid-out text of each option
        for (item in timeOptions){
            item.value=item.value
            var staticLayout =StaticLayout(item.value,textPaint,maxWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false)
            timeListHeight += kotlin.math.max(staticLayout.height,minHeightPx)+DensityUtils.dp2px(12).toInt()
            if(staticLayout.lineCount>1){
                val extraLineSpacing =((staticLayout.lineCount-1)* DensityUtils.dp2px(3).roundToInt())
                timeListHeight +=extraLineSpacing
            }

        }

        // Matches the esimTime argument against option keys. If several options match, each is
        // checked, and the last match sets the text and selectedTime.
        if(prefillSelection){
            val time =arguments!!.getString("esimTime","")
            if(!TextUtils.isEmpty(time)) {
                for (item in timeOptions) {
                    if (time == item.key) {
                        item.checked = true
                        mBinding.timeText.setText(item.value)
                        selectedTime = item.key
                    }
                }
            }
        }
        // Selected items get blue text and a blue stroke, and all others get black text on the
        // table title color. Each time a new adapter is made, it starts from the current checked
        // flags.
        mBinding.timeList.layoutManager=LinearLayoutManager(context)
        mBinding.timeList.adapter=CSAdapter(timeOptions,R.layout.item_amount){
            item,itemView,position->
            run {
                var titleView =itemView.findViewById<TextView>(R.id.amount_title)
                titleView.setText(item.value)
                if(item.checked){
                    titleView.setTextColor(resources.getColor(R.color.blue_3A75F3))
                    titleView.setBackground(resources.getDrawable(R.drawable.bg_blue_stroke_block))
                }
                else{
                    titleView.setTextColor(resources.getColor(R.color.black))
                    titleView.setBackgroundColor(resources.getColor(R.color.table_title_color))
                }
                // Clears every checked flag before checking the tapped item, so only one stays
                // selected. performClick collapses the open list through onClick. When the
                // collapse animation ends, notifyDataSetChanged redraws the new highlight.
                itemView.setOnClickListener(){
                    for (item in timeOptions){
                        item.checked = false
                    }
                    selectedTime=item.key
                    item.checked = true
                    mBinding.timeSelectorButton.performClick()
                    mBinding.timeText.setText(item.value)
                }
            }
        }
        (mBinding.timeList.adapter as BaseAdapter<*>).setShowFooter(false)
        // On failure the list is still bound but not opened. On success it opens right away if it
        // already has a height, or after its first layout if not, so the target height includes a
        // measured button height.
        if(!success)
            return
        if(mBinding.timeList.height==0){
            mBinding.timeList.viewTreeObserver.addOnGlobalLayoutListener(
                object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mBinding.timeList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        toggleDropdown(mBinding.llSelectorEsimTime,mBinding.vDownEsimTime,timeListHeight+mBinding.timeSelectorButton.height)

                    }
                })
        }
        else{
            toggleDropdown(mBinding.llSelectorEsimTime,mBinding.vDownEsimTime,timeListHeight+mBinding.timeSelectorButton.height)
        }
    }

    /**
     * Backing list of the amount adapter, handled the same way as timeOptions.
     */
    var amountOptions= ArrayList<CSBean>()
    /**
     * Same flow as showTimeOptions, with the same height formula, for the amount section. It uses
     * amountContainer for the wrap width and fills amountListHeight.
     */
    private fun showAmountOptions(success: Boolean, list: List<CSBean>) {
        amountOptions.clear()
        amountListHeight=0
        amountOptions.addAll(list)
        var textPaint =TextPaint()
        textPaint.textSize= resources.getDimensionPixelSize(R.dimen.common_dp_20).toFloat()
        val maxWidth =mBinding.amountContainer.width-DensityUtils.dp2px(26)
        var minHeightPx= DensityUtils.dp2px(28).roundToInt()
        for (item in amountOptions){
            item.value=item.value
            var staticLayout =StaticLayout(item.value,textPaint,maxWidth.toInt(),
                Layout.Alignment.ALIGN_NORMAL,1.0f,0.0f,false)
            amountListHeight += kotlin.math.max(staticLayout.height,minHeightPx)+DensityUtils.dp2px(12).toInt()
            if(staticLayout.lineCount>1){
                val extraLineSpacing =((staticLayout.lineCount-1)* DensityUtils.dp2px(3).roundToInt())
                amountListHeight +=extraLineSpacing
            }

        }
        // Preselects the option whose key equals the esimAmount argument and stores that key in
        // selectedAmount.
        if(prefillSelection){
            val amount =arguments!!.getString("esimAmount","")
            if(!TextUtils.isEmpty(amount)) {
                for (item in amountOptions) {
                    if (amount == item.key) {
                        item.checked = true
                        mBinding.amountText.setText(item.value)
                        selectedAmount = item.key
                    }
                }
                // With no amount options, the raw esimAmount argument is shown as the text.
                // selectedAmount stays empty in that case.
                if(amountOptions.isEmpty()){
                    mBinding.amountText.setText(arguments!!.getString("esimAmount",""))

                }
            }
        }
        mBinding.amountList.layoutManager=LinearLayoutManager(context)
        mBinding.amountList.adapter=CSAdapter(amountOptions,R.layout.item_amount){
            item,itemView,position->
            run {
                var titleView =itemView.findViewById<TextView>(R.id.amount_title)
                titleView.setText(item.value)
                if(item.checked){
                    titleView.setTextColor(resources.getColor(R.color.blue_3A75F3))
                    titleView.setBackground(resources.getDrawable(R.drawable.bg_blue_stroke_block))
                }
                else{
                    titleView.setTextColor(resources.getColor(R.color.black))
                    titleView.setBackgroundColor(resources.getColor(R.color.table_title_color))
                }
                // Clears all checked flags, then selects the tapped amount. The performClick
                // collapse redraws the list when its animation ends.
                itemView.setOnClickListener(){
                    for (item in amountOptions){
                        item.checked = false
                    }
                    selectedAmount=item.key
                    item.checked = true
                    mBinding.amountSelectorButton.performClick()
                    mBinding.amountText.setText(item.value)
                }
            }
        }
        (mBinding.amountList.adapter as BaseAdapter<*>).setShowFooter(false)
        if(!success)
            return
        if(mBinding.amountList.height==0){
            mBinding.amountList.viewTreeObserver.addOnGlobalLayoutListener(
                object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        mBinding.amountList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        toggleDropdown(mBinding.llSelectorEsimAmount,mBinding.vDownEsimAmount,amountListHeight+mBinding.amountSelectorButton.height)

                    }
                })
        }
        else{
            toggleDropdown(mBinding.llSelectorEsimAmount,mBinding.vDownEsimAmount,amountListHeight+mBinding.amountSelectorButton.height)
        }
    }

    /**
     * Only stops the refresh indicator. Previously loaded options and selections are kept.
     */
    override fun onLoadFailed(errorMessage: String?) {
        mBinding.swipeLayout.finishRefresh(0)

    }

    /**
     * Expands or collapses animView by changing its layout height, and rotates rotateView to
     * match.
     */
    fun toggleDropdown(animView: View, rotateView: View, targetHeight: Int) {
        // A request that arrives while any animation is running is dropped, not queued.
        if (animator?.isRunning==true)
            return
        // With no estimated height for that list, a toast is shown and nothing animates, whether
        // the list is opening or closing.
        if(animView==mBinding.llSelectorEsimTime){
            if(timeListHeight==0){
                ToastHelper.show("没有扣费时间可选择")
                return
            }
        }else if(animView==mBinding.llSelectorEsimAmount){
            if(amountListHeight==0){
                ToastHelper.show("没有扣费金额可选择")
                return
            }
        }
        val location = IntArray(2)
        animView.getLocationInWindow(location)
        val screenHeight =ScreenUtils.getScreenHeight(context)

        // Keeps the container from reaching past the bottom of the screen. For example, with a
        // 2000px screen, a container top at y=1600 and a requested 600px, the target becomes
        // 400px.
        val targetHeight =min(targetHeight,screenHeight-location[1])

        val minHeight =DensityUtils.dp2px(24).roundToInt()

        // The current height decides the direction. Anything taller than 24dp counts as open and
        // collapses; anything else expands.
        if (animView.height > minHeight) {
            val layoutParams = animView.layoutParams
            if(animator==null) {
                // The collapse animation starts from the clamped target height, not from the
                // current height.
                animator = ValueAnimator.ofInt(targetHeight,minHeight)
                animator?.addUpdateListener { animation ->
                    layoutParams.height = animation.animatedValue as Int
                    animView.requestLayout()
                    // The rotation is 180° when fully open and 0° when collapsed. For example,
                    // with min 48 and target 448, a height of 248 gives 180 × 200/400 = 90°.
                    rotateView.rotation = 180 * ((layoutParams.height-minHeight) / (targetHeight - minHeight).toFloat())

                }
                animator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    // Clearing the field allows the next toggle. The matching list is then
                    // redrawn, chosen by the arrow's id, so selection changes made before the
                    // collapse become visible.
                    override fun onAnimationEnd(animation: Animator) {
                        animator = null
                        when(rotateView.id){
                            R.id.time_arrow->{
                                mBinding.timeList.adapter!!.notifyDataSetChanged()
                            }
                            R.id.amount_arrow->{
                                mBinding.amountList.adapter!!.notifyDataSetChanged()

                            }
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator?.interpolator = DecelerateInterpolator()
                animator?.duration = 300
                animator?.start()
            }
        } else {
            val layoutParams = animView.layoutParams
            if(animator==null) {
                // Expands from the current layout height up to the clamped target.
                animator = ValueAnimator.ofInt(layoutParams.height, targetHeight)
                animator?.addUpdateListener { animation ->
                    layoutParams.height = animation.animatedValue as Int
                    animView.requestLayout()
                    rotateView.rotation = 180 * ((layoutParams.height-minHeight) / (targetHeight - minHeight).toFloat())

                }
                animator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        animator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                animator?.interpolator = DecelerateInterpolator()
                animator?.duration = 300
                animator?.start()
            }
        }
    }

    /**
     * Removes the listeners before cancel because cancel also calls onAnimationEnd, which would
     * use the binding and the lists after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animator?.isRunning==true){
            animator?.removeAllUpdateListeners()
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Confirm sets result code -1 and
     * pops the fragment, while cancel only closes the dialog and leaves the screen open.
     */
    override fun showChangeConfirm(jsonObject: JsonObject) {
        MaterialDialog (context!!).show {
            title(text = "提示")
            message(text = "请在变更查询中查看修改记录")
            negativeButton(
                text = DialogButtonHelper.colorText(
                    "取消",
                    this@TerminalEsimSettingFragment.context!!.resources.getColor(R.color.grey_88)
                )
            )
            positiveButton(
                text = DialogButtonHelper.colorText(
                    "确认",
                    this@TerminalEsimSettingFragment.context!!.resources.getColor(R.color.blue_3A75F3)
                )
            ){
                setFragmentResult(-1, null)
                pop()

            }
            // Binds the dialog to the activity's lifecycle so the material-dialogs lifecycle
            // extension dismisses it when the activity is destroyed.
            lifecycleOwner(activity)
            cornerRadius(DensityUtils.dp2px(2))
            cancelable(false)
        }
    }

    /**
     * Shows the same dialog with the same result and pop behaviour as showChangeConfirm.
     */
    override fun showChangeReminder(jsonObject: JsonObject) {
        MaterialDialog (context!!).show {
            title(text = "提示")
            message(text = "请在变更查询中查看修改记录")
            negativeButton(
                text = DialogButtonHelper.colorText(
                    "取消",
                    this@TerminalEsimSettingFragment.context!!.resources.getColor(R.color.grey_88)
                )
            )
            positiveButton(
                text = DialogButtonHelper.colorText(
                    "确认",
                    this@TerminalEsimSettingFragment.context!!.resources.getColor(R.color.blue_3A75F3)
                )
            ){
                setFragmentResult(-1, null)
                pop()

            }
            lifecycleOwner(activity)
            cornerRadius(DensityUtils.dp2px(2))
            cancelable(false)
        }
    }

    /**
     * These methods have empty bodies here, so the presenter's calls to them have no effect on
     * this screen.
     */
    override fun showActivityFees(list: List<PosActivityFeeBean>) {
    }

    override fun showDictOptions(dict: String, success: Boolean, list: List<CSBean>) {
    }

    override fun showTypes(types: List<CSBean>, success: Boolean) {
    }

}
