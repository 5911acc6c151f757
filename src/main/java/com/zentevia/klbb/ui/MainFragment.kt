/*
 * Hosts the three-tab main screen, with home, proxy and personal pages at indexes 0, 1 and 2, all
 * loaded into the content container at once with home shown. The radio listener shows the chosen
 * page, hides the one at selectedIndex, stores the new index and redraws the title icon, then
 * sends the tab label to analytics. After setup, the tabs become unclickable when the user's
 * business codes mark TPAD as needed. Two seconds after the view is built, an upgrade check runs
 * if the session flag says it has not yet been done.
 */
package com.zentevia.klbb.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.view.get
import com.velrorio.base.util.UserSession
import app.ui.databinding.FragmentMainBinding as MainBinding
import app.state.EmptyState as MainPresenter
import com.velrorio.base.BaseFragment
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.zentevia.klbb.ui.home.HomeFragment
import com.zentevia.klbb.ui.personal.PersonalFragment
import com.zentevia.klbb.ui.proxy.ProxyFragment
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator

class MainFragment : BaseFragment<MainBinding, MainPresenter>() {

    /**
     * Index into fragments and into the radio group's children: 0 home, 1 proxy, 2 personal.
     */
    var selectedIndex = 0
    /**
     * Loaded on the first updateTabIcon call and reused after that.
     */
    private var tabIcon: Drawable? = null

    val fragments = arrayOfNulls<SupportFragment>(3)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragments[selectedIndex]!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scans every entry of the user's businessCodeSign and returns true if any entry has
     * businessCode "TPAD" and need true. Entries lacking either key are skipped. With no user or
     * no list, it returns false. For example, [{businessCode:"TPAD", need:false},
     * {businessCode:"TPAD", need:true}] gives true.
     */
    fun hasTpadBusinessCode(): Boolean {
        var hasTpad = false
        val userInfoModel = UserSession.instance.userInfoModel
        if (userInfoModel != null && userInfoModel.businessCodeSign != null) {
            userInfoModel.businessCodeSign?.forEach {
                if (it.get("businessCode") != null && it.get("need") != null) {
                    if (it.get("businessCode").asString == "TPAD" && it.get("need").asBoolean) {
                        hasTpad = true
                    }
                }
            }
        }
        return hasTpad
    }

    private fun updateTabIcon() {
        // The first call loads the logo at double its intrinsic width, and later calls set its
        // bounds back to the intrinsic size.
        if (tabIcon == null) {
            // First load: the icon is drawn twice as wide as its intrinsic size
            tabIcon = resources.getDrawable(R.drawable.logo)
            tabIcon!!.setBounds(0, 0, 2 * tabIcon!!.intrinsicWidth, tabIcon!!.intrinsicHeight)
        } else {
            if (selectedIndex == 0) {
                tabIcon!!.setBounds(0, 0, tabIcon!!.intrinsicWidth, tabIcon!!.intrinsicHeight)
            } else {
                tabIcon!!.setBounds(0, 0, tabIcon!!.intrinsicWidth, tabIcon!!.intrinsicHeight)
            }
        }

        // setCompoundDrawables draws with the bounds already set, which is why setBounds must run
        // first; the icon goes above the title.
        mBinding.tabTitle.setCompoundDrawables(
            null,
            tabIcon,
            null,
            null
        )
    }

    fun setTabsClickable(isEnable: Boolean) {
        // Covers every child of the radio group, so all tabs are locked or unlocked together.
        for (i in 0 until mBinding.radioTab.childCount) {
            mBinding.radioTab.getChildAt(i).apply {
                isClickable = isEnable
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the tab listener exists, so this is the call that takes the first-load
        // branch.
        updateTabIcon()

        fragments[0] = HomeFragment()
        fragments[1] = ProxyFragment()
        fragments[2] = PersonalFragment()

        // The 0 selects the home page as the one shown first; the proxy and personal pages are
        // loaded hidden.
        loadMultipleRootFragment(R.id.contentView, 0, fragments[0], fragments[1], fragments[2])

        setFragmentAnimator(DefaultHorizontalAnimator())

        mBinding.radioTab.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.sMainRadioHome -> {
                    showHideFragment(
                        fragments[0],
                        fragments[selectedIndex]
                    )
                    selectedIndex = 0
                    updateTabIcon()
                }
                R.id.sMainRadioPersonal -> {
                    showHideFragment(
                        fragments[2],
                        fragments[selectedIndex]
                    )
                    // The personal tab maps to index 2, not 1, to match the order of fragments.
                    selectedIndex = 2
                    updateTabIcon()
                }
                R.id.sMainRadioProxy -> {
                    showHideFragment(
                        fragments[1],
                        fragments[selectedIndex]
                    )
                    selectedIndex = 1
                    updateTabIcon()
                }
            }

            val map: MutableMap<String, String> = mutableMapOf()
            // Assumes the radio buttons are the group's children in the order home, proxy,
            // personal, so the index picks the matching label.
            map["htkHomeBottomMenu"] = (mBinding.radioTab[selectedIndex] as RadioButton).text.toString()
            MobclickAgent.onEvent(context, "htkPageEvent", map)
        }

        if (!UserSession.isUpgradeChecked()) {

            mBinding.contentView.postDelayed({
                // The fragment may be gone after the two-second delay, so the check runs only
                // while it is attached and its activity is alive.
                if (!isDetached && activity != null && !activity!!.isFinishing) {
                    Beta.checkUpgrade(false, false)
                    // The flag is set only after the check ran, so a skipped check is retried on
                    // the next view creation.
                    UserSession.setUpgradeChecked(true)
                }

            }, 2 * 1000L)
        }

        // Tabs stay locked while the TPAD business still needs to be signed
        setTabsClickable(!(hasTpadBusinessCode()))
    }

    override fun initView() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun getBindingVariable(): Int = 21


    override fun getStatusBarColor(): Int = R.color.colorBackground

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
