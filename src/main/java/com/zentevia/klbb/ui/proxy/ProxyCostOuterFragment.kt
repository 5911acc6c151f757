/*
 * Shows one tab and one pager page for each cost template loaded for a sub agent. onViewCreated
 * creates the presenter and loading dialog. initData asks the presenter for templates using the
 * subAgentNo argument, and showTemplates rebuilds titles, icons, tab entities and inner fragments
 * from the list it receives. Listeners keep the tab layout and ViewPager in step and slide an
 * image view under the tabs as an indicator, using tabWidth and indicatorStart once the tab layout
 * has been measured. Inner pages hold only their index and read their template back through
 * getTemplateInfo.
 */
package com.zentevia.klbb.ui.proxy

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.databinding.FragmentProxyCostOuterBinding
import com.velrorio.base.model.TabEntity
import com.zentevia.klbb.mvp.presenter.ProxyCostPresenterImpl
import app.state.EmptyState
import app.view.TemplateView
import com.velrorio.base.util.ViewPagerScroller
import com.velrorio.base.util.DensityUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.velrorio.base.BaseFragment
import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.util.DialogUtil
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.TemplateInfo
import me.yokeyword.fragmentation.SupportFragment

class ProxyCostOuterFragment : BaseFragment<FragmentProxyCostOuterBinding, EmptyState>(), TemplateView {

    /**
     * After showTemplates runs, fragments, tabTitles and tabEntities share their indices with
     * templateList.
     */
    val fragments = ArrayList<Fragment>(2)
    private val tabEntities = ArrayList<CustomTabEntity>()

    val tabTitles = ArrayList<String>(2)

    /**
     * Sized to the template count in showTemplates. Each tab stores the same resource id in both
     * arrays, so a tab looks the same whether or not it is selected.
     */
    private var tabSelectedIcons: IntArray? = null

    private var tabUnselectedIcons: IntArray? = null

    /**
     * Filled only by showTemplates, which clears it first so that a repeated call replaces the
     * entries instead of appending to them.
     */
    val templateList = ArrayList<TemplateInfo>()

    companion object {
        // The bundle should carry a Long under subAgentNo. Without it, initData and the inner
        // pages fall back to 0.
        fun start(fragment: SupportFragment, bundle: Bundle) {
            val result = ProxyCostOuterFragment().apply { arguments = bundle }
            fragment.start(result)
        }
    }

    private var presenter: ProxyCostPresenterImpl? = null
    private var loadingDialog: LoadingDialog? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both are assigned before super.onViewCreated. initData dereferences them with !!, so
        // they must exist by the time it runs.
        presenter = ProxyCostPresenterImpl(this)
        loadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
        super.onViewCreated(view, savedInstanceState)
        setTitle("成本设置")
    }

    override fun initData() {
        // The Long agent number is passed as a decimal string, so 1024L becomes "1024". The
        // presenter answers through showTemplates or showTemplateError.
        presenter!!.loadTemplates(arguments!!.getLong("subAgentNo", 0L).toString(), loadingDialog!!)
    }


    override fun showTemplates(list: List<TemplateInfo>) {
        templateList.clear()
        templateList.addAll(list)
        tabTitles.clear()
        fragments.clear()
        tabEntities.clear()
        tabSelectedIcons = IntArray(templateList.size)
        tabUnselectedIcons = IntArray(templateList.size)
        templateList.forEachIndexed { index, it ->
            tabTitles.add(it.posType.key)
            // The icon is chosen by posType.value, while the tab title uses posType.key. Any value
            // not listed gets the default icon.
            when (it.posType.value) {
                "ZPOS" -> {
                    tabSelectedIcons!![index] = R.mipmap.bg_zpos
                    tabUnselectedIcons!![index] = R.mipmap.bg_zpos
                }
                "BPOS" -> {
                    tabSelectedIcons!![index] = R.mipmap.bg_bpos
                    tabUnselectedIcons!![index] = R.mipmap.bg_bpos
                }
                "SUPER_POS" -> {
                    tabSelectedIcons!![index] = R.mipmap.bg_chaoji_pos
                    tabUnselectedIcons!![index] = R.mipmap.bg_chaoji_pos
                }
                "ZPOS4G" -> {
                    tabSelectedIcons!![index] = R.mipmap.bg_4g_pos
                    tabUnselectedIcons!![index] = R.mipmap.bg_4g_pos
                }
                "PAPER_CODE" -> {
                    tabSelectedIcons!![index] = R.mipmap.ic_paper_machine_select
                    tabUnselectedIcons!![index] = R.mipmap.ic_paper_machine_select
                }
                "B_WIZARD" -> {
                    tabSelectedIcons!![index] = R.mipmap.ic_paper_b
                    tabUnselectedIcons!![index] = R.mipmap.ic_paper_b
                }
                else -> {
                    tabSelectedIcons!![index] = R.mipmap.bg_default_pos
                    tabUnselectedIcons!![index] = R.mipmap.bg_default_pos
                }
            }
            // Each inner page receives its position and the agent number string. Its position is
            // the templateList index that getTemplateInfo reads.
            fragments.add(
                ProxyCostInnerFragment(
                    index,
                    arguments!!.getLong("subAgentNo", 0L).toString()
                )
            )
        }

        // The limit equals the template count, so every inner page stays alive while the user
        // swipes between them.
        mBinding.vPager.offscreenPageLimit = templateList.size
        mBinding.vPager.adapter = object :
            FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                mBinding.vPager.background = null
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabTitles[position]
            }
        }

        val scroller = ViewPagerScroller(activity)
        scroller.setScrollDuration(500)
        scroller.attach(mBinding.vPager)

        // Titles and icons are paired by index into TabEntity objects. setTabData needs these
        // before getTitleView can return a view for each tab.
        tabTitles.indices.forEach { index ->
            tabEntities.add(
                TabEntity(
                    tabTitles[index],
                    tabSelectedIcons!![index],
                    tabUnselectedIcons!![index]
                )
            )
        }

        mBinding.tabLayout.setTabData(tabEntities)

        tabTitles.indices.forEach { i ->
            val tab = mBinding.tabLayout.getTitleView(i)
            tab.typeface = Typeface.DEFAULT_BOLD
        }
        mBinding.vPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The indicator follows the swipe: its margin is indicatorStart plus tabWidth
                // times the fractional page. With tabWidth 360, position 1 and offset 0.5, it sits
                // at indicatorStart + 540 px. Before layout, tabWidth is 0, so the indicator stays
                // at indicatorStart.
                val params: ViewGroup.MarginLayoutParams =
                    mBinding.iv.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin =
                    (indicatorStart + tabWidth * position + tabWidth * positionOffset).toInt()
                mBinding.iv.requestLayout()
            }

            override fun onPageSelected(position: Int) {
                // This and onTabSelect update each other's control, so either a swipe or a tab tap
                // moves both.
                mBinding.tabLayout.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        mBinding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mBinding.vPager.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        mBinding.tabLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            // Runs after the tab layout is measured, because its width is 0 before then. The
            // listener removes itself, so later layouts do not reset the indicator.
            override fun onGlobalLayout() {
                if (tabTitles.size > 0) tabWidth =
                    mBinding.tabLayout.width / tabTitles.size
                mBinding.iv.visibility = View.VISIBLE
                mBinding.tabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // With no titles, both divisions by tabTitles.size are skipped. The indicator is
                // still made visible at its existing margin.
                if (tabTitles.size > 0) {
                    val location = IntArray(2)
                    //获取View在屏幕中的绝对位置。换句话说，View的左上角坐标 X、Y
                    mBinding.tabLayout.getLocationOnScreen(location)
                    // Places the indicator relative to the middle of the first tab: half a tab
                    // width, minus 10 dp, plus the layout's screen x. For a width of 1080, three
                    // tabs and x 0, that is 180 px less 10 dp.
                    indicatorStart =
                        mBinding.tabLayout.width / (2 * tabTitles.size) - DensityUtils.dp2px(10).toInt() + location[0]
                    val params: ViewGroup.MarginLayoutParams =
                        mBinding.iv.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = indicatorStart
                    mBinding.iv.requestLayout()
                }
            }

        })
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside templateList, for example before
     * showTemplates has run.
     */
    fun getTemplateInfo(index: Int): TemplateInfo {
        return templateList[index]
    }

    override fun showTemplateError(msg: String) {

    }

    override fun getLayoutId(): Int = R.layout.fragment_proxy_cost_outer
    override fun getBindingVariable(): Int = 30

    /**
     * Both pixel values are written only in the global layout callback and read in onPageScrolled.
     */
    private var indicatorStart = 0
    private var tabWidth = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
