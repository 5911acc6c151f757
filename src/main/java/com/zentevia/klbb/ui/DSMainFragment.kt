/*
 * Hosts a two-tab main screen with a home page and a personal page, both loaded into the content
 * container at once with home shown. The radio group's listener shows the chosen page, hides the
 * one at selectedIndex, stores the new index, then reports the selected tab's label to analytics.
 * selectedIndex also decides which page receives activity results. Two seconds after the view is
 * built, an upgrade check runs if the session flag says it has not yet been done.
 */
package com.zentevia.klbb.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.view.get
import com.velrorio.base.util.UserSession
import app.ui.databinding.FragmentDsMainBinding as DSMainBinding
import app.state.EmptyState as MainPresenter
import com.velrorio.base.BaseFragment
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import com.zentevia.klbb.ui.home.DSHomeFragment
import com.zentevia.klbb.ui.personal.DSPersonalFragment
import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator

class DSMainFragment : BaseFragment<DSMainBinding, MainPresenter>() {


    /**
     * Index into fragments and into the radio group's children; it is only ever 0 (home) or 1
     * (personal).
     */
    private var selectedIndex = 0

    private val fragments = arrayOfNulls<SupportFragment>(2)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the visible page gets the result; the !! throws if this runs before onViewCreated
        // fills the array.
        fragments[selectedIndex]!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragments[0] = DSHomeFragment()
        fragments[1] = DSPersonalFragment()

        // The 0 selects fragments[0] as the page shown first; the other is loaded hidden.
        loadMultipleRootFragment(R.id.contentView, 0, fragments[0], fragments[1])

        setFragmentAnimator(DefaultHorizontalAnimator())

        mBinding.radioTab.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.sMainRadioHome -> {
                    showHideFragment(
                        fragments[0],
                        fragments[selectedIndex]
                    )
                    selectedIndex = 0
                }
                R.id.sMainRadioPersonal -> {
                    showHideFragment(
                        fragments[1],
                        fragments[selectedIndex]
                    )
                    selectedIndex = 1
                }
            }

            val map: MutableMap<String, String> = mutableMapOf()
            // Assumes the radio buttons are the group's children in the same order as fragments,
            // so child 1 is the personal tab.
            map["htkHomeBottomMenu"] = (mBinding.radioTab[selectedIndex] as RadioButton).text.toString()
            MobclickAgent.onEvent(context, "htkPageEvent", map)
        }

        if (!UserSession.isUpgradeChecked()) {

            mBinding.contentView.postDelayed({
                // The fragment may be gone after the delay, so the check runs only while it is
                // attached and its activity is alive.
                if (!isDetached && activity != null && !activity!!.isFinishing) {
                    Beta.checkUpgrade(false, false)
                    // The flag is set only after the check actually ran, so a skipped check is
                    // retried on the next view creation.
                    UserSession.setUpgradeChecked(true)
                }

            }, 2 * 1000L)
        }
    }

    override fun initView() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_ds_main

    override fun getBindingVariable(): Int = 21


    override fun getStatusBarColor(): Int = R.color.colorBackground

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
