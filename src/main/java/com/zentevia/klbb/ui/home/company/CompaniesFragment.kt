/*
 * Shows the partner companies in a pull-to-refresh list and lets the user add one through a
 * two-field dialog or, in manage mode, delete one after a confirmation dialog. The presenter takes
 * the refresh, add and delete requests, and results come back through the CompanyView callbacks
 * below. The add and detail callbacks start a new refresh rather than editing the list themselves.
 * The companies list is shared by reference with the adapter, so every update changes it in place
 * and then notifies the adapter. Manage mode is kept in two places: the visibility of the bottom
 * bar and an edit flag on each bean, which the row binder reads to pick a delete icon or an arrow.
 */
package com.zentevia.klbb.ui.home.company

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.zentevia.klbb.adapter.CompanyAdapter
import app.env.ApiService
import app.ui.databinding.FragmentCompaniesBinding
import com.zentevia.klbb.mvp.presenter.CompanyPresenter
import app.state.CommonState
import com.velrorio.base.util.DateFormatter
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import app.view.CompanyView
import com.velrorio.base.util.ToastHelper
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CompanyBean
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import java.util.TreeMap

class CompaniesFragment : BaseFragment<FragmentCompaniesBinding, CommonState>(),
    CompanyView {
    override fun getLayoutId() = R.layout.fragment_companies
    /**
     * Null until onViewCreated, and every use dereferences it with !!, so no refresh, add or
     * delete may run before the view is created.
     */
    private var presenter: CompanyPresenter? = null
    /**
     * Looked up from the root view in onViewCreated rather than taken from the binding; it stays
     * visible exactly while the bottom bar is hidden.
     */
    private var manageButton: TextView? = null
    override fun initData() {}
    /**
     * The adapter keeps this same instance, so it must only be cleared and refilled, never
     * reassigned, or the adapter would go on showing the old list.
     */
    private var companies = arrayListOf<CompanyBean>()

    /**
     * The visible bottom bar means manage mode is on, so fresh beans get edit set to true and
     * their rows come up with the delete icon instead of dropping out of manage mode on every
     * refresh.
     */
    override fun showCompanyList(list: MutableList<CompanyBean>) {
        companies.clear()
        companies.addAll(list)
        if (mBinding.llBottom.visibility == View.VISIBLE) {
            for (item in companies) {
                item.edit = true
            }
        }
        mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()
    }

    /**
     * The JSON payload is not read; the list is reloaded so that it shows the server's current
     * state.
     */
    override fun showCompanyDetail(jsonObject: JsonObject) {
        mBinding.swipeLayout.autoRefresh(0)
    }

    /**
     * Same as above: the result is ignored and a refresh brings in the changed list.
     */
    override fun showCompanyResult(jsonObject: JsonObject) {
        mBinding.swipeLayout.autoRefresh(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 8
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            // Cancel and manage mirror each other: they swap which of the manage button and the
            // bottom bar is shown, set every edit flag to match, and rebind all rows so the icons
            // switch.
            R.id.cancel_button -> {
                manageButton!!.visibility = View.VISIBLE
                mBinding.llBottom.visibility = View.GONE
                for (item in companies) {
                    item.edit = false
                }
                mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()
            }
            R.id.manage_button -> {
                manageButton!!.visibility = View.GONE
                mBinding.llBottom.visibility = View.VISIBLE
                for (item in companies) {
                    item.edit = true
                }
                mBinding.recyclerView.getAdapter()!!.notifyDataSetChanged()
            }
            R.id.add_button -> {
                showAddCompanyDialog()
            }
        }
    }

    /**
     * The confirm handler checks both fields before anything is sent, and the dialog closes only
     * once a request has gone to the presenter.
     */
    fun showAddCompanyDialog() {
        val dialogView =
            layoutInflater.inflate(R.layout.layout_custom_add_companies, null)

        val etName = dialogView.findViewById<EditText>(R.id.name)
        val etNameAll = dialogView.findViewById<EditText>(R.id.name_all)

        val dialog = MaterialDialog(context!!)
        dialog.title(null, "添加")
        // attach the layout holding the two name fields
        dialog.customView(null, dialogView)
        dialog.positiveButton(
            null, DialogButtonHelper.colorText(
                "确定",
                resources.getColor(R.color.primaryBlue)
            )
        ) {
            // A name made only of whitespace counts as empty. Returning here leaves the dialog
            // open, because auto-dismiss is turned off below.
            if (TextUtils.isEmpty(etName.text.trim())) {
                ToastHelper.show("请输入公司简称")
                return@positiveButton
            }
            if (TextUtils.isEmpty(etNameAll.text.trim())) {
                ToastHelper.show("请输入公司全称")
                return@positiveButton
            }
            // A TreeMap keeps its keys sorted, so companyName comes before shortCompanyName when
            // the map is iterated.
            val map: MutableMap<String, String> =
                TreeMap<String, String>()
            // The values go out trimmed, as the empty checks read them.
            map.put("companyName", etNameAll.text.toString().trim())
            map.put("shortCompanyName", etName.text.toString().trim())
            // The list is not changed here; it reloads when the presenter reports back through
            // showCompanyResult.
            presenter!!.addCompany(map)
            it.dismiss()
        }
        // This turns off auto-dismiss for every button of the dialog, which is why the cancel
        // handler below has to dismiss it itself.
        dialog.noAutoDismiss()
        dialog.negativeButton(
            null, DialogButtonHelper.colorText(
                "取消",
                resources.getColor(R.color.primaryBlue)
            )
        ) { it.dismiss() }
        dialog.cornerRadius(DensityUtils.dp2px(2), null)
        dialog.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle("合作公司")
        HeaderStyler.style(mBinding.header)
        manageButton = mRootView!!.findViewById(R.id.manage_button)
        // The arrow is drawn at two thirds of its natural size. The multiply comes before the
        // integer divide, so a width of 25px gives 50 / 3 = 16px.
        val drawableRight = resources.getDrawable(R.mipmap.arrow_right_gray)
        drawableRight.setBounds(
            0,
            0,
            drawableRight.intrinsicWidth * 2 / 3,
            drawableRight.intrinsicHeight * 2 / 3
        )
        manageButton!!.setCompoundDrawables(null, null, drawableRight, null)
        manageButton!!.compoundDrawablePadding =
            DensityUtils.dp2px(
                3
            ).toInt()
        manageButton!!.visibility = View.VISIBLE
        manageButton!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        manageButton!!.setTextColor(resources.getColor(R.color.textColorBlackGray))
        manageButton!!.text = "管理"
        manageButton!!.setOnClickListener(this)

        mBinding.addButton.setOnClickListener(this)
        mBinding.cancelButton.setOnClickListener(this)

        // The presenter is set before the refresh listener is registered and fired, because that
        // listener dereferences it with !!.
        this.presenter = CompanyPresenter(this)
        mBinding.swipeLayout.setOnRefreshListener {
            presenter!!.refresh(mBinding.swipeLayout, mBinding.recyclerView)
        }
        mBinding.swipeLayout.autoRefresh(0)
        this.mBinding.recyclerView.apply {
            // The list's own refresh and load-more are turned off. Pulling to refresh is handled
            // by swipeLayout, and the whole list arrives at once with no paging.
            this.setRefreshEnable(false)
            this.setLoadMoreEnable(false)
            this.addItemDecoration(
                SpaceItemDecoration(
                    this
                ).apply {
                    setSpacing(
                        DensityUtils.dp2px(
                            8
                        ).toInt(),
                        DensityUtils.dp2px(
                            8
                        ).toInt(), 0, 0
                    )
                }
            )
            layoutManager =
                AnimRFLinearLayoutManager(
                    this@CompaniesFragment.context
                )
            // The binder runs for each visible row and sets the text, the row click and the delete
            // icon from the bean at that position.
            val companyAdapter = CompanyAdapter(companies, R.layout.item_companies, object :
                ItemBinder<CompanyBean> {
                override fun bind(item: CompanyBean, view: View, position: Int) {
                    val nameTv: TextView = view.findViewById(R.id.name_tv)
                    val nameDetailTv: TextView =
                        view.findViewById(R.id.name_detail_tv)
                    val timeTv: TextView = view.findViewById(R.id.time_tv)
                    val deleteIcon = view.findViewById<ImageView>(R.id.delete_icon)
                    nameTv.text = "公司简称:   ${item.shortCompanyName}"
                    nameDetailTv.text = "公司全称:   ${item.companyName}"
                    timeTv.text = "关联时间:   ${DateFormatter.format(item.createTime)}"

                    // Tapping a row opens a web page for that company, passing its id, both names,
                    // a title and a URL built from the current environment's base URL.
                    view.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putString("companyId", item.id.toString())
                        bundle.putString("companyName", item.shortCompanyName)
                        bundle.putString("companyNameAll", item.companyName)
                        bundle.putString("key_web_title", "公司明细")
                        bundle.putString("keyWebUrl", ApiService.currentEnv.url + "company-detail")
                        WebFragment.start(this@CompaniesFragment, bundle)
                    }

                    if (item.edit) {
                        deleteIcon.setImageResource(R.mipmap.delete)
                        deleteIcon.setOnClickListener {
                            val content= "请确认是否删除【${item.companyName}】"
                            val dialog = MaterialDialog(this@CompaniesFragment.context!!)
                            dialog.title(null, "删除")
                            dialog.message(
                                null, DialogButtonHelper.colorSpan(
                                    content,
                                    this@CompaniesFragment.context!!.resources.getColor(R.color.darkgrey),
                                    0, content.length
                                )
                            )
                            dialog.positiveButton(
                                null, DialogButtonHelper.colorText(
                                    "删除",
                                    this@CompaniesFragment.resources.getColor(R.color.primaryBlue)
                                )
                            ) {
                                // No noAutoDismiss is set on this dialog, so it closes after the
                                // delete request is handed to the presenter.
                                presenter!!.deleteCompany(item.id.toString())
                            }
                            dialog.negativeButton(
                                null, DialogButtonHelper.colorText(
                                    "取消",
                                    this@CompaniesFragment.resources.getColor(R.color.primaryBlue)
                                )
                            )
                            dialog.cornerRadius(DensityUtils.dp2px(2), null)
                            dialog.show()
                        }
                    } else {
                        // Row views are reused, so a row that showed a delete icon could keep its
                        // old handler and delete a different company. Clearing the listener
                        // prevents that.
                        deleteIcon.setOnClickListener(null)
                        deleteIcon.setImageResource(R.mipmap.arrow_right)
                    }
                }
            })
            // No footer is needed, since load-more is off.
            companyAdapter.setShowFooter(false)
            adapter = companyAdapter
        }
    }

}
