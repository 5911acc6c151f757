/*
 * Shows a proxy's cost settings as one flat list, lets the user switch into an edit mode to change
 * them, checks and submits the changes, and otherwise shares a registration link to WeChat. A
 * swipe refresh calls CostListPresenter.loadCosts, and the presenter calls back showCostItems.
 * That method flattens each CostBean group into a TITLE row, a HEADER row and its data rows, then
 * adds one FOOTER row to costWashList, which the adapter's binder reads. The editMode flag and
 * each row's isEditAble decide how rows render; the footer buttons flip them and rebind every row.
 * A submit goes through submitCosts, and showCostResult then clears the edit state and reloads.
 */
package com.zentevia.klbb.ui.proxy

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.loadmorerecyclerview.manager.AnimRFLinearLayoutManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.CostWashBean
import com.zentevia.klbb.model.resp.ShareBean
import com.velrorio.base.model.MultiItemBean
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DecimalWatcher
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.PayUtil
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.StringFormatUtil
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.adapter.ItemKinds
import app.ui.databinding.FragmentProxyExpandBinding
import com.zentevia.klbb.mvp.presenter.CostListPresenter
import app.state.ProxyExpandState
import app.view.CostListView
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.customview.SpaceItemDecoration
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap
import java.util.UUID

/**
 * Implements CostListView, so the presenter reports back through showCostItems, onEmpty and
 * showCostResult.
 */
class ProxyExpandFragment : BaseFragment<FragmentProxyExpandBinding, ProxyExpandState>, CostListView {
    private val binding get() = mBinding
    var presenter: CostListPresenter? = null
    /**
     * Backing list shared with the adapter and rebuilt on every load. After showCostItems its last
     * element is the FOOTER row, and the submit loop relies on that when it stops one element
     * short.
     */
    val costWashList = ArrayList<CostWashBean>()

    /**
     * Set to 1 on each refresh and decremented by onEmpty; the refresh indicator stops once it
     * reaches zero or below.
     */
    var pendingLoads = 0
    private var paddingAnimator: ValueAnimator? = null


    private var wxApi: IWXAPI? = null
    /**
     * False after each load and after a successful submit; only the footer's modify button turns
     * it on.
     */
    var editMode = false
    /**
     * Stays empty when the no-argument constructor is used; it is passed to both loadCosts and
     * submitCosts.
     */
    private var proxyId = ""
    private var shareBean: ShareBean? = null

    /**
     * Attached only to the first TITLE row built by showCostItems.
     */
    private var intro = ""

    constructor() : super()

    constructor(intro: String, id: String) : super() {
        this.proxyId = id
        this.intro = intro;
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_proxy_expand
    }

    override fun initView() {
        val header = binding.header
        HeaderStyler.style(header)

        binding.swipeLayout.setEnableLoadMore(false)
        binding.recyclerView.layoutManager = AnimRFLinearLayoutManager(context)
        val spaceItemDecoration = SpaceItemDecoration(binding.recyclerView)
        // 8dp converted to pixels and applied to the first two spacing arguments, with the other
        // two set to zero.
        val space = DensityUtils.dp2px(8).toInt()
        spaceItemDecoration.setSpacing(space, space, 0, 0)
        binding.recyclerView.addItemDecoration(spaceItemDecoration)
        // One binder handles every row; it branches first on itemType (cost row or footer), then
        // on the cost row's type.
        binding.recyclerView.adapter = ItemKinds(costWashList, R.layout.item_expand_cost, object : ItemBinder<CostWashBean> {

            override fun bind(item: CostWashBean, view: View, position: Int) {
                if (item.itemType == MultiItemBean.ItemTypes.COST) {
                    if (item.type == CostWashBean.TITLE) {
                        val tvIntro = view.findViewById<TextView>(R.id.tv_intro)
                        val tvTitle = view.findViewById<TextView>(R.id.tv_type)
                        tvTitle.text = item.title
                        // Only the first group's title carries intro. The else branch clears the
                        // listener because recycled views can keep the previous row's click
                        // handler.
                        if (!TextUtils.isEmpty(item.intro)) {
                            tvIntro.visibility = View.VISIBLE
                            tvIntro.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    MaterialDialog(context!!).apply {
                                        title(null, "提示")
                                        message(null, "该页面用于分别设置合作方电签POS与传统POS的分润与返现，以用于不同产品的收益计算。")
                                        positiveButton(null, DialogButtonHelper.colorText("确定", this@ProxyExpandFragment.context!!.resources.getColor(R.color.app_common_text_color)))
                                        cornerRadius(DensityUtils.dp2px(2), null)
                                        cancelable(false)
                                    }.show()
                                }
                            })
                        } else {
                            tvIntro.visibility = View.GONE
                            tvIntro.setOnClickListener(null)
                        }
                    } else if (item.type == CostWashBean.HEADER) {
                        val tvProxyCost = view.findViewById<TextView>(R.id.tv_proxy_cost)
                        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                        val tvSelfCost = view.findViewById<TextView>(R.id.tv_self_cost)
                        // Column labels follow editMode. INVISIBLE keeps the proxy cost column's
                        // space, so the other columns do not shift when editing starts.
                        if (editMode) {
                            tvSelfCost.text = "我的"
                            tvProxyCost.visibility = View.VISIBLE
                        } else {
                            tvSelfCost.text = "合作方"
                            tvProxyCost.visibility = View.INVISIBLE

                        }
                    } else if (item.type == CostWashBean.POWER) {

                        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                        val switchButton = view.findViewById<SwitchCompat>(R.id.switch_button)
                        val tvSelfRate = view.findViewById<TextView>(R.id.tv_self_cost)
                        val tvSwitchValue = view.findViewById<TextView>(R.id.tv_switch_value)
                        tvTitle.text = item.title
                        // Removing the listener before isChecked is set stops a recycled switch
                        // from firing the previous row's listener and writing into the wrong item.
                        switchButton.setOnCheckedChangeListener(null)
                        if (editMode) {
                            switchButton.visibility = View.VISIBLE
                            tvSwitchValue.visibility = View.GONE
                            // The switch is on when value equals the item's open value.
                            switchButton.isChecked = item.value == item.open
                            // One disable entry locks the switch to one side through a listener,
                            // and two or more disable it outright. For example, disable = [close]
                            // installs PowerCheckedClose, so turning the switch off is bounced
                            // back on. A single entry other than close installs PowerCheckedOpen.
                            if (item.disable.size > 0) {
                                if (item.disable.size == 1) {
                                    switchButton.isEnabled = true
                                    var iterator = item.disable.iterator()
                                    while (iterator.hasNext()) {
                                        val next = iterator.next()
                                        if (next != item.close) {
                                            switchButton.setOnCheckedChangeListener(PowerCheckedOpen(item, switchButton))
                                        } else {
                                            switchButton.setOnCheckedChangeListener(PowerCheckedClose(item, switchButton))
                                            continue
                                        }

                                    }
                                } else {
                                    switchButton.isEnabled = false
                                }
                                switchButton.setOnClickListener(null)
                            } else {
                                switchButton.isEnabled = true
                                // With nothing disabled, the switch writes the item's open or
                                // close value straight into value.
                                switchButton.setOnCheckedChangeListener { _, isChecked ->
                                    item.value = if (isChecked) item.open else item.close
                                }
                            }
                            // In edit mode this column shows the row's own value as yes/no text,
                            // while the switch holds the editable value.
                            tvSelfRate.text = if (item.ownValue == item.open) "是" else "否"
                        } else {
                            // Outside edit mode no control is shown, and tvSelfRate shows the
                            // item's value as yes/no text.
                            switchButton.visibility = View.GONE
                            tvSwitchValue.visibility = View.GONE
                            tvSwitchValue.text = if (item.value == item.open) "是" else "否"
                            tvSelfRate.text = if (item.value == item.open) "是" else "否"
                        }
                    } else if (item.type == CostWashBean.RANGE) {
                        val tvTitle = view.findViewById<TextView>(R.id.tv_project)
                        val tvProxySource = view.findViewById<TextView>(R.id.tv_proxy_cost)
                        val tvSelfCost = view.findViewById<TextView>(R.id.tv_self_cost)

                        val tvRange = view.findViewById<TextView>(R.id.tv_range)
                        // Editable rows show the allowed range and a highlighted, clickable value
                        // that opens an edit dialog, and the right column shows ownValue.
                        // Read-only rows show value with the click handler removed.
                        if (item.isEditAble) {
                            tvProxySource.visibility = View.VISIBLE
                            tvRange.visibility = View.VISIBLE
                            tvRange.text = item.min + "-" + item.max
                            tvProxySource.setTextColor(Color.parseColor("#FC4C8C"))
                            tvProxySource.text = StringFormatUtil.format(item.value + "(" + item.unit + ")")
                            tvProxySource.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    // A fresh dialog view is inflated on each click. Its padding
                                    // is reset only after show().
                                    var view = LayoutInflater.from(context).inflate(R.layout.dialog_update_cost_digest, null)
                                    var dialog = MaterialDialog(context!!).apply {
                                        customView(null, view!!)
                                        lifecycleOwner(activity!!)
                                        cornerRadius(DensityUtils.dp2px(2), null)
                                        cancelable(false)
                                        show()
                                    }
                                    view.setPadding(0, 0, 0, 0)
                                    var edit = view.findViewById<EditText>(R.id.et_cost)
                                    var tvTitle = view.findViewById<TextView>(R.id.tv_title)
                                    var tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                                    var tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
                                    var tvTip = view.findViewById<TextView>(R.id.tv_tip)
                                    var tvRangeHint = view.findViewById<TextView>(R.id.tv_presssturize)
                                    // The watchers are added before setText, so the prefilled
                                    // value passes through both of them. TipWatcher clears any
                                    // earlier error when that happens.
                                    edit.addTextChangedListener(DecimalWatcher(edit, item.point))
                                    edit.addTextChangedListener(TipWatcher(tvTip))
                                    tvTitle.text = item.title
                                    edit.setText(item.value)
                                    var minValue = item.min
                                    var maxValue = item.max
                                    tvRangeHint.text = "设置范围${minValue}-${maxValue}"
                                    // Cancel only dismisses the dialog, so item.value keeps its
                                    // previous string.
                                    tvCancel.setOnClickListener(RangeCancelClick(dialog))
                                    tvConfirm.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            // Empty input shakes the tip, vibrates for 300 ms and
                                            // leaves the dialog open.
                                            var input = edit.text.toString()
                                            if (TextUtils.isEmpty(input)) {
                                                tvTip.text = item.title + "设置成本不能为空"
                                                tvTip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
                                                var vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                                vibrator.vibrate(300)
                                                return
                                            }
                                            var value = input.toDouble()
                                            // Bounds are inclusive. With min "0.5" and max "0.6",
                                            // an input of 0.7 is rejected and 0.6 is accepted.
                                            if (value < item.min.toDouble() || value > item.max.toDouble()) {
                                                tvTip.text = item.title + "设置范围" + item.min + "-" + item.max
                                                tvTip.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake))
                                                var vibrator = activity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                                                vibrator.vibrate(300)
                                                return
                                            }
                                            // The string is stored as typed, and only this cell's
                                            // text is updated, without a full rebind. The change
                                            // lives in the row until it is submitted or discarded
                                            // by the modify toggle.
                                            item.value = input
                                            tvProxySource.text = StringFormatUtil.format(item.value + "(" + item.unit + ")")
                                            dialog.dismiss()
                                        }
                                    })
                                }

                            })
                            tvSelfCost.text = item.ownValue + "(" + item.unit + ")"
                        } else {
                            tvSelfCost.text = item.value + "(" + item.unit + ")"
                            tvProxySource.visibility = View.INVISIBLE
                            tvProxySource.setOnClickListener(null)
                            tvProxySource.setTextColor(resources.getColor(R.color.app_common_text_color_gray))
                            tvRange.visibility = View.GONE
                            tvProxySource.text = item.value + "(" + item.unit + ")"
                        }
                        tvTitle.text = item.title
                    }


                } else if (item.itemType == MultiItemBean.ItemTypes.FOOTER) {

                    val modify = view.findViewById<TextView>(R.id.tv_modify)
                    val tvExpand = view.findViewById<TextView>(R.id.tv_expand)
                    // Disabled while the list is empty, which is the state before the first load
                    // finishes.
                    modify.isEnabled = costWashList.size != 0
                    modify.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Each row's isEditAble is set to the mode being entered. Each row
                            // with a non-empty originValue gets that value back, so closing edit
                            // mode discards unsaved edits and opening it starts from the loaded
                            // values.
                            for (v1 in costWashList) {
                                v1.isEditAble = !editMode
                                if (!TextUtils.isEmpty(v1.originValue)) {
                                    v1.value = v1.originValue
                                }
                            }
                            editMode = !editMode
                            // A full rebind is needed because header labels, switches, ranges and
                            // footer text all depend on editMode.
                            binding.recyclerView.adapter!!.notifyDataSetChanged()
                        }
                    })


                    tvExpand.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (editMode) {

                                // Maps each row's field to its value, with keys kept in sorted
                                // order. If two rows share a field, the later row's value replaces
                                // the earlier one.
                                var fields = TreeMap<String, String>()
                                var breakOut = false
                                // Leaves out the final element, the FOOTER row appended by
                                // showCostItems.
                                for (bean in costWashList.subList(0, costWashList.size - 1)) {
                                    // POWER values are collected without checks, and TITLE and
                                    // HEADER rows are skipped. Every other row must be non-empty
                                    // and within min..max. The first failure shows a toast and
                                    // stops the loop, and then nothing is submitted.
                                    if (bean.type == CostWashBean.POWER) {
                                        fields[bean.field] = bean.value
                                    } else if (bean.type == CostWashBean.TITLE || bean.type == CostWashBean.HEADER) {
                                        continue
                                    } else {
                                        if (TextUtils.isEmpty(bean.value)) {
                                            ToastHelper.show(bean.title + "设置成本不能为空")
                                            breakOut = true;
                                            break
                                        } else {
                                            var value = bean.value.toDouble()

                                            if (value < bean.min.toDouble() || value > bean.max.toDouble()) {
                                                ToastHelper.show(bean.title + "设置成本范围" + bean.min + "-" + bean.max + bean.unit)

                                                breakOut = true;
                                                break
                                            } else {
                                                fields[bean.field] = bean.value
                                            }
                                        }
                                    }

                                }
                                if (!breakOut) {
                                    // The result arrives through showCostResult.
                                    presenter!!.submitCosts(proxyId, fields, DialogUtil.getLoadingDialog(fragmentManager))
                                }
                            } else {
                                // Outside edit mode this button shares instead. It proceeds only
                                // when PayUtil.checkWechat() passes; otherwise an error toast is
                                // shown.
                                if (PayUtil.checkWechat()) {
                                    MaterialDialog(context!!).apply {
                                        title(null, "分享提示")
                                        message(null, "分享给好友还是朋友圈")
                                        // The negative button shares with scene false (chat
                                        // session) and the positive button with scene true
                                        // (timeline). Apart from that flag, the two handlers are
                                        // identical.
                                        negativeButton(null, DialogButtonHelper.colorText("好友", this@ProxyExpandFragment.context!!.resources.getColor(R.color.app_common_text_color))) {
                                            // The image is downloaded on LoginManager.executor to
                                            // keep network work off the main thread. It is decoded
                                            // and handed to shareToWx on that same thread. Any
                                            // exception shows an error toast posted back to the UI
                                            // thread. The stream is closed only after shareToWx
                                            // returns.
                                            LoginManager.executor.execute(Runnable { try {
                                                val url = URL(shareBean?.imgUrl)
                                                val connection = url.openConnection() as HttpURLConnection
                                                connection.doInput = true
                                                connection.connect()
                                                val input = connection.inputStream
                                                var bitmap = BitmapFactory.decodeStream(input)
                                                shareToWx(bitmap, false)
                                                input.close()
                                                connection.disconnect()
                                            } catch (e: Exception) {
                                                activity?.runOnUiThread { ToastHelper.showError("分享失败") }
                                            } })

                                        }
                                        positiveButton(null, DialogButtonHelper.colorText("朋友圈", this@ProxyExpandFragment.context!!.resources.getColor(R.color.app_common_text_color))) {
                                            LoginManager.executor.execute(Runnable { try {
                                                val url = URL(shareBean?.imgUrl)
                                                val connection = url.openConnection() as HttpURLConnection
                                                connection.doInput = true
                                                connection.connect()
                                                val input = connection.inputStream
                                                var bitmap = BitmapFactory.decodeStream(input)
                                                shareToWx(bitmap, true)
                                                input.close()
                                                connection.disconnect()
                                            } catch (e: Exception) {
                                                activity?.runOnUiThread { ToastHelper.showError("分享失败") }
                                            } })

                                        }
                                        // The dialog is tied to the activity's lifecycle and,
                                        // unlike the cost dialogs, can be cancelled.
                                        lifecycleOwner(activity)
                                        cornerRadius(DensityUtils.dp2px(2), null)
                                        cancelable(true)
                                    }.show()
                                } else {
                                    ToastHelper.showError("请先安装微信")
                                }
                            }
                        }
                    })
                    // Footer labels follow the mode: the right button finishes or shares, and the
                    // left button closes or starts editing.
                    if (editMode) {
                        tvExpand.text = "完成"
                        modify.text = "关闭"
                    } else {
                        tvExpand.text = "拓展"
                        modify.text = "修改"
                    }
                }
            }
        })
        // The presenter is created after the adapter is set, because showCostItems calls the
        // adapter with !!.
        presenter = CostListPresenter(this)

        binding.swipeLayout.setOnRefreshListener {
            pendingLoads = 1
            presenter!!.loadCosts(proxyId, binding.swipeLayout, binding.recyclerView)
        }
        // Triggers the first load through the refresh listener above, which also resets
        // pendingLoads.
        binding.swipeLayout.autoRefresh(0)
        binding.recyclerView.setLoadMoreEnable(false)
        binding.recyclerView.setRefreshEnable(false)

        // Creates the WeChat API object off the main thread. shareToWx creates it itself if this
        // has not finished yet.
        LoginManager.executor.execute(Runnable {
            wxApi = WXAPIFactory.createWXAPI(context, "wx_app_id_placeholder", false);
        });
    }

    /**
     * For two CostBeans with 3 and 2 data entries, the list gets 2 × (title + header) + 3 + 2 + 1
     * footer = 10 rows.
     */
    override fun showCostItems(costBeans: ArrayList<CostBean>) {
        // The rows are built fresh, so no row carries an earlier edit state or an unsaved value.
        editMode = false
        costWashList.clear()
        var isIntro = false;
        for (bean in costBeans) {

            var title = CostWashBean()
            title.title = bean.title
            title.type = CostWashBean.TITLE
            if (!isIntro) {
                title.intro = intro
                isIntro = true
            }
            title.needBackground = false
            costWashList.add(title)

            var header = CostWashBean()
            header.type = CostWashBean.HEADER
            header.needBackground = false
            costWashList.add(header)

            for (it in bean.data) {
                var cost = CostWashBean()
                // Keeps the loaded value so the modify toggle can restore it.
                cost.originValue = it.value
                cost.title = it.title
                cost.close = it.close
                cost.field = it.field
                cost.max = it.max
                cost.min = it.min
                cost.open = it.open
                cost.ownValue = it.ownValue
                cost.type = it.type
                cost.value = it.value
                cost.unit = it.unit
                cost.disable = it.disable
                cost.point = it.point
                costWashList.add(cost)
            }
            // Marks the group's last row. If bean.data is empty, that row is the group's HEADER.
            costWashList.get(costWashList.size - 1).setLast(true)
        }
        val footer = CostWashBean(MultiItemBean.ItemTypes.FOOTER)
        footer.needBackground = false
        costWashList.add(footer)
        binding.recyclerView.adapter!!.notifyDataSetChanged()
    }


    /**
     * Called by the presenter when a load finishes without results to show.
     */
    override fun onEmpty() {
        pendingLoads--
        if (pendingLoads <= 0) {
            binding.swipeLayout.finishRefresh(0)
        }
    }

    /**
     * Animates the refresh layout's top padding from its current value down to 0 over 300 ms,
     * slowing toward the end.
     */
    fun startPaddingAnimation() {
        paddingAnimator = ValueAnimator.ofInt(binding.swipeLayout.paddingTop, 0)
        paddingAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                val `val` = animation?.animatedValue as Int
                binding.swipeLayout.setPadding(0, `val`, 0, 0)
            }
        })

        paddingAnimator!!.interpolator = DecelerateInterpolator()
        paddingAnimator!!.duration = 300
        paddingAnimator!!.start()
    }

    /**
     * Builds a web page message from shareBean's link, title and description. The thumbnail is the
     * bitmap compressed to PNG at quality 100. A random UUID serves as the transaction id. It runs
     * on the executor thread, not the main thread.
     */
    private fun shareToWx(bitmap: Bitmap, scene: Boolean) {
        MobclickAgent.onEvent(context, "Expanding_Agent_Share_WX")
        var webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = shareBean?.registereUrl
        val mediaMessage = WXMediaMessage(webpageObject)
        mediaMessage.title = shareBean?.title;
        mediaMessage.description = shareBean?.content;

        val output = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.PNG, 100, output)
        mediaMessage.thumbData = output.toByteArray()
        val req = SendMessageToWX.Req()
        req.transaction = UUID.randomUUID().toString()
        req.message = mediaMessage
        // true sends to the timeline, false to a chat session.
        req.scene = if (scene) {
            SendMessageToWX.Req.WXSceneTimeline
        } else {
            SendMessageToWX.Req.WXSceneSession
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "wx_app_id_placeholder", false);
        }

        wxApi!!.sendReq(req)
    }

    /**
     * Cancelling and removing listeners stops the animator from touching the binding after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (paddingAnimator != null) {
            paddingAnimator!!.cancel()
            paddingAnimator!!.removeAllUpdateListeners()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener removes itself on the first layout, so the padding animation runs once,
        // after the layout has real sizes.
        binding.swipeLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.swipeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                startPaddingAnimation()
            }
        })

        // The share data comes from the grandparent fragment. The cast and the !! throw if that
        // fragment is missing or has another type.
        var parent = parentFragment!!.parentFragment as ProxyExpandOuterFragment
        shareBean = parent.requireShareBean();
    }

    override fun getStatusBarColor(): Int {
        return R.color.title_bar_color
    }

    override fun isToolbarEnabled(): Boolean = false

    override fun getBindingVariable(): Int {
        return 31
    }

    /**
     * Shows the response's "message" string, leaves edit mode and reloads. The reload rebuilds
     * every row through showCostItems.
     */
    override fun showCostResult(jsonObject: JsonObject) {

        val message = jsonObject.get("message").asString
        ToastHelper.showSuccess(message)
        editMode = false;
        for (v1 in costWashList) {
            v1.isEditAble = false
        }
        binding.swipeLayout.autoRefresh(0)
    }

}

/**
 * Switch listener for an item whose "close" value is disabled: the switch may only stay on.
 */
private class PowerCheckedClose(private val item: CostWashBean, private val switchButton: SwitchCompat) : CompoundButton.OnCheckedChangeListener {
    /**
     * Turning the switch off forces it back on, which runs this method again with true. value
     * therefore ends as open.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            item.value = item.open
        } else {
            switchButton.isChecked = true
        }
    }
}

/**
 * Switch listener for an item whose "open" value is disabled: the switch may only stay off.
 */
private class PowerCheckedOpen(private val item: CostWashBean, private val switchButton: SwitchCompat) : CompoundButton.OnCheckedChangeListener {
    /**
     * Turning the switch on forces it back off, which runs this method again with false. value
     * therefore ends as close.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            switchButton.isChecked = false
        } else {
            item.value = item.close
        }
    }
}

/**
 * Clears the error tip once the input changes.
 */
private class TipWatcher(private val tvTip: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Also runs when the dialog prefills the field, so the tip starts empty.
     */
    override fun afterTextChanged(s: Editable?) {
        tvTip.text = ""
    }
}

/**
 * Closes the cost edit dialog.
 */
private class RangeCancelClick(private val dialog: MaterialDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
