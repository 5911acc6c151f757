/*
 * Shows cost settings grouped by role and lets the user edit and submit them. initView binds the
 * recycler view to the shared items list through ValueAdapter and ValueItemBinder, then starts a
 * refresh through the presenter. The showAllianceList callback flattens the beans into one header
 * row per group, that group's values and a closing footer row. The editMode flag is read by the
 * buttons and the binder, so a toggle is followed by a full adapter refresh. Row edits go through
 * a dialog that writes back only in-range input, and the complete button checks every PROJECT row
 * again before submitting.
 */
package com.zentevia.klbb.ui.proxy

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.AllianceDefaultBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import app.state.AllianceDefaultState
import app.ui.databinding.FragmentAllianceDefaultBinding
import app.view.AllianceView
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DecimalWatcher
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.StringFormatUtil
import com.zentevia.klbb.adapter.ValueAdapter
import com.zentevia.klbb.mvp.presenter.AllianceDefaultPresenter
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap

class AllianceDefaultFragment : BaseFragment<FragmentAllianceDefaultBinding, AllianceDefaultState>(), AllianceView {

    /**
     * Created in initView; the refresh listener and the complete button use it with !!, so
     * initView must run before either can fire.
     */
    var presenter: AllianceDefaultPresenter? = null
    /**
     * Shared edit state, read by the buttons and by ValueItemBinder for header dividers; reset to
     * false on every list load.
     */
    var editMode: Boolean = false
    /**
     * Flat list backing the adapter. It is cleared and refilled in place, never replaced, because
     * ValueAdapter holds this same reference.
     */
    val items = arrayListOf<AllianceDefaultBean.Values>()

    companion object {
        // The bundle becomes the fragment's arguments as given, null included.
        fun start(from: SupportFragment, bundle: Bundle?) {
            val fragment = AllianceDefaultFragment()
            fragment.arguments = bundle
            from.start(fragment)
        }
    }

    override fun getBindingVariable(): Int {
        return 2
    }

    override fun initView() {
        HeaderStyler.style(this.mBinding.header)
        // Only pull-to-refresh is used; load-more is off both here and on the recycler view below.
        this.mBinding.swipeLayout.setEnableLoadMore(false)
        presenter = AllianceDefaultPresenter(this)

        val itemDecoration = SpaceItemDecoration(mBinding.recyclerView)
        itemDecoration.setSpacing(DensityUtils.dp2px(8).toInt(), DensityUtils.dp2px(8).toInt(), 0, 0)
        mBinding.recyclerView.addItemDecoration(itemDecoration)
        mBinding.recyclerView.setLayoutManager(AnimRFLinearLayoutManager(context))
        // ValueItemBinder is an inner class, so it can read editMode and call getRoleLabel on this
        // fragment while binding.
        mBinding.recyclerView.adapter = ValueAdapter(this.items, R.layout.item_proxy_default, ValueItemBinder(this))
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                presenter!!.refresh(mBinding.swipeLayout, mBinding.recyclerView)
            }
        })
        // autoRefresh(0) fires the OnRefreshListener above at once, so the first load also goes
        // through presenter.refresh.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setLoadMoreEnable(false)
        mBinding.recyclerView.setRefreshEnable(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_alliance_default
    }

    override fun getStatusBarColor(): Int {
        return R.color.colorTheme
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("成本设置")
        val modifyButton: TextView = mRootView!!.findViewById(R.id.tv_modify)
        val completeButton: TextView = mRootView!!.findViewById(R.id.tv_complete)
        // editMode is still false on first creation, so the complete button starts hidden and the
        // modify button shows its idle label.
        if (editMode) {
            completeButton.setVisibility(View.VISIBLE)
            completeButton.setText("完成")
            modifyButton.setText("关闭")
        } else {
            completeButton.setVisibility(View.GONE)
            modifyButton.setText("修改")
        }
    }

    /**
     * Leaves edit mode and clears every row's flag, then reloads; the reload rebuilds items
     * through showAllianceList.
     */
    override fun showAllianceResult(jsonObject: JsonObject) {
        val message: JsonElement = jsonObject.get("message")
        ToastHelper.show(message.asString)
        editMode = false
        for (value in items) {
            value.isEditAble = false
        }
        this.mBinding.swipeLayout.autoRefresh(0)
    }

    /**
     * Example: a master group with two values and an ally group with one value gives header,
     * value, value, header, value, footer, which is six rows.
     */
    override fun showAllianceList(allianceDefaultBeans: List<AllianceDefaultBean>) {
        editMode = false
        this.items.clear()
        for (bean in allianceDefaultBeans) {
            val keyLabel = AllianceDefaultBean.Values(ItemTypes.ALLIANCE, bean.key)
            keyLabel.needBackground = false
            this.items.add(keyLabel)
            if (bean.value != null) {
                for (index in bean.value!!.indices) {
                    // Each value is stamped with its group key so row titles can use getRoleLabel.
                    // originValue keeps the loaded value so leaving edit mode can undo unsubmitted
                    // dialog edits.
                    bean.value!![index].key = bean.key
                    bean.value!![index].originValue = bean.value!![index].value
                }
            }
            bean.value?.let { this.items.addAll(it) }
        }
        // The footer is added even when allianceDefaultBeans is empty, so items holds at least one
        // row after each load.
        val footer = AllianceDefaultBean.Values(ItemTypes.FOOTER, "")
        footer.needBackground = false
        this.items.add(footer)
        // Called on every load. setOnClickListener replaces the earlier listeners, so they do not
        // pile up.
        setupButtons()
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    private fun getRoleLabel(key: String?): String {
        // Matches only exactly "master" or "MASTER"; any other key, null included, gets the second
        // label.
        return if ("master" == key || "MASTER" == key) "盟主" else "盟友"
    }

    private fun setupButtons() {
        val modifyButton: TextView = mRootView!!.findViewById(R.id.tv_modify)
        val completeButton: TextView = mRootView!!.findViewById(R.id.tv_complete)
        modifyButton.setEnabled(items.size != 0)
        modifyButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The loop runs before editMode flips, so !editMode is the new mode. Rows with a
                // non-empty originValue get it back, which drops any value confirmed in a dialog
                // but not submitted.
                for (value in items) {
                    value.isEditAble = !editMode
                    if (!TextUtils.isEmpty(value.originValue)) {
                        value.value = value.originValue
                    }
                }
                editMode = !editMode
                if (editMode) {
                    completeButton.setVisibility(View.VISIBLE)
                    completeButton.setText("完成")
                    modifyButton.setText("关闭")
                } else {
                    completeButton.setVisibility(View.GONE)
                    modifyButton.setText("修改")
                }
                mBinding.recyclerView.adapter!!.notifyDataSetChanged()
            }
        })
        completeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The TreeMap orders entries by field name, and a repeated field keeps only the
                // last cost.
                val defaultData: MutableMap<String?, String?> = TreeMap<String?, String?>()
                var hasError = false

                // Only PROJECT rows are checked, and the loop stops at the first bad row. Example:
                // min "0", max "100", value "120" fails because 120 > 100, so nothing is sent.
                for (value in items) {
                    if (value.itemType == ItemTypes.PROJECT) {
                        if (TextUtils.isEmpty(value.value)) {
                            ToastHelper.show(getRoleLabel(value.key) + value.title + "设置成本不能为空")
                            hasError = true
                            break
                        } else {
                            // value must parse as a number; dialog input passes through
                            // DecimalWatcher first. The cost is sent as a Double string, so "5"
                            // becomes "5.0".
                            val cost = value.value!!.toDouble()
                            if (cost < value.minValue!!.toDouble() || cost > value.maxValue!!.toDouble()) {
                                ToastHelper.show(getRoleLabel(value.key) + value.title + "设置成本范围" + value.minValue + "-" + value.maxValue)
                                hasError = true
                                break
                            } else {
                                defaultData.put(value.field, cost.toString())
                            }
                        }
                    }
                }
                if (!hasError) {
                    // Reached only when every PROJECT row passed; the loading dialog is handed to
                    // the presenter along with the map.
                    presenter!!.submit(defaultData, DialogUtil.getLoadingDialog(fragmentManager))
                }
            }
        })
        // Brings the buttons in line with editMode, which showAllianceList has just set to false.
        if (editMode) {
            completeButton.setVisibility(View.VISIBLE)
            completeButton.setText("完成")
            modifyButton.setText("关闭")
        } else {
            completeButton.setVisibility(View.GONE)
            modifyButton.setText("修改")
        }
    }

    /**
     * Fills a recycled row by itemType. PROJECT rows show value and unit, and in edit mode they
     * get the accent color, the visible range and a click that opens the edit dialog. ALLIANCE
     * rows show the role label and a divider in edit mode.
     */
    inner class ValueItemBinder(private val fragment: AllianceDefaultFragment) :
        ItemBinder<AllianceDefaultBean.Values> {
        override fun bind(bean: AllianceDefaultBean.Values, itemView: View, position: Int) {
            if (bean.itemType == ItemTypes.PROJECT) {
                val title: TextView = itemView.findViewById(R.id.tv_project)
                val value: TextView = itemView.findViewById(R.id.tv_value)
                val valueRange: TextView = itemView.findViewById(R.id.tv_range)
                if (bean.isEditAble) {
                    valueRange.setVisibility(View.VISIBLE)
                    value.setTextColor(Color.parseColor("#FC4C8C"))
                    value.setText(StringFormatUtil.format(bean.value + "(" + bean.unit + ")"))
                    value.setOnClickListener(ProxyEditClickListener(bean, value))
                } else {
                    valueRange.setVisibility(View.GONE)
                    // Views are recycled, so the non-edit branch removes the click listener and
                    // clears all paint flags that an earlier binding may have left.
                    value.setOnClickListener(null)
                    value.setTextColor(fragment.resources.getColor(R.color.colorTextLightMain))
                    val paint = value.paint
                    paint.flags = 0
                    value.text = bean.value + "(" + bean.unit + ")"
                }
                // The range text is set in both branches, though it is visible only in edit mode.
                valueRange.setText(bean.minValue + "-" + bean.maxValue + "(" + bean.unit + ")")
                title.setText(bean.title)
            } else if (bean.itemType == ItemTypes.ALLIANCE) {
                val name: TextView = itemView.findViewById(R.id.tv_name)
                val modify: TextView = itemView.findViewById(R.id.tv_modify_bg)
                val divider: TextView = itemView.findViewById(R.id.tv_divider)
                name.setText(getRoleLabel(bean.key))
                modify.setText(getRoleLabel(bean.key))
                if (editMode) {
                    divider.setVisibility(View.VISIBLE)
                } else {
                    divider.setVisibility(View.GONE)
                }
            } else {
                // Any other type, such as the footer, gets nothing bound.
                bean.itemType
            }
        }

        /**
         * Keeps the row and its value TextView so that confirming can update both without a full
         * adapter refresh.
         */
        inner class ProxyEditClickListener(
            private val values: AllianceDefaultBean.Values,
            private val tvProxy: TextView
        ) : View.OnClickListener {
            /**
             * The dialog cannot be cancelled and is tied to the activity lifecycle. It is shown
             * before its inner views are looked up and wired.
             */
            override fun onClick(v: View) {
                val contentView = LayoutInflater.from(fragment.context)
                    .inflate(R.layout.dialog_proxy_input, null)
                val dialog: MaterialDialog = MaterialDialog(fragment.context!!)
                dialog.customView(null, contentView!!)
                dialog.lifecycleOwner(fragment.activity!!)
                dialog.cornerRadius(DensityUtils.dp2px(2), null)
                dialog.cancelable(false)
                dialog.show()
                contentView.setPadding(0, 0, 0, 0)

                val inputEdit: EditText = contentView.findViewById(R.id.edit_value)
                val title: TextView = contentView.findViewById(R.id.tv_title)
                val cancel: TextView = contentView.findViewById(R.id.tv_cancel)
                val confirm: TextView = contentView.findViewById(R.id.tv_confirm)
                val inputTip: TextView = contentView.findViewById(R.id.tv_input_tip)
                val message: TextView = contentView.findViewById(R.id.tv_message)
                // DecimalWatcher gets 4 for percent units and 2 for any other unit.
                if (values.unit == "%") {
                    inputEdit.addTextChangedListener(DecimalWatcher(inputEdit, 4))
                } else {
                    inputEdit.addTextChangedListener(DecimalWatcher(inputEdit, 2))
                }
                // Any edit clears the error tip, so a message from an earlier failed confirm does
                // not linger.
                inputEdit.addTextChangedListener(ProxyInputWatcher(inputTip))
                title.setText(getRoleLabel(values.key) + values.title)
                // The text is set after the watchers are attached, so the starting value also
                // passes through them.
                inputEdit.setText(values.value)
                message.text = "设置范围" + values.minValue + "-" + values.maxValue
                cancel.setOnClickListener(ProxyDialogCancelListener(dialog))
                confirm.setOnClickListener(ProxyInputConfirmListener(inputEdit, inputTip, dialog))
            }

            inner class ProxyInputWatcher(
                private val tvTip: TextView
            ) : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    tvTip.text = ""
                }
            }

            inner class ProxyDialogCancelListener(
                private val dialog: MaterialDialog
            ) : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog.dismiss()
                }
            }

            /**
             * Checks the typed value against the row's range and writes it back only when valid.
             * The dialog stays open on each failure.
             */
            inner class ProxyInputConfirmListener(
                private val input: EditText,
                private val tvTip: TextView,
                private val dialog: MaterialDialog
            ) : View.OnClickListener {
                override fun onClick(v: View) {
                    val inputStr = input.text.toString()
                    // Empty input shows the tip, shakes it, vibrates for 300 ms and returns
                    // without dismissing.
                    if (TextUtils.isEmpty(inputStr)) {
                        tvTip.setText(getRoleLabel(values.key) + values.title + "设置成本不能为空")
                        tvTip.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.shake))
                        val vibrator = fragment.activity!!
                            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(300)
                        return
                    }
                    val cost = inputStr.toDouble()
                    // Example: min "0.5", max "10" and input "12" fails because 12 > 10. The tip
                    // shows the range, and the row keeps its old value.
                    if (cost < values.minValue!!.toDouble() || cost > values.maxValue!!.toDouble()) {
                        tvTip.setText(getRoleLabel(values.key) + values.title + "设置范围" + values.minValue + "-" + values.maxValue)
                        tvTip.startAnimation(AnimationUtils.loadAnimation(fragment.context, R.anim.shake))
                        val vibrator = fragment.activity!!
                            .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(300)
                        return
                    }
                    // Stores the string as typed, so "12.50" stays "12.50". originValue is left
                    // unchanged, so toggling edit mode off can still undo it.
                    values.value = inputStr
                    tvProxy.setText(StringFormatUtil.format(values.value + "(" + values.unit + ")"))
                    dialog.dismiss()
                }
            }
        }
    }
}
