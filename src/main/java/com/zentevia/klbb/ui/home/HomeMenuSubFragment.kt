package com.zentevia.klbb.ui.home

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import app.state.EmptyState
import app.ui.databinding.FragmentHomeMenuSubBinding
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.adapter.MenuAdapter
import com.zentevia.klbb.model.resp.FunctionBean
import me.yokeyword.fragmentation.SupportFragment

/** The children of a home menu item ("childList"), titled "key_web_title"; each opens as on home. */
class HomeMenuSubFragment : BaseFragment<FragmentHomeMenuSubBinding, EmptyState>() {

    override fun getLayoutId(): Int = R.layout.fragment_home_menu_sub

    override fun initView() {
        setTitle(arguments?.getString("key_web_title") ?: "")
        val items = arguments?.getParcelableArrayList<FunctionBean>("childList") ?: arrayListOf()
        mBinding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        // The items look and open as on home.
        mBinding.recyclerView.adapter = MenuAdapter(items, R.layout.item_home_menu, home().menuAdapter!!.binder)
    }

    /** Home, a tab of the main screen below this one. */
    private fun home() = parentFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .first { it is HomeFragment } as HomeFragment

    companion object {
        fun start(from: SupportFragment, bundle: Bundle?) {
            from.start(HomeMenuSubFragment().apply { arguments = bundle })
        }
    }
}
