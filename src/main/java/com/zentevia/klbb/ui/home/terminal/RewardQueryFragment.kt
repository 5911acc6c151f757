/*
 * Shows a paged list of reward transfer log entries, filtered by the serial number typed in the
 * search box and by a batch status picked from a dropdown. A pull-to-refresh first makes sure both
 * dictionaries (batch status and reward mode) are loaded through the presenter.
 * showDictionaryResult counts down pendingRequestCount and asks for page 0 of the logs once the
 * last dictionary has arrived. Later pages come from load-more, which bumps the page number, and
 * showRewardTransferLogs either replaces or appends rows depending on that page. The status
 * dropdown slides in and out through a FilterPopupAnimator that is built the first time the
 * selector button is clicked.
 */
package com.zentevia.klbb.ui.home.terminal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.LoadMoreRecyclerView
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.DictionaryBean
import com.zentevia.klbb.model.resp.RewardTranferLogBean
import app.ui.databinding.FragmentRewardQueryBinding
import app.state.RewardQueryState
import app.view.RewardTransferView
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DensityUtils
import com.zentevia.klbb.adapter.DictionaryAdapter
import com.zentevia.klbb.adapter.RewardLogAdapter
import com.zentevia.klbb.mvp.presenter.RewardQueryPresenter
import com.velrorio.base.util.FilterPopupAnimator
import com.velrorio.base.util.HeaderStyler
import java.util.TreeMap

class RewardQueryFragment : BaseFragment<FragmentRewardQueryBinding, RewardQueryState>(),
    RewardTransferView {
    /**
     * Short alias for the base class's mBinding, so every view lookup below goes through the same
     * binding object.
     */
    private val binding get() = mBinding
    /**
     * Built in initView before any refresh fires; every dictionary and log request goes through
     * it, so it must be set before the swipe layout's first auto refresh.
     */
    var presenter: RewardQueryPresenter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_reward_query
    }

    override fun onEmpty() {}
    /**
     * Stays null until btn_selector is first clicked; the touch handler and the dropdown item
     * click use it with !!.
     */
    var dropdownHelper: FilterPopupAnimator? = null
    override fun initView() {
        presenter = RewardQueryPresenter(this)
        HeaderStyler.style(
            binding.header
        )
        setupSearchListener()
        binding.swipeLayout.setEnableLoadMore(false)
        binding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Both lists are non-empty only after their dictionaries have loaded, because each
                // load adds a 全部 entry. In that case the refresh goes straight to page 0 of the
                // logs and turns load-more back on, since a short earlier page may have switched
                // it off.
                if (batchStatusList.size != 0 && rewardModeList.size != 0) {
                    binding.recyclerView.page = 0
                    binding.recyclerView.setLoadMoreEnable(true)
                    requestRewardLogs()
                } else if (batchStatusList.size == 0 && rewardModeList.size == 0) {
                    // The count matches the number of dictionary loads started here, so
                    // showDictionaryResult asks for logs only after the last of them reports back.
                    pendingRequestCount = 2
                    presenter!!.loadDictionary("batchStatusType", binding.swipeLayout)
                    presenter!!.loadDictionary("rewardMode", binding.swipeLayout)
                } else if (batchStatusList.size == 0) {
                    pendingRequestCount = 1
                    presenter!!.loadDictionary("batchStatusType", binding.swipeLayout)
                } else {
                    pendingRequestCount = 1
                    presenter!!.loadDictionary("rewardMode", binding.swipeLayout)
                }
            }
        })
        binding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        binding.recyclerView.adapter = RewardLogAdapter(
            rewardLogs,
            R.layout.item_reward_query,
            object : ItemBinder<RewardTranferLogBean?> {
                override fun bind(t: RewardTranferLogBean?, view: View, i: Int) {
                    val tvSerialNumber = view.findViewById<TextView>(R.id.tv_serial_number)
                    val tvMode = view.findViewById<TextView>(R.id.tv_mode)
                    val tvQueryTime = view.findViewById<TextView>(R.id.tv_query_time)
                    val tvStatus = view.findViewById<TextView>(R.id.tv_status)
                    tvSerialNumber.setText(t!!.posSn)
                    tvQueryTime.setText(t.changeTime)
                    // Cleared first because rows are recycled. The loop has no break, so if
                    // several entries share an id, the last match sets the text.
                    tvMode.setText("")
                    for (item in rewardModeList) {
                        if (item.dictId == t.rewardMode) {
                            tvMode.setText(item.dictName)
                        }
                    }
                    tvSerialNumber.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Copies the raw posSn of this row to the clipboard and confirms with
                            // a toast.
                            val cmb = activity!!
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            cmb.setPrimaryClip(ClipData.newPlainText(null, t.posSn))
                            ToastHelper.show("序列号已复制到剪贴板")
                        }
                    })
                    // Drops any listener left from a recycled FAIL row; only a FAIL row with a
                    // message attaches a new one below.
                    tvStatus.setOnClickListener(null)
                    val size = batchStatusList.size
                    for (i in 0 until size) {
                        val dictBean = batchStatusList[i]
                        // Entries with an empty dictId, such as the added 全部 entry, are skipped,
                        // so a status only ever matches a real dictionary value.
                        if (!TextUtils.isEmpty(dictBean.dictId) && t.status == dictBean.dictId) {
                            if (t.status == "RUNNING") {
                                tvStatus.text = dictBean.dictName
                                tvStatus.setTextColor(resources.getColor(R.color.blue_2386ef))
                            } else if (t.status == "SUCCESS") {
                                tvStatus.text = dictBean.dictName
                                tvStatus.setTextColor(Color.parseColor("#6DD400"))
                            } else if (t.status == "FAIL") {
                                // For FAIL, a ">" is added to the name and the whole text is
                                // underlined, marking it as tappable when a message exists.
                                val str = SpannableString(dictBean.dictName + ">")
                                str.setSpan(
                                    UnderlineSpan(),
                                    0,
                                    str.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                tvStatus.text = str
                                tvStatus.setTextColor(Color.parseColor("#FF0000"))
                                if (!TextUtils.isEmpty(t.message)) {
                                    tvStatus.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            // Shows the row's failure message in a dialog that
                                            // cannot be cancelled, so only the confirm button
                                            // closes it; the dialog is tied to the activity's
                                            // lifecycle.
                                            val dialog = MaterialDialog(
                                                context!!
                                            )
                                            dialog.title(null, "提示")
                                            dialog.message(null, t.message)
                                            dialog.positiveButton(
                                                null,
                                                DialogButtonHelper.colorText(
                                                    "确认",
                                                    context!!.resources.getColor(R.color.green_00b99e)
                                                ), null
                                            )
                                            dialog.lifecycleOwner(activity!!)
                                            dialog.cornerRadius(
                                                DensityUtils.dp2px(2), null
                                            )
                                            dialog.cancelable(false)
                                            dialog.show()
                                        }
                                    })
                                }
                            }
                            // Stops at the first matching status, whether or not it is one of the
                            // three styled values.
                            break
                        }
                    }
                }
            })
        binding.swipeLayout.autoRefresh(0)
        binding.recyclerView.setRefreshEnable(false)
        binding.recyclerView.setLoadMoreEnable(true)
        binding.recyclerView.setLoadDataListener(object : LoadMoreRecyclerView.LoadDataListener {
            override fun onRefresh() {
            }

            // The page is raised before the request, so showRewardTransferLogs sees a non-zero
            // page and appends instead of replacing.
            override fun onLoadMore() {
                binding.recyclerView.page++
                requestRewardLogs()
            }
        })
        // While the dropdown overlay is showing, a touch inside the root layout (checked in screen
        // coordinates) slides the list up and closes it. Returning false lets the touch carry on
        // to the views underneath.
        binding.rootLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (binding.rlSelector.visibility == View.VISIBLE) {
                    val x = event.rawX
                    val y = event.rawY
                    if (isPointInsideView(v, x, y)) {
                        dropdownHelper!!.animate(
                            binding.rvType,
                            binding.ivArrow,
                            binding.rvType.translationY,
                            -binding.rvType.height.toFloat(),
                            false,
                            object : FilterPopupAnimator.SelectorAnimationListener {
                                // Only the closing animation (isUp false) hides the overlay;
                                // rvType is set back to visible so its height can still be read
                                // next time.
                                override fun onAnimationEnd(isUp: Boolean) {
                                    if (!isUp) {
                                        binding.rvType.visibility = View.VISIBLE
                                        binding.rlSelector.visibility = View.GONE
                                    }
                                }
                            })
                    }
                }
                return false
            }
        })
        binding.btnSelector.setOnClickListener(this)
        binding.swipeLayout.autoRefresh()
    }

    /**
     * After a load, index 0 is always the 全部 entry with an empty id; a size of zero means that
     * dictionary has not loaded yet.
     */
    val batchStatusList: ArrayList<DictionaryBean> = ArrayList()
    val rewardModeList: ArrayList<DictionaryBean> = ArrayList()

    //1需要再刷新字典，数据都齐后才去刷新奖励记录
    var pendingRequestCount = 2
    /**
     * The same list instance is handed to RewardLogAdapter, so changing it and calling
     * notifyDataSetChanged updates the rows directly.
     */
    private val rewardLogs: ArrayList<RewardTranferLogBean> = ArrayList()
    fun setupSearchListener() {
        binding.etQuery.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // event is null for plain IME actions, so the Enter check guards against it.
                // Either trigger goes through autoRefresh, and so through the same page-0 path as
                // a pull.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    hideSoftInput()
                    binding.swipeLayout.autoRefresh(0)
                    return true
                }
                return false
            }
        })
    }

    /**
     * Sent as the status filter; an empty value comes from the 全部 entry. It is set by the dropdown
     * binder and the dropdown's item clicks.
     */
    var status: String = ""
    override fun onError(message: String?) {
        // Marks the list as failed; showDictionaryResult clears the flag before the next page-0
        // request.
        binding.recyclerView.setError(true)
    }

    /**
     * Each result replaces its list and puts 全部 (empty id) in front of it. Only the batch status
     * result also builds the dropdown adapter, whose item clicks feed status.
     */
    override fun showDictionaryResult(dictId: String, dictionaryBeans: List<DictionaryBean>) {
        if (dictId == "batchStatusType") {
            batchStatusList.clear()
            batchStatusList.add(DictionaryBean("", "全部"))
            batchStatusList.addAll(dictionaryBeans)
            binding.rvType.layoutManager = LinearLayoutManager(context)
            binding.rvType.adapter = DictionaryAdapter(batchStatusList, R.layout.item_filter,
                object : ItemBinder<DictionaryBean?> {
                    override fun bind(t: DictionaryBean?, view: View, i: Int) {
                        val name = view.findViewById<TextView>(R.id.tv_item_title)
                        val iv = view.findViewById<ImageView>(R.id.iv_check)
                        name.text = t!!.dictName
                        if (t.checked) {
                            // Binding a checked item also writes status, which keeps the filter in
                            // step with the visible check mark.
                            status = t.dictId
                            iv.setImageResource(R.mipmap.v1)
                        } else {
                            iv.setImageDrawable(null)
                        }
                        view.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Single choice: every entry is unchecked before the tapped one is
                                // marked, then the header label and the list are refreshed.
                                for (bean in batchStatusList) {
                                    bean.checked = false
                                }
                                status = t.dictId
                                t.checked = true
                                binding.tvStatus.text = t.dictName
                                binding.rvType.adapter!!.notifyDataSetChanged()
                                dropdownHelper!!.animate(
                                    binding.rvType,
                                    binding.ivArrow,
                                    binding.rvType.translationY,
                                    -binding.rvType.height.toFloat(),
                                    false,
                                    object : FilterPopupAnimator.SelectorAnimationListener {
                                        override fun onAnimationEnd(isUp: Boolean) {
                                            if (!isUp) {
                                                binding.rvType.visibility = View.VISIBLE
                                                binding.rlSelector.visibility = View.GONE
                                            }
                                        }
                                    })
                                // The dictionaries are already present at this point, so this
                                // refresh goes straight to page 0 with the new status.
                                binding.swipeLayout.autoRefresh(0)
                            }
                        })
                    }
                })
        } else {
            rewardModeList.clear()
            rewardModeList.add(DictionaryBean("", "全部"))
            rewardModeList.addAll(dictionaryBeans)
        }
        // Example: with both lists missing the count starts at 2; the first result leaves 1, the
        // second leaves 0 and triggers the request. Using <= also covers a result that arrives
        // after the count has reached zero.
        pendingRequestCount--
        //数据加载结束后讀取奖励记录
        if (pendingRequestCount <= 0) {
            binding.recyclerView.setError(false)
            binding.recyclerView.page = 0
            requestRewardLogs()
        }
    }

    /**
     * 判断触摸的位置是否在指定View内部
     *
     * @param view 要判断的View
     * @param x     触摸的X坐标
     * @param y     触摸的Y坐标
     * @return true表示触摸位置在View内部，false表示不在内部
     */
    private fun isPointInsideView(view: View?, x: Float, y: Float): Boolean {
        if (view == null) {
            return false
        }
        // Uses screen coordinates and measured size with inclusive edges. A view at left 0 with
        // width 1080 accepts x from 0 to 1080.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top.toFloat()..bottom.toFloat() && x in left.toFloat()..right.toFloat()
    }

    private fun requestRewardLogs() {
        // TreeMap keeps the parameters sorted by key. posSn is sent as typed, even when it is
        // empty.
        val params = TreeMap<String, String>()
        params["page"] = binding.recyclerView.page.toString() + ""
        params["size"] = binding.recyclerView.pageSize.toString() + ""
        params["posSn"] = binding.etQuery.text.toString()
        params["status"] = status
        presenter!!.loadRewardLogs(params, binding.swipeLayout, binding.recyclerView)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v!!.id) {
            R.id.btn_selector -> {
                // The animator is created lazily here, on the first press of the selector.
                if (dropdownHelper == null) {
                    dropdownHelper = FilterPopupAnimator()
                }
                // If the overlay is showing, rvType slides from its current offset up to minus its
                // height and is hidden when that ends. Otherwise the overlay is shown first and
                // rvType slides down from minus its height to 0.
                if (binding.rlSelector.visibility == View.VISIBLE) {
                    dropdownHelper!!.animate(
                        binding.rvType,
                        binding.ivArrow,
                        binding.rvType.translationY,
                        -binding.rvType.height.toFloat(),
                        false,
                        object : FilterPopupAnimator.SelectorAnimationListener {
                            override fun onAnimationEnd(isUp: Boolean) {
                                if (!isUp) {
                                    binding.rvType.visibility = View.VISIBLE
                                    binding.rlSelector.visibility = View.GONE
                                }
                            }
                        })
                } else {
                    binding.rlSelector.visibility = View.VISIBLE
                    dropdownHelper!!.animate(
                        binding.rvType, binding.ivArrow,
                        -binding.rvType.height.toFloat(), 0f,
                        true, null)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only once: the listener removes itself on the first layout pass and then clears
        // llLayout's padding.
        binding.llLayout.getViewTreeObserver().addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.llLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                binding.llLayout.setPadding(0, 0, 0, 0)
            }
        })
    }

    override fun showRewardTransferLogs(rewardTranferLogBeans: List<RewardTranferLogBean>) {
        // Page 0 replaces the rows and scrolls to the top. Any other page first ends the load-more
        // indicator, then appends.
        if (binding.recyclerView.page == 0) {
            rewardLogs.clear()
        } else {
            binding.recyclerView.loadMoreComplete()
        }
        rewardLogs.addAll(rewardTranferLogBeans)
        binding.recyclerView.adapter!!.notifyDataSetChanged()
        if (binding.recyclerView.page == 0) {
            binding.recyclerView.scrollToPosition(0)
        }
        // A short page marks the end of the data. With pageSize 10, a reply of 7 rows switches
        // load-more off until the next refresh turns it back on.
        if (rewardTranferLogBeans.isEmpty() || rewardTranferLogBeans.size < binding.recyclerView.pageSize) {
            binding.recyclerView.setLoadMoreEnable(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBindingVariable(): Int {
        return 37
    }
}
