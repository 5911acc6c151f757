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
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CostAllianceBean
import com.zentevia.klbb.adapter.CostAdapter
import com.velrorio.base.model.MultiItemBean.ItemTypes
import app.state.AllianceCostState
import com.zentevia.klbb.mvp.presenter.CostPresenterImpl
import app.ui.databinding.FragmentAllienceCostBinding
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.util.DecimalWatcher
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.StringFormatUtil
import com.velrorio.base.util.ToastHelper
import app.view.CostView
import java.util.TreeMap
import me.yokeyword.fragmentation.SupportFragment

/**
 * Shows the cost rows for one sub-agency, lets the user switch into an edit mode, edit each row in
 * a dialog with range checks, and submit every row through CostPresenterImpl. costBeans is the
 * list the adapter holds, so each change to it has to be followed by notifyDataSetChanged.
 */
class AllianceCostFragment : BaseFragment<FragmentAllienceCostBinding, AllianceCostState>(), CostView {
    private val binding get() = mBinding
    /**
     * Created in initView. The refresh and submit calls dereference it with !!, so they rely on
     * initView having run first.
     */
    var presenter: CostPresenterImpl? = null
    /**
     * Read from the arguments in initView, defaulting to 0, and sent with every refresh and every
     * submit request.
     */
    var subAgencyNo: Long = 0
    /**
     * The same instance is passed to CostAdapter, so it is mutated in place rather than replaced.
     * After showCostBeans its last element is always a FOOTER bean.
     */
    var costBeans: ArrayList<CostAllianceBean> = ArrayList()
    /**
     * Controls whether rows can be edited and which labels the footer buttons show. It is reset to
     * false on each load and after a successful submit.
     */
    var isEditMode = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_allience_cost
    }

    override fun getBindingVariable(): Int {
        return 3
    }

    override fun getStatusBarColor(): Int {
        return R.color.color_unread
    }

    /**
     * Wires up the header, the adapter with its row and footer binding, and pull-to-refresh, then
     * starts a refresh. No data is requested until that refresh runs the listener.
     */
    override fun initView() {
        HeaderStyler.style(binding.header)
        binding.swipeLayout.setEnableLoadMore(false)
        val tv_type = mRootView!!.findViewById<TextView>(R.id.tv_type)
        val tv_alliance_type = mRootView!!.findViewById<TextView>(R.id.tv_alliance_type)
        // Expects non-null arguments, as supplied through start. A missing "subAgencyType" falls
        // back to the empty default.
        tv_alliance_type.setText(arguments!!.getString("subAgencyType", ""))
        // The label is built from the text just set on tv_alliance_type, so an absent type leaves
        // only the fixed prefix.
        tv_type.setText("合作方" + tv_alliance_type.getText().toString())
        subAgencyNo = arguments!!.getLong("subAgencyNo", 0)
        presenter = CostPresenterImpl(this)
        binding.recyclerView.setLayoutManager(AnimRFLinearLayoutManager(context))
        // The lambda binds each row by its type. COST rows show the title, range and value, and
        // FOOTER rows carry the edit toggle and submit buttons.
        binding.recyclerView.setAdapter(CostAdapter(costBeans, R.layout.item_proxy_cost_settings


        ) { item, view, adapterPosition ->
            if (item.itemType == ItemTypes.COST) {
                val tv_project = view.findViewById<TextView>(R.id.tv_project)
                val tv_proxy = view.findViewById<TextView>(R.id.tv_proxy)
                val tv_area = view.findViewById<TextView>(R.id.tv_alliance)

                // Editable rows get a highlight colour and a click listener that opens the edit
                // dialog. The non-editable branch clears the listener, because a recycled view
                // would otherwise keep one from an earlier editable bind.
                if (item.isEditAble()) {
                    tv_proxy.setTextColor(Color.parseColor("#FC4C8C"))
                    tv_proxy.setText(StringFormatUtil.format(item.value + "(" + item.unit + ")"))
                    tv_proxy.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // A new dialog is inflated on each click. Because it is not
                            // cancelable, it closes only through Cancel or a Confirm that passes
                            // validation.
                            val view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_proxy_cost_settings, null)
                            val dialog = MaterialDialog(context!!)
                            dialog.customView(view = view!!)
                            dialog.lifecycleOwner(activity!!)
                            dialog.cornerRadius(DensityUtils.dp2px(2), null)
                            dialog.cancelable(false)
                            dialog.show()
                            view.setPadding(0,0,0,0)
                            val edit_cost= view.findViewById<EditText>(R.id.edit_cost)
                            val tv_title= view.findViewById<TextView>(R.id.tv_title)
                            val tvCancel= view.findViewById<TextView>(R.id.tvCancel)
                            val tvConfirm= view.findViewById<TextView>(R.id.tvConfirm)
                            val tv_tip= view.findViewById<TextView>(R.id.tv_tip)
                            val tv_message= view.findViewById<TextView>(R.id.tv_message)
                            // Values in "%" accept four decimal places, and all other units accept
                            // two.
                            if (item.unit == "%") {
                                edit_cost.addTextChangedListener(DecimalWatcher(edit_cost, 4))
                            } else {
                                edit_cost.addTextChangedListener(DecimalWatcher(edit_cost, 2))

                            }

                            // Clears any earlier error tip as soon as the user changes the text.
                            edit_cost.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                }

                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                }

                                override fun afterTextChanged(s: Editable?) {
                                    tv_tip.setText("")
                                }
                            })
                            val minValue=item.minValue
                            tv_title.setText(item.title)
                            edit_cost.setText(item.value)
                            tv_message.setText("设置范围"+minValue+"-"+item.maxValue)
                            tvCancel.setOnClickListener { dialog.dismiss() }
                            tvConfirm.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // When validation fails, the dialog stays open. Empty text, or
                                    // a value outside minValue to maxValue, shows a tip, shakes
                                    // it, vibrates for 300 ms and returns without touching the
                                    // item. For example, with min "0.5" and max "3", an input of
                                    // "4" fails because 4 > 3, while "3" passes because both
                                    // bounds are inclusive.
                                    val value = edit_cost.getText().toString()
                                    if (TextUtils.isEmpty(value)) {
                                        tv_tip.setText(item.title + "设置成本不能为空")
                                        tv_tip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake)
                                        )
                                        val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                        vibrator.vibrate(300)
                                        return
                                    }
                                    val doubleValue = value.toDouble()
                                    val minValue=item.minValue
                                    if (doubleValue < minValue.toDouble() || doubleValue >item.maxValue.toDouble()) {
                                        tv_tip.setText(item.title + "设置范围" + item.minValue + "-" + item.maxValue)
                                        tv_tip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake)
                                        )
                                        val vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                        vibrator.vibrate(300)
                                        return
                                    }
                                    // Only the in-memory bean and this row's text change here, and
                                    // originValue keeps the loaded value. Nothing is sent until
                                    // the footer's submit button is pressed.
                                    item.value = value
                                    tv_proxy.setText(StringFormatUtil.format(item.value + "(" + item.unit + ")"))
                                    dialog.dismiss()
                                }
                            })
                        }

                    })


                } else {
                    tv_proxy.setOnClickListener(null)
                    tv_proxy.setTextColor(getResources().getColor(R.color.color_333))
                    tv_proxy.setText(item.value + "(" + item.unit + ")")
                }
                // The allowed range is shown whether or not the row is editable.
                tv_area.setText(item.minValue + "-" + item.maxValue + "(" + item.unit + ")")
                tv_project.setText(item.title)

            } else if (item.itemType == ItemTypes.FOOTER) {
                val tv_modify = view.findViewById<TextView>(R.id.tv_modify)
                val tv_expand = view.findViewById<TextView>(R.id.tv_expand)

                tv_modify.isEnabled=(costBeans.size != 0)
                tv_modify.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Flips isEditAble on every bean, the footer included. It also restores
                        // each value from originValue when that is non-empty, so opening or
                        // closing edit mode discards edits made in the dialog.
                        for (bean in costBeans) {
                            bean.isEditAble = !isEditMode
                            if (!TextUtils.isEmpty(bean.originValue)) {
                                bean.value=bean.originValue
                            }
                        }
                        isEditMode = !isEditMode
                        // A full refresh is needed because every row's editable state has changed.
                        binding.recyclerView.getAdapter()!!.notifyDataSetChanged()
                    }

                })
                tv_expand.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val jsonObject = JsonObject()
                        //完成点击，上传数据
                        var invalid = false
                        //不校验固定的按钮
                        val costRows = costBeans.subList(0, costBeans.size - 1)
                        // Stops at the first empty or out-of-range row, warns with a toast and
                        // sends nothing. Each row that passes adds a numeric property named by
                        // item.field. For example, rows holding "1.5" and "2" add 1.5 and 2.0
                        // under their own field names.
                        for (item in costRows) {
                            val costValue = item.value
                            if (TextUtils.isEmpty(costValue)) {
                                ToastHelper.showWarning(item.title + "设置成本不能为空")
                                invalid = true
                                break
                            } else {
                                val costDouble = costValue.toDouble()
                                val minValue=item.minValue
                                if (costDouble < minValue.toDouble() || costDouble >item.maxValue.toDouble()) {
                                    ToastHelper.showWarning(item.title + "设置成本范围" + item.minValue + "-" + item.maxValue)
                                    invalid = true
                                    break
                                }
                                jsonObject.addProperty(item.field, costDouble)
                            }
                        }

                        // invalid is set to true when a row fails a check, so the request goes out
                        // only when every row passed.
                        if (!invalid) {
                            // subAgencyNo is added as a double, like the cost values. The
                            // presenter also receives a loading dialog built from the fragment
                            // manager.
                            jsonObject.addProperty("subAgencyNo", subAgencyNo.toDouble())
                            presenter!!.submit(jsonObject, DialogUtil.getLoadingDialog(fragmentManager))
                        }
                    }


                })
                // In edit mode the footer shows the submit button with a finish label and a close
                // label on the toggle. Otherwise the submit button is hidden and the toggle shows
                // the modify label.
                if (isEditMode) {
                    tv_expand.setVisibility(View.VISIBLE)
                    tv_expand.setText("完成")
                    tv_modify.setText("关闭")
                } else {
                    tv_expand.setVisibility(View.GONE)
                    tv_modify.setText("修改")
                }
            }
        }
        )


        // Each refresh sends only subAgencyNo, in a TreeMap, and hands the refresh layout and the
        // list to the presenter along with it.
        binding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val params = TreeMap<String, String>()
                params["subAgencyNo"] = subAgencyNo.toString()
                presenter!!.refreshCosts(params, binding.swipeLayout, binding.recyclerView)
            }
        })


        // Starts a refresh at once, which runs the listener above and performs the first load.
        binding.swipeLayout.autoRefresh(0)
        // Loading is driven only by swipeLayout; the RecyclerView's own refresh and load-more are
        // switched off.
        binding.recyclerView.setLoadMoreEnable(false)
        binding.recyclerView.setRefreshEnable(false)
    }

    /**
     * Receives loaded rows and leaves edit mode. It refills the shared list in place and records
     * each value as originValue, so toggling edit mode can restore it. It then appends one FOOTER
     * bean, so the buttons appear even when no rows arrive.
     */
    override fun showCostBeans(costBeans: List<CostAllianceBean>) {
        isEditMode = false
        this.costBeans.clear()
        this.costBeans.addAll(costBeans)
        for (bean in this.costBeans) {
            bean.originValue = bean.value
        }
        //添加一个时可用
        this.costBeans.add(CostAllianceBean(ItemTypes.FOOTER))
        binding.recyclerView.getAdapter()!!.notifyDataSetChanged()
    }


    override fun onSubmitResult(jsonObject: JsonObject) {
        // Reads the response's "message" member as a string and shows it.
        val message = jsonObject["message"].asString
        ToastHelper.show(message)
        // Leaves edit mode, then auto-refreshes, so the rows are reloaded and originValue is reset
        // from the fresh data.
        isEditMode = false
        for (bean in costBeans) {
            bean.isEditAble = false
        }
        binding.swipeLayout.autoRefresh(0)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("成本设置")
    }

    companion object {
        /**
         * Pushes the fragment onto the fragmentation stack. args should carry "subAgencyType" and
         * "subAgencyNo", which initView reads.
         */
        fun start(from: SupportFragment, args: Bundle?) {
            val fragment = AllianceCostFragment()
            fragment.setArguments(args)
            from.start(fragment)
        }
    }
}
