/*
 * Shows a partner-expansion screen with a role picker and a registration QR code. For users whose
 * business code includes CREDIT_CARD, it also offers a toggle between a pager of template tabs and
 * an editable list of cost rows. Results reach the CostTemplateView overrides: showExpandRole
 * requests share info, the first showShare requests templates, and showTemplates builds the tabs
 * and inner fragments. Cost rows come from a pull-to-refresh and are flattened into costList as
 * header and range rows, while the two permission items go to switches whose tag holds their
 * state. Edit mode inserts the total-commission row at index 1, lets its value overwrite later
 * rows, and commit validates every range row before saving.
 */
package com.zentevia.klbb.ui.proxy

import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.JsonObject
import com.velrorio.base.BaseFragment
import com.velrorio.base.customview.RoundCheckBox
import com.velrorio.base.customview.StepperView
import com.velrorio.base.dialog.LoadingDialog
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.CostBean
import com.zentevia.klbb.model.resp.CostWashBean
import com.zentevia.klbb.model.resp.ExpandRoleBean
import com.zentevia.klbb.model.resp.ShareBean
import com.zentevia.klbb.model.resp.TemplateInfo

import java.math.BigDecimal
import java.util.ArrayList
import java.util.TreeMap

import androidx.fragment.app.FragmentPagerAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.velrorio.base.model.MultiItemBean.ItemTypes
import com.velrorio.base.callback.ItemBinder
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.UserSession
import com.zentevia.klbb.adapter.CostAdapter
import com.zentevia.klbb.adapter.RoleAdapter
import app.ui.databinding.FragmentProxyExpandOuterBinding
import com.velrorio.base.model.TabEntity
import com.zentevia.klbb.mvp.presenter.ProxyExpandPresenter
import com.velrorio.base.util.HeaderStyler
import com.velrorio.base.util.QrCodeUtil
import com.velrorio.base.util.ViewPagerScroller
import app.view.CostTemplateView
import app.state.ProxyExpandState
import com.velrorio.base.callback.HandleCallBack
import com.velrorio.base.util.ToastHelper

import me.yokeyword.fragmentation.SupportFragment

class ProxyExpandOuterFragment : BaseFragment<FragmentProxyExpandOuterBinding, ProxyExpandState>(),
    CostTemplateView {

    /**
     * One inner fragment per template, filled in setupTabs in the same index order as templates,
     * tabKeys and the icon arrays; the pager adapter serves its pages straight from this list.
     */
    val fragments: ArrayList<Fragment> = ArrayList(2)

    /**
     * Left margin, in pixels, that places the indicator image under the first tab; it is set once
     * after the tab layout's first layout pass, and paging adds multiples of tabWidth to it.
     */
    private var indicatorOffset: Int = 0
    /**
     * Scroll applied to the card container so a focused input sits above the keyboard; it grows by
     * each measured overlap and falls back to 0 when the keyboard closes.
     */
    private var keyboardOffset: Int = 0

    private var tabSelectedIcons: IntArray = IntArray(0)
    private var tabUnselectedIcons: IntArray = IntArray(0)
    /**
     * Tab titles taken from each template's posType.key; they also serve as page titles, and their
     * count splits the tab layout width.
     */
    var tabKeys = ArrayList<String>(2)
    private var templates = ArrayList<TemplateInfo>()
    private val tabEntities = ArrayList<CustomTabEntity>()

    /**
     * Width of one tab in pixels, which is the tab layout width divided by the tab count; it stays
     * 0 until the first global layout, so any indicator move before then uses only
     * indicatorOffset.
     */
    private var tabWidth: Int = 0

    /**
     * Flattened rows for the cost RecyclerView: for each group a HEADER row, followed by that
     * group's items that are neither POWER nor commissionAll.
     */
    private var costList = ArrayList<CostWashBean>()

    /**
     * Total-commission row taken out of the cost data; it is kept outside costList and inserted at
     * index 1 only while editing, where the binder treats position 1 as the total.
     */
    var commissionBean: CostWashBean? = null

    private var loadingDialog: LoadingDialog? = null
    private var presenter: ProxyExpandPresenter? = null

    /**
     * Current role data; the checked flags on its options carry the selection shown in the role
     * dialog.
     */
    var roleBean: ExpandRoleBean? = null
    private var shareBean: ShareBean? = null

    override fun onSubmitStart() {

    }

    override fun onSubmitFinish() {

    }

    override fun initView() {

    }

    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_proxy_expand_outer
    }

    override fun getBindingVariable(): Int {
        return 31
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // presenter and loadingDialog are assigned before the super call; initData dereferences
        // presenter with !!, so both must exist before it runs.
        presenter = ProxyExpandPresenter(this)
        loadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
        super.onViewCreated(view, savedInstanceState)
        setTitle("合作方拓展")
    }

    // 接口请求
    override fun initData() {
        // The role name and the edit icon open the same dialog, and only when there are options to
        // choose from; with a null roleBean or empty options the tap does nothing.
        mBinding.tvBusiness.setOnClickListener {
            if (roleBean != null) {
                if (roleBean!!.options != null && roleBean!!.options!!.isNotEmpty()) {
                    showRoleDialog()
                }
            }
        }
        mBinding.ivEdit.setOnClickListener {
            if (roleBean != null) {
                if (roleBean!!.options != null && roleBean!!.options!!.isNotEmpty()) {
                    showRoleDialog()
                }
            }
        }
        // showExpandRole then requests share info, and the first showShare call requests the
        // templates.
        presenter!!.requestExpandRole()
        presenter!!.requestCardStatus()
    }

    /**
     * Replaces the template list and then builds the tabs; setupTabs reads templates by index, so
     * the list must be filled first.
     */
    override fun showTemplates(list: List<TemplateInfo>) {
        templates.clear()
        templates.addAll(list)
        setupTabs()
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the current templates.
     */
    fun getTemplate(index: Int): TemplateInfo {
        return templates[index]
    }

    /**
     * Throws through !! if showShare has not stored a ShareBean yet.
     */
    fun requireShareBean(): ShareBean {
        return shareBean!!
    }

    /**
     * Builds one tab, icon pair and inner fragment per template. It then links the pager and tab
     * layout so each follows the other, and makes the indicator image track the pager's scroll.
     * The icon arrays are sized to templates, so they share indices with tabKeys.
     */
    fun setupTabs() {
        tabSelectedIcons = IntArray(templates.size)
        tabUnselectedIcons = IntArray(templates.size)
        var i = 0
        while (i < templates.size) {
            val templateInfo = templates[i]
            val posType = templateInfo.posType
            tabKeys.add(posType.key)
            var resSelID: Int
            var resUnselectID: Int

            // Chooses the icon by posType.value; each known value uses the same drawable for
            // selected and unselected, and any other value falls back to the default POS image.
            when (posType.value) {

                "SUPER_POS" -> {
                    resSelID = R.mipmap.bg_chaoji_pos
                    resUnselectID = R.mipmap.bg_chaoji_pos
                }
                "BPOS" -> {
                    resSelID = R.mipmap.bg_bpos
                    resUnselectID = R.mipmap.bg_bpos
                }
                "ZPOS" -> {
                    resSelID = R.mipmap.bg_zpos
                    resUnselectID = R.mipmap.bg_zpos
                }
                "ZPOS4G" -> {
                    resSelID = R.mipmap.bg_4g_pos
                    resUnselectID = R.mipmap.bg_4g_pos
                }
                "B_WIZARD" -> {
                    resSelID = R.mipmap.ic_paper_b
                    resUnselectID = R.mipmap.ic_paper_b
                }
                "PAPER_CODE" -> {
                    resSelID = R.mipmap.ic_paper_machine_select
                    resUnselectID = R.mipmap.ic_paper_machine_select
                }
                else -> {
                    resSelID = R.mipmap.bg_default_pos
                    resUnselectID = R.mipmap.bg_default_pos
                }
            }
            tabSelectedIcons[i] = resSelID
            tabUnselectedIcons[i] = resUnselectID

            // Each inner fragment gets its template index, and subAgentNo as a string ("0" when
            // absent).
            fragments.add(
                ProxyExpandInnerFragment(
                    i, (arguments?.getLong("subAgentNo", 0L) ?: 0L).toString()
                )
            )
            i++
        }
        mBinding.vPager.offscreenPageLimit = templates.size//设置Vp一次加载几页.(前后各几页) ,不设置默认只缓存左右页
        mBinding.vPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getPageTitle(position: Int): CharSequence {
                return tabKeys[position]
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                // Clears the pager's background whenever the adapter count is queried, which
                // happens once pages are being served.
                mBinding.vPager.background = null
                return fragments.size
            }
        }
        // Slows page changes to a 500 ms scroll, including those triggered by
        // setCurrentItem(position, true) from a tab tap.
        val scroller = ViewPagerScroller(activity)
        scroller.setScrollDuration(500)
        scroller.attach(mBinding.vPager)
        /** sets TabEntries  */
        var i1 = 0
        val size = tabKeys.size
        // Pairs each title with its icons by index; tabKeys and the icon arrays were filled in the
        // same loop, so their sizes match.
        while (i1 < size) {
            val tabName = tabKeys[i1]
            val resSelID = tabSelectedIcons[i1]
            val resUnselectID = tabUnselectedIcons[i1]
            tabEntities.add(TabEntity(tabName, resSelID, resUnselectID))
            i1++
        }
        mBinding.tabLayout.setTabData(tabEntities)
        // Runs after setTabData, which supplies the tabs whose title views are made bold here.
        i = 0
        while (i < tabKeys.size) {
            val titleView = mBinding.tabLayout.getTitleView(i)
            titleView.typeface = Typeface.DEFAULT_BOLD
            i++
        }
        mBinding.vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            // Moves the indicator by whole tabs plus the fraction scrolled. Example: with offset
            // 150, tabWidth 360, position 1 and positionOffset 0.5, the left margin is 150 + 360 +
            // 180 = 690.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val lp = mBinding.iv.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = (indicatorOffset
                        + tabWidth * position
                        + tabWidth * positionOffset).toInt()
                mBinding.iv.requestLayout()
            }

            // The pager and the tabs update each other: a swipe selects the tab here, and a tab
            // tap scrolls the pager below.
            override fun onPageSelected(position: Int) {
                mBinding.tabLayout.setCurrentTab(position)
            }
        })
        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                mBinding.vPager.setCurrentItem(position, true)
            }
        })
        mBinding.tabLayout.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Runs once, after the tab layout has a width, and then removes itself.
                override fun onGlobalLayout() {
                    if (tabKeys.size > 0) {
                        tabWidth = mBinding.tabLayout.width / tabKeys.size
                    }
                    mBinding.iv.visibility = View.VISIBLE
                    mBinding.tabLayout.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    if (tabKeys.size > 0) {
                        val location = IntArray(2)
                        mBinding.tabLayout.getLocationOnScreen(location)
                        // Centre of the first tab, moved left by 10 dp, plus the tab layout's x
                        // position on screen. Example: width 1080, three tabs and 10 dp = 30 px at
                        // x = 0 give 1080 / 6 - 30 = 150.
                        indicatorOffset =
                            mBinding.tabLayout.width / (tabKeys.size * 2) - DensityUtils.dp2px(10).toInt() + location[0]
                        val lp = mBinding.iv.layoutParams as ViewGroup.MarginLayoutParams
                        lp.leftMargin = indicatorOffset
                        mBinding.iv.requestLayout()
                        // The indicator goes with the pager; if the cost list is showing instead,
                        // the indicator is hidden again right after being made visible.
                        if (mBinding.vPager.visibility != View.VISIBLE) {
                            mBinding.iv.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * Share info is requested in both branches. With no role, the map is empty and the role row is
     * hidden; with a role, the map carries roleType set to the role's id.
     */
    override fun showExpandRole(roleBean: ExpandRoleBean?) {
        if (roleBean == null) {
            mBinding.llRole.visibility = View.GONE
            presenter!!.requestShareInfo(TreeMap<String, String>())
        } else {
            this.roleBean = roleBean
            mBinding.llRole.visibility = View.VISIBLE
            mBinding.tvBusiness.text = roleBean.roleName
            mBinding.tvQr.text = "扫码注册" + this.roleBean!!.roleName
            // With no options, the edit icon is hidden and the dialog cannot be opened; otherwise
            // the option whose roleId matches the current role is pre-checked.
            if (this.roleBean!!.options == null || this.roleBean!!.options!!.isEmpty()) {
                mBinding.ivEdit.visibility = View.GONE
            } else {
                for (option in this.roleBean!!.options!!) {
                    if (option.roleId == this.roleBean!!.roleId) {
                        option.checked = true
                    }
                }
            }
            val cost = TreeMap<String, String>()
            cost["roleType"] = this.roleBean!!.roleId
            presenter!!.requestShareInfo(cost)
        }
    }

    /**
     * Single-choice list over roleBean's options: a row tap clears every checked flag, checks that
     * row and redraws the list. It requires roleBean and its options to be non-null, which both
     * callers check before opening the dialog.
     */
    fun showRoleDialog() {
        val contentView = layoutInflater.inflate(R.layout.dialog_role, null)

        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycleview)
        recyclerView.layoutManager = LinearLayoutManager(context!!)

        val adapter = RoleAdapter(roleBean!!.options!!, R.layout.item_role,
            object : ItemBinder<ExpandRoleBean.Options> {
                override fun bind(option: ExpandRoleBean.Options, view: View, position: Int) {
                    view.findViewById<RoundCheckBox>(R.id.check).isChecked =
                        option.checked
                    view.findViewById<TextView>(R.id.name).text = option.roleName


                    view.setOnClickListener {
                        for (roleOption in roleBean!!.options!!) {
                            roleOption.checked = false
                        }
                        option.checked = true
                        recyclerView.adapter!!.notifyDataSetChanged()
                    }

                }
            })
        recyclerView.adapter = adapter
        val dialog = MaterialDialog(context!!)
            .title(null, "角色")
            .customView(null, contentView)
            .positiveButton(null,
                DialogButtonHelper.colorText("确定", resources.getColor(R.color.blue))
            ) {
                // If several options are checked, the last one in list order wins; with none
                // checked, roleId stays empty and the warning is shown.
                var roleId = ""
                var roleName = ""
                for (options in roleBean!!.options!!) {
                    if (options.checked) {
                        roleId = options.roleId
                        roleName = options.roleName
                    }
                }
                // noAutoDismiss keeps the dialog open after a button tap, so it closes only when a
                // role is chosen here or when cancel is tapped.
                if (TextUtils.isEmpty(roleId)) {
                    ToastHelper.showWarning("请选择角色")
                } else {
                    mBinding.tvBusiness.text = roleName
                    mBinding.tvQr.text = "扫码注册$roleName"
                    val cost = TreeMap<String, String>()
                    cost["roleType"] = roleId
                    // Choosing a role re-requests share info for that roleType; showShare then
                    // replaces the QR code, but it does not reload templates because inviteLoaded
                    // is already set.
                    presenter!!.requestShareInfo(cost)
                    it.dismiss()
                }
            }
            .noAutoDismiss()
            .negativeButton(null,
                DialogButtonHelper.colorText("取消", resources.getColor(R.color.blue))
            ) {
                it.dismiss()
            }
            .cornerRadius(DensityUtils.dp2px(2), null)
        dialog.show()
    }

    /**
     * Rebuilds costList from grouped cost data and leaves edit mode. Empty input keeps the current
     * rows and only redraws the list, which needs the adapter attached by initCostList.
     */
    override fun showCostItems(costBeans: ArrayList<CostBean>) {
        if (costBeans.isNotEmpty()) {
            costList.clear()
            editing = false

            for (costBean in costBeans) {
                //每组的起始head
                val headBean = CostWashBean()
                headBean.type = CostWashBean.HEADER
                headBean.needBackground = false
                costList.add(headBean)
                //组内成本项
                for (c in costBean.data) {
                    // The break copies only the first commissionAll item of a group; with several
                    // groups, the last group that has one sets commissionBean.
                    if (c.field == "commissionAll") {//总成本，取出规则
                        c.value = c.valueCurrent
                        val bean = CostWashBean()
                        bean.originValue = c.value
                        bean.title = c.title
                        bean.close = c.close
                        bean.field = c.field
                        bean.ownValueUnit = c.ownValueUnit
                        bean.max = c.max
                        bean.min = c.min
                        bean.open = c.open
                        bean.ownValue = c.ownValue
                        bean.type = c.type
                        bean.value = c.value
                        bean.unit = ""
                        bean.disable = c.disable
                        bean.point = c.point
                        // isOnEdit starts true so the total row shows its stepper as soon as it is
                        // inserted in edit mode; setupEditControls never clears isOnEdit for
                        // commissionAll.
                        bean.isOnEdit = true


                        // Null fields are replaced so the binder's string concatenation and
                        // toFloat see text; a missing value becomes 0.
                        if (bean.value == null) {
                            bean.value = "0"
                        }

                        if (bean.ownValue == null) {
                            bean.ownValue = ""
                        }

                        if (bean.ownValueUnit == null) {
                            bean.ownValueUnit = ""
                        }

                        commissionBean = bean
                        break
                    }
                }
                for (c in costBean.data) {
                    // POWER items never enter costList; commissionDaySettle goes to the day
                    // switch, and any other POWER item goes to the income switch.
                    if (c.type == "POWER") {//权限项单独处理

                        if (c.field == "commissionDaySettle") {//日结取出权限
                            mBinding.tvDay.text = c.title
                            // A switch is on when the item's value equals its open value; outside
                            // edit mode the switch is hidden and a 是/否 text shows its state
                            // instead.
                            mBinding.swDay.isChecked = c.value == c.open
                            mBinding.tvSwDay.text = if (mBinding.swDay.isChecked) "是" else "否"
                            mBinding.swDay.visibility = View.GONE
                            mBinding.tvSwDay.visibility = View.VISIBLE

                            bindSwitch(c, mBinding.swDay, mBinding.tvSwDay)
                        } else {//收益取出权限
                            mBinding.tvIncome.text = c.title
                            mBinding.swIncome.isChecked = c.value == c.open
                            mBinding.tvSwIncome.text = if (mBinding.swIncome.isChecked) "是" else "否"
                            mBinding.swIncome.visibility = View.GONE
                            mBinding.tvSwIncome.visibility = View.VISIBLE
                            bindSwitch(c, mBinding.swIncome, mBinding.tvSwIncome)
                        }
                    } else {
                        // Display rows use the current values and own values; commissionAll was
                        // handled above, so it is skipped here.
                        c.value = c.valueCurrent
                        c.ownValue = c.ownValueCurrent
                        if (c.field != "commissionAll") {
                            val cost = CostWashBean()
                            cost.originValue = c.value
                            cost.title = c.title
                            cost.close = c.close
                            cost.field = c.field
                            cost.ownValueUnit = c.ownValueUnit
                            cost.max = c.max
                            cost.min = c.min
                            cost.open = c.open
                            cost.type = c.type
                            cost.ownValue = c.ownValue
                            cost.value = c.value
                            cost.unit = c.unit
                            cost.disable = c.disable
                            cost.point = c.point
                            costList.add(cost)


                        }
                    }
                }

            }
            // Only bindSwitch sets a switch's tag, so a null tag means that permission was absent.
            // With neither permission the whole card is hidden; with one missing, its row and the
            // divider are hidden.
            if (mBinding.swDay.tag == null && mBinding.swIncome.tag == null) {
                mBinding.swCard.visibility = View.GONE//删掉权限项卡片
            } else if (mBinding.swDay.tag == null) {//没有权限
                mBinding.swDay.visibility = View.GONE
                mBinding.tvDay.visibility = View.GONE
                mBinding.tvSwDay.visibility = View.GONE
                mBinding.vSw.visibility = View.GONE

            } else if (mBinding.swIncome.tag == null) {//没有权限
                mBinding.swIncome.visibility = View.GONE
                mBinding.tvIncome.visibility = View.GONE
                mBinding.tvSwIncome.visibility = View.GONE
                mBinding.vSw.visibility = View.GONE
            }

            // Re-registers the edit and commit listeners; editing was reset to false above, so the
            // buttons show the read-only state.
            setupEditControls()
        }
        mBinding.recyclerView.adapter!!.notifyDataSetChanged()
    }

    /**
     * Copies the item into a CostWashBean, stores it as the switch's tag, and ties the switch to
     * it so bean.value holds open or close according to the allowed states. Commit and the edit
     * reset read this tag.
     */
    fun bindSwitch(c: CostBean.DataBean, key: Switch, value: TextView) {
        val powerWashBean = CostWashBean()
        powerWashBean.originValue = c.value
        powerWashBean.title = c.title
        powerWashBean.close = c.close
        powerWashBean.field = c.field
        powerWashBean.ownValueUnit = c.ownValueUnit
        powerWashBean.max = c.max
        powerWashBean.min = c.min
        powerWashBean.open = c.open
        powerWashBean.ownValue = c.ownValue
        powerWashBean.type = c.type
        powerWashBean.value = c.value
        powerWashBean.unit = c.unit
        powerWashBean.disable = c.disable
        powerWashBean.point = c.point

        key.tag = powerWashBean

        if (c.disable.isNotEmpty()) {
            // With exactly one disabled value, the switch refuses to move to it. Example: with
            // disable = [close], unchecking fires the listener with false, which sets isChecked
            // back to true; that fires again with true and sets value to open.
            if (c.disable.size == 1) {//只允许一个值置灰
                for (disabled in c.disable) {
                    if (disabled == powerWashBean.close) {
                        // the close value is disabled, so the switch stays on
                        key.setOnCheckedChangeListener { _, isChecked ->
                            if (!isChecked) {
                                key.isChecked = true
                            } else {
                                powerWashBean.value = powerWashBean.open
                            }
                        }
                    } else {
                        // the open value is disabled, so the switch stays off
                        key.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                key.isChecked = false
                            } else {
                                powerWashBean.value = powerWashBean.close
                            }
                        }
                    }
                }
            } else {
                // Two or more disabled values lock the switch entirely.
                key.isEnabled = false
            }
            key.setOnClickListener(null)
        } else {
            // No restrictions: each toggle writes open or close into the tagged bean.
            key.isEnabled = true
            key.setOnCheckedChangeListener { _, isChecked ->
                powerWashBean.value = if (isChecked) powerWashBean.open else powerWashBean.close
            }
        }
    }

    override fun onRequestFinish() {
        loadingDialog?.dismiss()
    }

    /**
     * Stops the refresh header immediately when there is no data.
     */
    override fun onEmpty() {
        mBinding.swipeLayout.finishRefresh(0)
    }

    /**
     * Starts the refresh header with no delay; once initCostList has set the refresh listener,
     * this also runs its onRefresh.
     */
    override fun onLoadStarted() {
        mBinding.swipeLayout.autoRefresh(0)
    }

    override fun onRetry() {
        loadingDialog?.dismiss()
    }

    override fun onRefreshStart() {
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the padding animation so its update listener no longer touches the layout after
        // the fragment is destroyed.
        paddingAnimator?.run {
            cancel()
            removeAllUpdateListeners()
        }
    }

    override fun showShare(shareBean: ShareBean) {
        this.shareBean = shareBean
        // The invite code shown is the logged-in agent number, not a field of shareBean.
        mBinding.tvInvite.text = UserSession.instance.AGENT_NO
        // Encodes registereUrl as a square QR image 210 dp on each side.
        mBinding.ivQrCode.setImageBitmap(
            QrCodeUtil.createQrCode(
                shareBean.registereUrl,
                DensityUtils.dp2px(210).toInt(),
                DensityUtils.dp2px(210).toInt()
            )
        )
        // Templates load only on the first share result; later role changes refresh only the QR
        // code.
        if (!inviteLoaded) {
            inviteLoaded = true
            presenter!!.requestTemplates(loadingDialog!!)
        }
    }

    override fun showCostSaveResult(jsonObject: JsonObject) {
        // Only a true message shows the open-card section; jsonObject must hold message as a
        // boolean member for this lookup to succeed.
        if (jsonObject["message"].asBoolean) {
            setupOpenCardSection()
        }
    }

    /**
     * Guards showShare so templates are requested once per fragment instance.
     */
    private var inviteLoaded: Boolean = false

    /**
     * Wires up and starts the cost list the first time the cost view is shown. Once costList has
     * rows it returns early, so switching back later keeps the loaded list without another
     * request.
     */
    fun initCostList() {
        if (costList.isNotEmpty()) return
        mBinding.swipeLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The request needs a logged-in user for the agent number; without one, the
                // refresh just ends.
                if (UserSession.instance.userInfoModel != null) {
                    presenter!!.requestCostList(UserSession.instance.userInfoModel!!.agentNo)
                } else
                    mBinding.swipeLayout.finishRefresh(0)
            }
        })
        HeaderStyler.style(mBinding.header)
        // The refresh listener is set before this call, so this autoRefresh reaches onRefresh and
        // issues the first cost request.
        mBinding.swipeLayout.autoRefresh(0)
        mBinding.recyclerView.setLoadMoreEnable(false)

        mBinding.recyclerView.layoutManager = LinearLayoutManager(context!!)
        // Binds each row by type: HEADER widens its title column and drops its background, and
        // RANGE shows either a read-only title or, when the row is editable and on edit, a
        // StepperView.
        val listener = object : ItemBinder<CostWashBean> {
            override fun bind(entity: CostWashBean, view: View, position: Int) {
                when {
                    entity.itemType == ItemTypes.CONTENT -> when {
                        entity.type == CostWashBean.TOTAL -> {
                            val total = view.findViewById<TextView>(R.id.tv_total)
                            total.text = entity.total
                        }
                        entity.type == CostWashBean.HEADER -> {
                            val title = view.findViewById<TextView>(R.id.ownValue)
                            val lp = title.layoutParams as LinearLayout.LayoutParams
                            lp.weight = 1.5f
                            title.requestLayout()
                            view.background = null
                        }
                        entity.type == CostWashBean.POWER -> {
                        }

                        entity.type == CostWashBean.RANGE -> {

                            // The background depends on position in costList: the last row gets
                            // the last-row drawable, rows after index 1 get the edit colour, and
                            // the first two rows get none; read-only rows never have one.
                            if (entity.isEditAble) {
                                if (position == costList.size - 1) {
                                    view.setBackgroundResource(R.drawable.bg_cost_last_row)
                                } else if (position > 1) {
                                    view.setBackgroundColor(LoginManager.currentActivity()!!.resources.getColor(R.color.cost_edit_bg))
                                } else {
                                    view.background = null
                                }
                            } else {
                                view.background = null
                            }


                            val titleContainer = view.findViewById<RelativeLayout>(R.id.titleContainer)
                            val title = view.findViewById<TextView>(R.id.title)
                            val ownValue = view.findViewById<TextView>(R.id.ownValue)
                            val range = view.findViewById<StepperView>(R.id.range)
                            val desc = view.findViewById<TextView>(R.id.desc)
                            val stepContainer = view.findViewById<ImageView>(R.id.stepContainer)
                            ownValue.text = entity.value + entity.unit

                            // Exactly one of the stepper and the title block is visible; the step
                            // icon shows for any editable row.
                            range.visibility = if (entity.isEditAble && entity.isOnEdit) View.VISIBLE else View.GONE
                            titleContainer.visibility = if (range.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                            stepContainer.visibility = if (!entity.isEditAble) View.GONE else View.VISIBLE

                            if (entity.isEditAble && entity.isOnEdit) {
                                // value, min and max must parse as floats here; the total row's
                                // value was defaulted to 0 when it was null.
                                val step = entity.value.toFloat()
                                val min = entity.min.toFloat()
                                val max = entity.max.toFloat()
                                val point = entity.point
                                val unit = entity.unit
                                range.setup(step, min, max, point, unit, object : HandleCallBack {
                                    override fun onTextChanged(value: String) {
                                        // Text changes during a layout pass are ignored, since
                                        // notifyItemChanged cannot run while the RecyclerView is
                                        // computing layout.
                                        if (!mBinding.recyclerView.isComputingLayout) {
                                            // Position 1 is the total row while editing. Its new
                                            // value closes the other rows' steppers and is copied
                                            // into every row after it. Example: typing 0.456 with
                                            // point 2 stores 0.46 in the total and in rows 2, 3
                                            // and onward.
                                            if (position == 1) {//如果是总成本，同步更改其他成本值
                                                entity.value = BigDecimal(value).setScale(entity.point, BigDecimal.ROUND_HALF_UP).toPlainString()
                                                for (entityWash in costList) {
                                                    val index = costList.indexOf(entityWash)
                                                    if (entityWash.isOnEdit && index != 1) {
                                                        entityWash.isOnEdit = false
                                                    }
                                                    if (index > 1) {
                                                        entityWash.value = BigDecimal(value)
                                                            .setScale(entity.point, BigDecimal.ROUND_HALF_UP)
                                                            .toPlainString()
                                                        mBinding.recyclerView.adapter!!.notifyItemChanged(index)
                                                    }
                                                }
                                            } else {
                                                //保留相应位小数 原样输出
                                                entity.value = BigDecimal(value)
                                                    .setScale(entity.point, BigDecimal.ROUND_HALF_UP)
                                                    .toPlainString()
                                            }

                                        }
                                    }

                                })
                                // Focusing the stepper's text field scrolls the card container so
                                // the field stays above the soft keyboard.
                                range.findViewById<View>(R.id.et_input).onFocusChangeListener =
                                    object : View.OnFocusChangeListener {
                                        override fun onFocusChange(v: View, hasFocus: Boolean) {
                                            if (hasFocus) {
                                                this@ProxyExpandOuterFragment.scrollAboveKeyboard(mBinding.llCard, v)
                                            }
                                        }
                                    }
                            }


                            title.text = entity.title
                            desc.text = entity.ownValue + entity.ownValueUnit

                            // Tapping the title of an editable row opens its stepper. Focus is
                            // cleared first; then the first other open row found is closed and
                            // redrawn, skipping the total row at index 1, and this row is opened.
                            titleContainer.setOnClickListener(
                                object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        if (!entity.isEditAble) return
                                        activity?.currentFocus?.clearFocus()
                                        for (range in costList) {
                                            val index = costList.indexOf(range)
                                            if (range.isOnEdit && index != 1) {
                                                range.isOnEdit = false
                                                mBinding.recyclerView.adapter!!.notifyItemChanged(index)
                                                break
                                            }
                                        }
                                        entity.isOnEdit = true
                                        mBinding.recyclerView.adapter!!.notifyItemChanged(position)
                                    }
                                })
                        }
                    }
                    entity.itemType == ItemTypes.FOOTER -> {
                    }
                }
            }

        }
        val adapter = CostAdapter(costList, R.layout.item_cost_stepper, listener)
        // The footer is turned off; the binder also draws nothing for FOOTER rows.
        adapter.setShowFooter(false)
        mBinding.recyclerView.adapter = adapter
    }


    /**
     * Shown only when the user's business code contains CREDIT_CARD, which requires userInfoModel
     * and businessCode to be non-null. tvSd and tvBk act as two tabs: each marks itself selected,
     * dims the other and swaps which content is visible.
     */
    fun setupOpenCardSection() {
        if (UserSession.instance.userInfoModel!!.businessCode!!.contains("CREDIT_CARD")) {
            mBinding.llOpenCard.visibility = View.VISIBLE
            mBinding.tvSd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mBinding.tvSd.setBackgroundResource(R.drawable.bg_chose_select)
                    mBinding.tvSd.setTextColor(resources.getColor(R.color.app_blue))
                    mBinding.tvSd.alpha = 1f
                    mBinding.tvBk.background = null
                    mBinding.tvBk.alpha = 0.7f
                    mBinding.tvBk.setTextColor(resources.getColor(R.color.witea))

                    // Template view: the pager, its container and the indicator are shown, the
                    // cost list and bottom bar are hidden, and the spacer becomes 44 dp tall below
                    // a 35 dp margin.
                    mBinding.vPager.visibility = View.VISIBLE
                    mBinding.swipeLayout.visibility = View.GONE
                    mBinding.cdLayout.visibility = View.VISIBLE
                    mBinding.iv.visibility = View.VISIBLE
                    mBinding.llBottom.visibility = View.GONE

                    val lp = mBinding.vEmpty.layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin = DensityUtils.dp2px(35).toInt()
                    lp.height = DensityUtils.dp2px(44).toInt()
                    mBinding.vEmpty.requestLayout()

                }
            })
            mBinding.tvBk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mBinding.tvBk.setBackgroundResource(R.drawable.bg_chose_select)
                    mBinding.tvBk.setTextColor(resources.getColor(R.color.app_blue))
                    mBinding.tvBk.alpha = 1f

                    mBinding.tvSd.background = null
                    mBinding.tvSd.alpha = 0.7f
                    mBinding.tvSd.setTextColor(resources.getColor(R.color.witea))

                    // Cost view: the reverse visibility, a 24 dp spacer with no margin, and the
                    // cost list set up on first use.
                    mBinding.swipeLayout.visibility = View.VISIBLE
                    mBinding.vPager.visibility = View.GONE
                    mBinding.cdLayout.visibility = View.GONE
                    mBinding.iv.visibility = View.GONE
                    mBinding.llBottom.visibility = View.VISIBLE

                    val lp = mBinding.vEmpty.layoutParams as RelativeLayout.LayoutParams
                    lp.topMargin = 0
                    lp.height = DensityUtils.dp2px(24).toInt()
                    mBinding.vEmpty.requestLayout()

                    initCostList()

                }
            })
            //开卡问号提示
            mBinding.ivTip.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Explains the revenue-share settings; cancelable(false) means only the button
                    // closes the dialog.
                    val dialog = MaterialDialog(context!!)

                        .title(null, "提示")

                        .message(
                            null,
                            "1.该页面用于设置扫描上方二维码新注册的合作方默认趣伴卡办卡收益参数。\n\n" +
                                    "2.输入设置收益比例进行保存后，所设置的比例将在拓展合作方注册后生效。\n\n" +
                                    "3.可设置的收益比例范围为0至100%，该合作方收益为上级待生效的收益*该百分比。"
                        )


                        .positiveButton(null,
                            DialogButtonHelper.colorText("确定", context!!.resources.getColor(R.color.app_common_text_color))
                        )

                        .cornerRadius(DensityUtils.dp2px(2), null)
                        .cancelable(false)
                    dialog.show()
                }
            })
            // Waits for the swipe layout's first layout so its top padding is known, then animates
            // that padding down to 0.
            mBinding.swipeLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mBinding.swipeLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    animateSwipePadding()
                }
            })
        } else {
            mBinding.llOpenCard.visibility = View.GONE
        }

    }

    /**
     * True while cost rows are editable; only the edit button toggles it, and showCostItems resets
     * it to false.
     */
    var editing: Boolean = false
    /**
     * Looks up edit and commit under mRootView and assigns new listeners on each call, which
     * replace any earlier ones.
     */
    fun setupEditControls() {
        val edit = mRootView!!.findViewById<TextView>(R.id.edit)
        val commit = mRootView!!.findViewById<TextView>(R.id.commit)
        // Edit needs at least one row, because entering edit mode inserts the total at index 1 of
        // costList.
        edit.isEnabled = costList.size != 0
        edit.setOnClickListener(View.OnClickListener {
            // Each toggle discards unsaved changes: rows and both switches return to their
            // original values, and only the total row keeps isOnEdit.
            editing = !editing
            if (editing) {
                if (commissionBean != null) {
                    costList.add(1, commissionBean!!)
                }
            } else {
                if (commissionBean != null) {
                    costList.remove(commissionBean!!)
                }
            }
            for (costWashBean in costList) {
                costWashBean.isEditAble = editing
                // Rows with an empty originValue keep whatever value they already have.
                if (!TextUtils.isEmpty(costWashBean.originValue)) {
                    costWashBean.value = costWashBean.originValue
                }
                if (costWashBean.field != "commissionAll") {
                    costWashBean.isOnEdit = false
                }
            }
            if (mBinding.swIncome.tag != null) {
                val switchOpenBean = mBinding.swIncome.tag as CostWashBean
                switchOpenBean.value = switchOpenBean.originValue
                mBinding.swIncome.isChecked = switchOpenBean.value == switchOpenBean.open
            }
            if (mBinding.swDay.tag != null) {
                val switchOpenBean = mBinding.swDay.tag as CostWashBean
                switchOpenBean.value = switchOpenBean.originValue
                mBinding.swDay.isChecked = switchOpenBean.value == switchOpenBean.open
            }
            if (editing) {
                commit.visibility = View.VISIBLE
                mBinding.tvSwIncome.visibility = View.GONE
                mBinding.tvSwDay.visibility = View.GONE

                mBinding.swIncome.visibility = View.VISIBLE
                mBinding.swDay.visibility = View.VISIBLE
                mBinding.tvSwDay.visibility = View.GONE
                mBinding.tvSwIncome.visibility = View.GONE
                commit.text = "完成"
                edit.text = "关闭"
            } else {
                mBinding.tvSwIncome.visibility = View.VISIBLE
                mBinding.tvSwDay.visibility = View.VISIBLE

                mBinding.swIncome.visibility = View.GONE
                mBinding.swDay.visibility = View.GONE
                mBinding.tvSwDay.visibility = View.VISIBLE
                mBinding.tvSwIncome.visibility = View.VISIBLE
                commit.visibility = View.GONE
                edit.text = "修改"

            }
            mBinding.recyclerView.adapter!!.notifyDataSetChanged()
        })
        commit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (editing) {
                    // The TreeMap keeps fields in key order; if a field appears twice, the later
                    // value replaces the earlier one.
                    val cost = TreeMap<String, String>()
                    var invalid = false

                    // A view over the whole list, in display order.
                    val costRows = costList.subList(0, costList.size)
                    // A switch whose tag bindSwitch never set has no permission item, and
                    // sends nothing.
                    if (mBinding.swDay.tag != null) {
                        val swDayBean = mBinding.swDay.tag as CostWashBean
                        cost[swDayBean.field] = swDayBean.value
                    }
                    if (mBinding.swIncome.tag != null) {
                        val swIncomeBean = mBinding.swIncome.tag as CostWashBean
                        cost[swIncomeBean.field] = swIncomeBean.value
                    }
                    for (n in costRows.indices) {
                        val c = costRows[n]
                        // The total itself is not sent; its value reaches the request only through
                        // the rows it overwrote.
                        if (c.field == "commissionAll") continue
                        when {
                            c.type == CostWashBean.POWER -> {
                                cost[c.field] = c.value
                                continue
                            }
                            c.type == CostWashBean.TOTAL -> continue
                            c.type == CostWashBean.TITLE -> continue
                            c.type == CostWashBean.HEADER -> continue
                        }
                        // The first empty or out-of-range row shows a toast and stops the loop,
                        // and nothing is saved. Example: min 0.3, max 0.6 and value 0.7 produce
                        // the message with the 0.3-0.6 range.
                        if (TextUtils.isEmpty(c.value)) {
                            ToastHelper.show("${c.title}设置成本不能为空")
                            invalid = true
                            break
                        }
                        val value = c.value.toDouble()
                        if (value < c.min.toDouble() || value > c.max.toDouble()) {
                            ToastHelper.show("${c.title}设置成本范围${c.min}-${c.max}${c.unit}")
                            invalid = true
                            break
                        }
                        cost[c.field] = c.value
                    }

                    if (!invalid) {
                        presenter!!.saveCost(cost)
                    }
                }
            }
        })
        // Sets the buttons to match editing at the time of the call; the edit listener updates
        // them on later toggles.
        if (editing) {
            commit.visibility = View.VISIBLE
            commit.text = "完成"
            edit.text = "关闭"
        } else {
            commit.visibility = View.GONE
            edit.text = "修改"
        }
    }

    companion object Companion {


        /**
         * Opens this screen with the given arguments through the Fragmentation stack; a Long
         * subAgentNo in args is passed to every inner fragment as text.
         */
        fun start(
            fragment: SupportFragment,
            args: Bundle?
        ) {
            val target = ProxyExpandOuterFragment()
            target.arguments = args
            fragment.start(target)
        }
    }

    /**
     * Replaces any earlier animator reference with one that runs from the current top padding to 0
     * over 300 ms, decelerating; each frame also sets left, right and bottom padding to 0.
     */
    fun animateSwipePadding() {
        paddingAnimator = ValueAnimator.ofInt(
            mBinding.swipeLayout.paddingTop,
            0
        )
        paddingAnimator!!.addUpdateListener { animation -> mBinding.swipeLayout.setPadding(0, animation.animatedValue as Int, 0, 0) }
        paddingAnimator!!.interpolator = DecelerateInterpolator()
        paddingAnimator!!.duration = 300
        paddingAnimator!!.start()
    }

    /**
     * Kept so onDestroy can cancel a running animation.
     */
    private var paddingAnimator: ValueAnimator? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Registers one layout listener that, on every layout pass, compares the window's visible
     * frame with the root view height to tell whether the keyboard is open.
     */
    fun scrollAboveKeyboard(editTextContainer: View, focusedView: View) {
        // Only the listener of the latest focused field stays.
        keyboardListener?.let { editTextContainer.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        editTextContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val rect = Rect().also { editTextContainer.getWindowVisibleDisplayFrame(it) }
                val heightDiff = editTextContainer.rootView.height - rect.bottom

                // A gap over 150 px counts as an open keyboard. Example: root height 2340, visible
                // bottom 1500 and field bottom 1700 give delta 200, so the container scrolls to
                // 200.
                if (heightDiff > 150) {
                    val location = IntArray(2)
                    focusedView.getLocationInWindow(location)
                    val focusHeight = location[1] + focusedView.height
                    val delta = focusHeight - rect.bottom
                    keyboardOffset += delta
                } else {
                    // With the keyboard closed, the container returns to its unscrolled position.
                    keyboardOffset = 0
                }
                editTextContainer.scrollTo(0, keyboardOffset)
            }


        }.also { keyboardListener = it })
    }

    /**
     * The listener from the latest scrollAboveKeyboard call, removed before the next one is added.
     */
    private var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

}
