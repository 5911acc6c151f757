/*
 * Base for screens built on the Fragmentation library's SupportFragment. onCreateView inflates the
 * layout into mBinding, hands it the lazily built model, and returns either the layout alone or
 * the layout under a title bar built in code. onViewCreated then runs initView, initListener and
 * initData in that order, so each of them can use the binding. Each time the screen becomes
 * visible, onSupportVisible recolours the window's status bar. Subclasses choose the layout, bar
 * colour, font shade and toolbar use by overriding the open methods.
 */
package com.velrorio.base

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import me.yokeyword.fragmentation.SupportFragment
import java.lang.reflect.ParameterizedType

/**
 * A screen: its layout bound to [mBinding], the state [model] (an instance of S) set into the binding as
 * [getBindingVariable], and a title bar ([headerView]) above it where it is a screen of its own on the
 * activity's stack (not a page inside another screen) and [isToolbarEnabled] (false where the layout has
 * its own bar). The bar's "‹" shows only where there is a screen below to go back to.
 */
abstract class BaseFragment<B : ViewDataBinding, S> : SupportFragment(), View.OnClickListener {

    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var mBinding: B
    var mRootView: View? = null
    /**
     * The title bar built in onCreateView, or null where the layout is returned alone.
     */
    var headerView: View? = null
    private var titleView: TextView? = null

    @Suppress("UNCHECKED_CAST")
    val model: S by lazy {
        // Reads the second type argument that the direct subclass gives BaseFragment and calls
        // that class's no-argument constructor; for WebFragment this yields a new BaseViewModel.
        // It fails on first access if the subclass is itself generic or the state class has no
        // such constructor.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as Class<S>
        type.getDeclaredConstructor().newInstance()
    }

    abstract fun getLayoutId(): Int

    /**
     * Id of the layout variable that receives model; a subclass returns its own, such as
     * BR.viewModel.
     */
    open fun getBindingVariable(): Int = 0

    /** Colour resource of the status bar and the title bar. */
    open fun getStatusBarColor(): Int = android.R.color.white

    open fun isStatusBarDarkFont(): Boolean = true

    open fun isToolbarEnabled(): Boolean = true

    open fun isSwipeBackEnabled(): Boolean = true

    open fun canPop(): Boolean = true

    open fun initView() {}

    open fun initListener() {}

    open fun initData() {}

    override fun onClick(v: View?) {}

    /**
     * Does nothing when no bar was built, because titleView stays null then.
     */
    fun setTitle(title: String) {
        titleView?.text = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mBinding.setVariable(getBindingVariable(), model)
        if (!isToolbarEnabled() || parentFragment != null) {
            mRootView = mBinding.root
            return mRootView
        }
        val context = inflater.context
        // The bar's text follows the status bar font: black over a light bar, white over a dark
        // one.
        val textColor = if (isStatusBarDarkFont()) Color.BLACK else Color.WHITE
        val back = TextView(context).apply {
            text = "‹"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
            setTextColor(textColor)
            gravity = Gravity.CENTER
            setPadding(40, 0, 40, 0)
            setOnClickListener { requireActivity().onBackPressed() }
            // The first SupportFragment in the manager's list is taken as the bottom of the stack,
            // so it gets no back mark.
            if (parentFragmentManager.fragments.firstOrNull { it is SupportFragment } === this@BaseFragment) visibility = View.GONE
        }
        val title = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(textColor)
            gravity = Gravity.CENTER
        }
        titleView = title
        val bar = FrameLayout(context).apply {
            setBackgroundResource(getStatusBarColor())
            // The title fills the bar so it stays centred; the back mark, added after it, is drawn
            // over its left edge at its own width.
            addView(title, FrameLayout.LayoutParams(-1, -1))
            addView(back, FrameLayout.LayoutParams(-2, -1))
        }
        headerView = bar
        mRootView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The bar is 48 dp high; at a density of 3 that is 144 pixels.
            addView(bar, -1, (48 * resources.displayMetrics.density).toInt())
            // A height of 0 with weight 1 lets the layout take all the height left under the bar.
            addView(mBinding.root, LinearLayout.LayoutParams(-1, 0, 1f))
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up first, then listeners, and data loads last.
        initView()
        initListener()
        initData()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs on every return to this screen, so the screen gets back its own colours after one
        // with other colours; without an activity it does nothing.
        val window = activity?.window ?: return
        window.statusBarColor = ContextCompat.getColor(requireContext(), getStatusBarColor())
        // A dark font sets the light-status-bar flag; otherwise every flag is cleared to 0.
        window.decorView.systemUiVisibility = if (isStatusBarDarkFont()) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0
    }

    /** A dialog the user must answer with one of two buttons. */
    fun showDialogWithButtons(title: String, message: String?, positive: String, negative: String,
                              onPositive: () -> Unit, onNegative: () -> Unit) {
        // The listener value "ok" runs onPositive; any other value runs onNegative.
        com.zentevia.klbb.dialog.ConfirmDialog().setTitle(title).setTips(message ?: "").setOkText(positive)
            .setCancelText(negative).setCancelableFlag(false)
            .setListener { if (it == "ok") onPositive() else onNegative() }.show(childFragmentManager, "confirmDialog")
    }

    /** A message with one button. */
    fun showPrompt(title: String, message: String?, button: String, onButton: (() -> Unit)?) {
        // A null onButton passes no callback, and a null message is replaced by an empty string.
        com.zentevia.klbb.dialog.SingleConfirmDialog().configure(title, message ?: "", onButton?.let { f -> com.velrorio.base.callback.ConfirmCallback { f() } })
            .show(childFragmentManager, "promptDialog")
    }
    /** A dialog that only the one button closes (noAutoDismiss keeps it up: the button must lead away). */
    fun showSingleButtonDialog(title: String, message: String, button: String, action: (com.afollestad.materialdialogs.MaterialDialog) -> Unit) =
        com.afollestad.materialdialogs.MaterialDialog(requireContext()).show {
            title(text = title)
            message(text = message)
            positiveButton(text = button, click = action)
            noAutoDismiss()
            // Back presses and outside taps are ignored, so the button is the only way out.
            cancelable(false)
        }

    fun showConfirmDialog(title: String, message: String, positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit) =
        showDialogWithButtons(title, message, positive, negative, onPositive, onNegative)

    fun showChooseDialog(
        title: String, message: String, positive: String, negative: String,
        onPositive: (com.afollestad.materialdialogs.MaterialDialog) -> Unit, onNegative: (com.afollestad.materialdialogs.MaterialDialog) -> Unit
    ) = com.afollestad.materialdialogs.MaterialDialog(requireContext()).show {
        title(text = title)
        message(text = message)
        // Auto dismiss stays on here, so either button closes the dialog once its click has run.
        positiveButton(text = positive, click = onPositive)
        negativeButton(text = negative, click = onNegative)
        cancelable(false)
    }

    fun isLoggedIn() = com.velrorio.base.util.LoginManager.isLogin()
}
