/*
 * Shows one terminal. It queries a single-row page filtered by the serial in the arguments and
 * fills the fields from the first row. The status and activity names passed from the list take
 * precedence, and the picture is loaded by model from the current environment.
 */
package com.zentevia.klbb.ui.home.terminal

import android.os.Bundle
import app.env.ApiService
import app.env.ApiClient
import app.state.EmptyState
import app.ui.databinding.FragmentTerminalDetailBinding
import com.bumptech.glide.Glide
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.mvp.presenter.terminalCall
import me.yokeyword.fragmentation.SupportFragment
import java.util.TreeMap

/** One terminal, found by the serial number in the arguments ("posSn"), with the names its list row shows for its status and activity ("statusName", "activityName"). */
class TerminalDetailFragment : BaseFragment<FragmentTerminalDetailBinding, EmptyState>() {

    override fun getLayoutId(): Int = R.layout.fragment_terminal_detail

    override fun initView() {
        setTitle("终端详情")
        val args = arguments ?: Bundle()
        val query = TreeMap<String, Any>()
        // Page 0 with size 1 asks for at most one terminal with this serial.
        query["page"] = 0
        query["size"] = 1
        query["posSn"] = args.getString("posSn") ?: ""
        // If the page has no rows, the fields keep their layout values.
        terminalCall(this, ApiClient.getApi().getPosQuery(query)) { page ->
            val pos = page.content?.firstOrNull() ?: return@terminalCall
            mBinding.tvSn.text = "序列号:" + pos.posSn
            mBinding.tvType.text = pos.posModel
            // The names the list passed in take precedence over the raw status and activity
            // values.
            mBinding.tvStatus.text = args.getString("statusName") ?: pos.status
            mBinding.tvActivation.text = args.getString("activityName") ?: pos.activityFlag
            mBinding.tvMerchant.text = pos.posName
            // The picture URL is built from the current environment's base URL plus the model.
            Glide.with(this).load(ApiService.currentEnv.url + "img/oss?posModel=" + pos.posModel).into(mBinding.ivPos)
        }
    }

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            from.start(TerminalDetailFragment().apply { arguments = args })
        }
    }
}
