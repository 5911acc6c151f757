/*
 * Shows and edits one agent's cost settings in a refreshable list, and sends the edited values
 * back through CostPresenter. A pull-to-refresh asks the presenter to reload, and the presenter
 * answers through the CostEditView callbacks: showCostResult puts a total row at the top,
 * showCostList adds the grouped cost rows, and onEmpty ends editing and refreshes again. All rows
 * live in one costItems list that the adapter reads directly, so every change is made in place and
 * followed by notifyDataSetChanged. A shared editMode flag decides how rows are drawn and which
 * header buttons show: the modify button switches it, and the done button checks every editable
 * value before saving.
 */
package com.zentevia.klbb.ui.proxy

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.util.DecimalWatcher
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.StringFormatUtil
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.adapter.ItemKinds
import app.ui.databinding.FragmentProxyCostBinding
import com.zentevia.klbb.mvp.presenter.CostPresenter
import app.state.EmptyState
import app.view.CostEditView
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.CostWashBean
import java.util.TreeMap

/**
 * Created with the four-argument constructor so the agent, POS type, type id and intro are in the
 * arguments, and acts as the CostEditView that CostPresenter calls back.
 */
class ProxyCostFragment() : BaseFragment<FragmentProxyCostBinding, EmptyState>(),
    CostEditView {

    /**
     * Kept so onDestroy can cancel the padding animation started after the first layout.
     */
    private var animator: ValueAnimator? = null
    private var presenter: CostPresenter? = null
    /**
     * True while rows can be edited; it is read by the row binder and by both header buttons.
     */
    private var editMode: Boolean = false
    /**
     * The adapter holds this same list, so rows are added and removed here in place rather than by
     * replacing the list.
     */
    private val costItems: ArrayList<CostWashBean> = ArrayList()
    private var agentNo: Long = 0
    /**
     * Copied from agentNo in initView; every presenter call sends this value as a decimal string.
     */
    private var currentAgentNo: Long = 0
    private var posType: String = ""
    private var typeId: Long = 0
    /**
     * Shown only on the first title row that showCostList builds.
     */
    private var intro: String = ""

    /**
     * Values are also kept in the arguments, so an instance the system rebuilds with the no-arg
     * constructor reads them back in initView. agentNo must be a decimal string, since
     * toLong() throws on anything else.
     */
    constructor(agentNo: String, posType: String, intro: String, typeId: Long) : this() {
        this.agentNo = agentNo.toLong()
        this.posType = posType
        this.typeId = typeId
        this.intro = intro
        arguments = Bundle().apply {
            putLong("agentNo", this@ProxyCostFragment.agentNo)
            putString("posType", posType)
            putLong("typeId", typeId)
            putString("intro", intro)
        }
    }

    override fun getBindingVariable(): Int {
        return 30
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_proxy_cost
    }

    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }

    override fun isToolbarEnabled(): Boolean = false

    /**
     * Fields are read back from the arguments before the presenter or the list use them, so a
     * rebuilt instance behaves the same as one made with the full constructor.
     */
    override fun initView() {
        arguments?.let {
            agentNo = it.getLong("agentNo")
            posType = it.getString("posType", "")
            typeId = it.getLong("typeId")
            intro = it.getString("intro", "")
        }
        currentAgentNo = agentNo
        presenter = CostPresenter(this)

        HeaderStyler.style(mBinding.header)

        mBinding.swipeLayout.setEnableLoadMore(false)

        // refresh is sent the ids as strings and gets the swipe layout, so it can stop the refresh
        // indicator.
        mBinding.swipeLayout.setOnRefreshListener { getPresenter()!!.refresh("" + currentAgentNo, posType, "" + typeId, mBinding.swipeLayout) }

        val itemDecoration = SpaceItemDecoration(mBinding.recyclerView)
        itemDecoration.setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
        mBinding.recyclerView.addItemDecoration(itemDecoration)
        mBinding.recyclerView.setLayoutManager(AnimRFLinearLayoutManager(context))
        // One binder draws every row type from the same item layout and picks a branch on
        // data.type, so each branch shows or hides its views and clears or sets listeners again
        // for recycled views.
        mBinding.recyclerView.setAdapter(
                ItemKinds(costItems, R.layout.item_cost, object : ItemBinder<CostWashBean> {
                    override fun bind(data: CostWashBean, view: View, position: Int) {
                        if (data.getItemType() == ItemTypes.COST) {
                            if (data.type == CostWashBean.TITLE) {
                                val tvHelp = view.findViewById<TextView>(R.id.tv_detail)
                                val tvType = view.findViewById<TextView>(R.id.tv_cata)
                                tvType.text = data.title
                                // Only the first title row gets a non-empty intro, so only that
                                // row shows the help link.
                                if (!TextUtils.isEmpty(data.intro)) {
                                    tvHelp.visibility = View.VISIBLE
                                    tvHelp.setOnClickListener {
                                        // The dialog has a fixed message and cannot be cancelled,
                                        // so only its single button closes it.
                                        val builder = MaterialDialog(context!!)
                                        builder.title(null, "提示")
                                        builder.message(null, "该页面用于分别设置合作方电签POS与传统POS的分润与返现，以用于不同产品的收益计算。")
                                        builder.positiveButton(null, DialogButtonHelper.colorText("确定", context!!.getResources().getColor(R.color.color_blue)))
                                        builder.cornerRadius(DensityUtils.dp2px(2), null)
                                        builder.cancelable(false)
                                        builder.show()
                                    }
                                } else {
                                    // The listener is cleared because a recycled view may still
                                    // hold one set while it showed the first title row.
                                    tvHelp.visibility = View.GONE
                                    tvHelp.setOnClickListener(null)
                                }
                            } else if (data.type == CostWashBean.TOTAL) {
                                val tvTip = view.findViewById(R.id.tv_total) as TextView
                                tvTip.text = data.total
                            } else if (data.type == CostWashBean.HEADER) {
                                val tvTitle = view.findViewById(R.id.tv_key) as TextView
                                val tvAgent = view.findViewById(R.id.tv_title) as TextView
                                val tvMy = view.findViewById(R.id.tv_my) as TextView
                            } else if (data.type == CostWashBean.POWER) {
                                val tvTitle = view.findViewById(R.id.tv_title) as TextView
                                val powerSwitch = view.findViewById(R.id.check) as SwitchCompat
                                val myValue = view.findViewById(R.id.tv_my) as TextView
                                val value = view.findViewById(R.id.value) as TextView
                                tvTitle.text = data.title
                                // This must come before setChecked, or setting the checked state
                                // of a recycled switch would fire the listener left from its
                                // earlier row and write to that row's data.
                                powerSwitch.setOnCheckedChangeListener(null)
                                if (isEditMode()) {
                                    powerSwitch.visibility = View.VISIBLE
                                    value.visibility = View.GONE
                                    powerSwitch.setChecked(data.value == data.open)
                                    // With one disabled value the switch stays enabled but cannot
                                    // be moved to that value; with more than one it is disabled;
                                    // with none it can be toggled freely.
                                    if (data.disable.size > 0) {
                                        if (data.disable.size == 1) {
                                            powerSwitch.setEnabled(true)
                                            // a single disabled value keeps the switch on the other state
                                            for (s in data.disable) {
                                                if (s == data.close) {
                                                    // Example: disable is [close] and the user turns the
                                                    // switch off. The listener sees false and sets it
                                                    // back on, which calls the listener again with true,
                                                    // so data.value ends up as open.
                                                    powerSwitch.setOnCheckedChangeListener { _, isChecked ->
                                                        if (!isChecked) {
                                                            powerSwitch.isChecked = true
                                                        } else {
                                                            data.value = data.open
                                                        }
                                                    }
                                                } else {
                                                    // This mirrors the case above: turning the switch on
                                                    // snaps it back off, and the second call stores
                                                    // close.
                                                    powerSwitch.setOnCheckedChangeListener { _, isChecked ->
                                                        if (isChecked) {
                                                            powerSwitch.isChecked = false
                                                        } else {
                                                            data.value = data.close
                                                        }
                                                    }
                                                }

                                            }

                                        } else {
                                            powerSwitch.setEnabled(false)
                                        }
                                        powerSwitch.setOnClickListener(null)
                                    } else {
                                        powerSwitch.setEnabled(true)
                                        powerSwitch.setOnCheckedChangeListener { _, isChecked ->
                                            data.value = if (isChecked) data.open else data.close
                                        }
                                    }
                                    // Shows the yes/no text for the current row's own value, which
                                    // is never editable.
                                    myValue.text = if (data.ownValue == data.open) "是" else "否"
                                } else {
                                    powerSwitch.visibility = View.GONE
                                    value.visibility = View.VISIBLE
                                    value.text = if (data.value == data.open) "是" else "否"
                                    myValue.text = if (data.ownValue == data.open) "是" else "否"
                                }
                            } else if (data.type == CostWashBean.RANGE) {
                                val tvKey = view.findViewById(R.id.tv_value) as TextView
                                val tvValue = view.findViewById(R.id.tv_key) as TextView
                                val tvMy = view.findViewById(R.id.tv_my) as TextView
                                val tvRange = view.findViewById(R.id.valuein) as TextView
                                // isEditAble is set on every row by the modify button and cleared
                                // by onEmpty, so it follows editMode.
                                if (data.isEditAble()) {
                                    tvRange.visibility = View.VISIBLE
                                    tvRange.text = data.min + "-" + data.max
                                    tvValue.setTextColor (Color.parseColor("#FC4C8C"))
                                    tvValue.text = StringFormatUtil.format(data.value + "(" + data.unit + ")")
                                    // The dialog changes only data.value and the cell on screen;
                                    // nothing is sent until the done button saves all rows.
                                    tvValue.setOnClickListener {
                                        val view = LayoutInflater.from(context).inflate(R.layout.dialog_value_cost, null)
                                        val builder = MaterialDialog(context!!)
                                        builder.customView(null, view!!)

                                        builder.lifecycleOwner(activity!!)
                                        builder.cornerRadius(DensityUtils.dp2px(2), null)
                                        builder.cancelable(false)
                                        builder.show()
                                        view.setPadding(0, 0, 0, 0)
                                        val etValue = view.findViewById(R.id.reason) as EditText
                                        val tvTitle = view.findViewById(R.id.tv_title) as TextView
                                        val cancel = view.findViewById(R.id.cancel) as TextView
                                        val confirm = view.findViewById(R.id.confirm) as TextView
                                        val tip = view.findViewById<TextView>(R.id.tip)
                                        val range = view.findViewById(R.id.range) as TextView
                                        // DecimalWatcher is given data.point to limit what can be
                                        // typed; the second watcher clears any old error as soon
                                        // as the text changes.
                                        etValue.addTextChangedListener(DecimalWatcher(etValue, data.point))
                                        etValue.addTextChangedListener(object : TextWatcher {
                                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                            }

                                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                            }

                                            override fun afterTextChanged(s: Editable?) {
                                                tip.text = ""
                                            }
                                        })
                                        tvTitle.text = data.title
                                        etValue.setText(data.value)
                                        range.text = "设置范围" + data.min + "-" + data.max
                                        cancel.setOnClickListener { builder.dismiss() }
                                        // The dialog stays open on either error: the tip shakes
                                        // and the phone vibrates for 300 ms until a valid value is
                                        // entered or the user cancels.
                                        confirm.setOnClickListener {
                                            var v = etValue.text.toString()
                                            if (TextUtils.isEmpty(v)) {
                                                tip.text = data.title + "设置成本不能为空"
                                                tip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
                                                val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                                vibrator.vibrate(300)
                                                return@setOnClickListener
                                            }
                                            val number = java.lang.Double.parseDouble(v)

                                            // Both bounds are inclusive. With min "0.5" and max
                                            // "3", entering "3" is accepted and "3.01" is
                                            // rejected.
                                            val p = number < java.lang.Double.parseDouble(data.min) ||
                                                    number > java.lang.Double.parseDouble(data.max)
                                            if (p) {
                                                tip.text = data.title + "设置范围" + data.min + "-" + data.max
                                                tip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
                                                val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                                vibrator.vibrate(300)
                                                return@setOnClickListener
                                            }
                                            data.value = v
                                            tvValue.text = StringFormatUtil.format(data.value + "(" + data.unit + ")")
                                            builder.dismiss()
                                        }
                                    }
                                } else {
                                    // A read-only row drops the click listener and the pink colour
                                    // a recycled editable view may still have.
                                    tvValue.setOnClickListener(null)
                                    tvValue.setTextColor(resources.getColor(R.color.black))
                                    tvRange.visibility = View.GONE
                                    tvValue.text = data.value + "(" + data.unit + ")"
                                }
                                tvKey.text = data.title
                                // ownValue is shown with the unit in both modes and is never
                                // changed here.
                                tvMy.text = "" + data.ownValue + "(" + data.unit + ")"
                            }
                        } else {
                            when (data.getItemType()) {
                                ItemTypes.EMPTY -> {
                                }
                            }
                        }
                    }
                })
        )


        // Starts the first load through the refresh listener set above, so no separate load call
        // is needed.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setLoadMoreEnable(false)
        mBinding.recyclerView.setRefreshEnable(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Unlike refresh, load is also given the recycler view.
     */
    override fun onRetry() {
        presenter!!.load("" + currentAgentNo, posType, "" + typeId, mBinding.swipeLayout, mBinding.recyclerView)
    }

    /**
     * Stops the pull indicator at once when the presenter reports that loading has begun.
     */
    override fun onLoadStarted() {
        mBinding.swipeLayout.finishRefresh(0)
    }

    /**
     * An empty result leaves the current rows as they are but still redraws them. A non-empty one
     * rebuilds the list and always leaves edit mode.
     */
    override fun showCostList(costBeans: ArrayList<CostBean>) {
        if (!costBeans.isEmpty()) {
            editMode = false
            // The rows of an earlier list go; a TOTAL row put first by showCostResult stays.
            costItems.removeAll { it.type != CostWashBean.TOTAL }
            var top = false

            for (costBean in costBeans) {
                val costWashBean = CostWashBean()
                costWashBean.title = costBean.title
                costWashBean.type = CostWashBean.TITLE
                // Only the first group's title row carries the intro, which is what turns on its
                // help link.
                if (!top) {
                    top = true
                    costWashBean.intro = intro
                }
                costWashBean.needBackground = false
                costItems.add(costWashBean)
                // Each group is laid out as its title row, then a header row, then one row per
                // cost entry.
                val header = CostWashBean()
                header.type = CostWashBean.HEADER
                header.needBackground = false
                costItems.add(header)
                // Every field is copied, and value is copied twice: originValue keeps the server
                // value so the modify button can undo unsaved edits.
                for (o in costBean.data) {
                    val wash = CostWashBean()
                    wash.originValue = o.value
                    wash.title = o.title
                    wash.close = o.close
                    wash.field = o.field
                    wash.max = o.max
                    wash.min = o.min
                    wash.open = o.open
                    wash.ownValue = o.ownValue
                    wash.type = o.type
                    wash.value = o.value
                    wash.unit = o.unit
                    wash.disable = o.disable
                    wash.point = o.point
                    costItems.add(wash)
                }
                // Marks the last row of each group. If a group has no entries, the header row is
                // marked.
                costItems[costItems.size - 1].isLast = true
            }

            // Runs before the footer is added, while the list already holds rows, so the modify
            // button is enabled. The listeners are replaced on every load, not stacked.
            bindModifyButtons()
            // The done button skips the last row, so the footer has to stay at the end of the
            // list.
            val footer = CostWashBean(ItemTypes.FOOTER)
            footer.needBackground = false
            costItems.add(footer)

        }
        // Example: a total row, then groups with 3 and 2 entries, gives 1 + (2+3) + (2+2) + 1
        // footer = 11 rows.
        mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()

    }

    fun getPresenter(): CostPresenter? {
        return presenter
    }

    /**
     * Shows a success toast, leaves edit mode and locks every row, then reloads so the rows show
     * the stored values.
     */
    override fun onEmpty() {
        ToastHelper.showSuccess("设置成功!")
        editMode = false
        costItems.forEach { it.isEditAble = false }
        mBinding.swipeLayout.autoRefresh(0)
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    /**
     * Clears every row, so it has to come before showCostList. Called afterwards, it would leave
     * only the total. The total row it adds stays at the top when showCostList runs.
     */
    override fun showCostResult(jsonObject: JsonObject) {
        costItems.clear()
        val costWashBean = CostWashBean()
        costWashBean.type = CostWashBean.TOTAL
        costWashBean.total = jsonObject.get("total").asString
        costItems.add(0, costWashBean)
        mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()
    }

    fun bindModifyButtons() {
        val tvModify = mRootView!!.findViewById<TextView>(R.id.tv_modify)
        val tvExpand = mRootView!!.findViewById<TextView>(R.id.tv_expand)
        // Enabled whenever the list has any row when this runs, including a lone total row.
        tvModify.setEnabled(costItems.size != 0)
        tvModify.setOnClickListener {
            // isEditAble is set from the mode before it flips, so each row matches the new mode.
            // Resetting value from a non-empty originValue drops unsaved edits both when opening
            // and when closing edit mode.
            getCostItems().forEach {
                it.isEditAble = !isEditMode()
                if (!TextUtils.isEmpty(it.originValue)) {
                    it.value = it.originValue
                }
            }
            setEditMode(!isEditMode())
            if (isEditMode()) {
                tvExpand.visibility = View.VISIBLE
                tvExpand.text = "完成"
                tvModify.text = "关闭"
            } else {
                tvExpand.visibility = View.GONE
                tvModify.text = "修改"
            }

            mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()
        }

        // Builds the field-to-value map only in edit mode, and saves only if every number row
        // passes.
        tvExpand.setOnClickListener(View.OnClickListener {
            if (isEditMode()) {
                val result = TreeMap<String, String>()
                var over = false
                // the last item is the footer; stop at the first invalid cost
                val costRows = getCostItems().subList(0, getCostItems().size - 1)
                for (i in 0 until costRows.size) {
                    val costBean = costRows[i]
                    // Title, header and total rows are skipped. Power rows are sent without
                    // checks. Every other row type is checked as a number against its range.
                    if (costBean.type == CostWashBean.POWER || costBean.type == CostWashBean.TOTAL || costBean.type == CostWashBean.TITLE || costBean.type == CostWashBean.HEADER) {
                        if (costBean.type == CostWashBean.POWER) {
                            result.put(costBean.field, costBean.value)
                        }
                    } else {
                        // The first bad row stops the loop with a toast, and nothing is saved.
                        if (TextUtils.isEmpty(costBean.value)) {
                            ToastHelper.show(costBean.title + "设置成本不能为空")
                            over = true
                            break
                        }
                        val number = java.lang.Double.parseDouble(costBean.value)


                        // Inclusive bounds, as in the edit dialog. With min "0" and max "10", "10"
                        // passes and "12" stops the save.
                        val p = number < java.lang.Double.parseDouble(costBean.min) ||
                                number > java.lang.Double.parseDouble(costBean.max)
                        if (p) {
                            over = true
                            ToastHelper.show(costBean.title + "设置成本范围" + costBean.min + "-" + costBean.max + costBean.unit)
                            break
                        }
                        // The map is a TreeMap, so entries go out sorted by field. A field that
                        // repeats keeps the last value.
                        result.put(costBean.field, costBean.value)

                    }
                }

                if (!over) {
                    // Success is reported through onEmpty, which leaves edit mode and reloads.
                    getPresenter()!!.save("" + currentAgentNo, "" + typeId, result, DialogUtil.getLoadingDialog(fragmentManager))
                }
            }
        })
        if (editMode) {
            tvExpand.visibility = View.VISIBLE
            tvExpand.text = "完成"
            tvModify.text = "关闭"
        } else {
            tvExpand.visibility = View.GONE
            tvModify.text = "修改"
        }
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun getCostItems(): ArrayList<CostWashBean> {
        return costItems
    }

    /**
     * Button labels are set here from editMode as well as in bindModifyButtons, so they are right
     * before any list has loaded.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvModify = mRootView!!.findViewById<TextView>(R.id.tv_modify)
        val tvExpand = mRootView!!.findViewById<TextView>(R.id.tv_expand)

        if (editMode) {
            tvExpand.visibility = View.VISIBLE
            tvExpand.text = "完成"
            tvModify.text = "关闭"
        } else {
            tvExpand.visibility = View.GONE
            tvModify.text = "修改"
        }
        mBinding.rlLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //渐变展示布局
                mBinding.rlLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // The listener removes itself first, so the animation starts only once, after the
                // first layout gives rlLayout its real padding.
                startPaddingAnimation()
            }
        })
    }

    fun startPaddingAnimation() {
        // Animates rlLayout's top padding from its layout value down to 0 over 300 ms, slowing as
        // it ends.
        animator = ValueAnimator.ofInt(mBinding.rlLayout.paddingTop, 0)
        animator!!.addUpdateListener { animation -> mBinding.rlLayout.setPadding(0, animation.getAnimatedValue() as Int, 0, 0) }
        animator!!.setInterpolator(DecelerateInterpolator())
        animator!!.setDuration(300)
        animator!!.start()
    }

    /**
     * The animation is cancelled and its listeners removed so no update can write to the binding
     * after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (animator != null) {
            animator!!.cancel()
            animator!!.removeAllUpdateListeners()
        }
    }

}
