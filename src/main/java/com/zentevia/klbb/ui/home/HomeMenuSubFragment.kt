package com.zentevia.klbb.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.state.EmptyState
import app.ui.databinding.FragmentHomeMenuSubBinding
import com.bumptech.glide.Glide
import com.velrorio.base.BaseFragment
import com.velrorio.base.callback.ItemBinder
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
        mBinding.recyclerView.adapter = MenuAdapter(items, R.layout.item_home_menu, object : ItemBinder<FunctionBean> {
            override fun bind(item: FunctionBean, view: View, position: Int) {
                val ivMenu = view.findViewById<ImageView>(R.id.iv_menu)
                Glide.with(ivMenu).load(item.imgUrl).into(ivMenu)
                view.findViewById<TextView>(R.id.tv_menu).text = item.menuName
                view.setOnClickListener { home().openFunction(item) }
            }
        })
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
