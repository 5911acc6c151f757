/*
 * Turns an Android layout resource id plus an inflated, tagged root view into the ViewDataBinding
 * subclass made for that layout, for the androidx data binding runtime. getDataBinder reads
 * LAYOUT_INDEX_BY_ID to get a small index and splits indices into blocks of 50. It then hands the
 * view to one of two switch-based factory methods, which check the view's tag before constructing
 * the binding. getLayoutId and convertBrIdToString answer reverse lookups from the nested
 * LayoutTagToId and BrIdToName tables, which are filled in static initialisers and only read
 * afterwards. collectDependencies supplies two further mappers to be consulted alongside this one.
 */
package com.zentevia.klbb;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.databinding.FragmentAboutUsBinding;
import app.ui.databinding.FragmentAccountBinding;
import app.ui.databinding.FragmentAllianceDefaultBinding;
import app.ui.databinding.FragmentAllienceCostBindingImpl;
import app.ui.databinding.FragmentBankBinding;
import app.ui.databinding.FragmentBankBranchBinding;
import app.ui.databinding.FragmentBankModifyBinding;
import app.ui.databinding.FragmentCompaniesBinding;
import app.ui.databinding.FragmentDsHomeBinding;
import app.ui.databinding.FragmentDsMainBinding;
import app.ui.databinding.FragmentDsPersonalBinding;
import app.ui.databinding.FragmentDsPersonalInfoBinding;
import app.ui.databinding.FragmentFeedbackBinding;
import app.ui.databinding.FragmentForgotBinding;
import app.ui.databinding.FragmentHomeBinding;
import app.ui.databinding.FragmentHomeMenuSubBinding;
import app.ui.databinding.FragmentIdBindingImpl;
import app.ui.databinding.FragmentIncomeDetailBinding;
import app.ui.databinding.FragmentIncomeWaitingBinding;
import app.ui.databinding.FragmentLoginBinding;
import app.ui.databinding.FragmentLogoffDetailsBinding;
import app.ui.databinding.FragmentLogoffSafeCheckBinding;
import app.ui.databinding.FragmentLogoffSuccessBinding;
import app.ui.databinding.FragmentMainBinding;
import app.ui.databinding.FragmentMerchantBinding;
import app.ui.databinding.FragmentMerchantManageBinding;
import app.ui.databinding.FragmentMerchantTransDetailBinding;
import app.ui.databinding.FragmentMessageBindingImpl;
import app.ui.databinding.FragmentMessageTabBinding;
import app.ui.databinding.FragmentMessageWebBinding;
import app.ui.databinding.FragmentPersonalBinding;
import app.ui.databinding.FragmentPersonalInfoBinding;
import app.ui.databinding.FragmentProxyBinding;
import app.ui.databinding.FragmentProxyCostBinding;
import app.ui.databinding.FragmentProxyCostInnerBinding;
import app.ui.databinding.FragmentProxyCostOuterBinding;
import app.ui.databinding.FragmentProxyExpandBinding;
import app.ui.databinding.FragmentProxyExpandInnerBinding;
import app.ui.databinding.FragmentProxyExpandOuterBindingImpl;
import app.ui.databinding.FragmentProxyManageBinding;
import app.ui.databinding.FragmentResetPwdBinding;
import app.ui.databinding.FragmentRewardModeBinding;
import app.ui.databinding.FragmentRewardQueryBinding;
import app.ui.databinding.FragmentRewardSelectorBinding;
import app.ui.databinding.FragmentSafeBinding;
import app.ui.databinding.FragmentTabProxyBinding;
import app.ui.databinding.FragmentTerminalBinding;
import app.ui.databinding.FragmentTerminalEsimSettingBinding;
import app.ui.databinding.FragmentTerminalDetailBinding;
import app.ui.databinding.FragmentTerminalFeeAreaBindingImpl;
import app.ui.databinding.FragmentTerminalFeeBindingImpl;
import app.ui.databinding.FragmentTerminalFeeSelectorBinding;
import app.ui.databinding.FragmentTerminalFeeSettingBinding;
import app.ui.databinding.FragmentTerminalQueryBinding;
import app.ui.databinding.FragmentTerminalStatisticsBinding;
import app.ui.databinding.FragmentTerminalSubProxyBinding;
import app.ui.databinding.FragmentTerminalTransferBinding;
import app.ui.databinding.FragmentTerminalTransferQueryBinding;
import app.ui.databinding.FragmentTerminalTransferSelectorBinding;
import app.ui.databinding.FragmentTerminalTransferbackBindingImpl;
import app.ui.databinding.FragmentTerminalTransferbackSelectorBinding;
import app.ui.databinding.FragmentTransferToBinding;
import app.ui.databinding.FragmentWelcomeBinding;
import app.ui.databinding.FragmentWithdrawBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding mapper for this module's 64 fragment layouts. It turns a layout id and a tagged
 * root view into the matching ViewDataBinding subclass, and maps view tags and binding-variable
 * ids back to layout ids and names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps an R.layout id to a 1-based index that selects the case in createFirstGroupBinding or
     * createSecondGroupBinding. The capacity of 64 matches the 64 entries put in the static block.
     * Each index must equal the case label whose tag string and binding class belong to that same
     * layout.
     */
    public static final SparseIntArray LAYOUT_INDEX_BY_ID = new SparseIntArray(64);

    /**
     * Builds the binding for indices 1 to 50, as chosen by the group arithmetic in getDataBinder.
     * Each case compares the tag with the one string expected on that layout's root, then
     * constructs the matching binding class from the given component and root view. A different
     * tag raises IllegalArgumentException rather than returning null, so a layout whose id and tag
     * disagree fails at once. An index with no case, such as 13, falls to the default and yields
     * null.
     */
    public final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent, View view, int layoutIndex, Object tag) {
        // The case labels are not contiguous. Indices 13, 19, 21, 34, 35 and 47 have neither a
        // case nor a table entry, so only the 44 listed indices of this range reach a constructor.
        switch (layoutIndex) {
            case 1:
                // equals is called on the literal, so a null tag would not match and would fall
                // through to the throw instead of raising NullPointerException; getDataBinder
                // already rejects null tags before calling here. Example: a fragment_about_us root
                // tagged "layout/fragment_about_us_0" gives a FragmentAboutUsBinding.
                if ("layout/fragment_about_us_0".equals(tag)) {
                    return new FragmentAboutUsBinding(bindingComponent, view);
                }
                // The message repeats the received tag, so a mismatch can be traced from the
                // exception text alone, for example a root inflated from fragment_account but
                // looked up with the fragment_about_us id.
                throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
            case 2:
                if ("layout/fragment_account_0".equals(tag)) {
                    return new FragmentAccountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
            case 3:
                if ("layout/fragment_alliance_default_0".equals(tag)) {
                    return new FragmentAllianceDefaultBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_alliance_default is invalid. Received: " + tag);
            case 4:
                if ("layout/fragment_allience_cost_0".equals(tag)) {
                    // The constructed type differs from case to case. Callers see only
                    // ViewDataBinding and must cast to the class named in the case for their
                    // layout.
                    return new FragmentAllienceCostBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_allience_cost is invalid. Received: " + tag);
            case 5:
                if ("layout/fragment_bank_0".equals(tag)) {
                    return new FragmentBankBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bank is invalid. Received: " + tag);
            case 6:
                if ("layout/fragment_bank_branch_0".equals(tag)) {
                    return new FragmentBankBranchBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bank_branch is invalid. Received: " + tag);
            case 7:
                if ("layout/fragment_bank_modify_0".equals(tag)) {
                    return new FragmentBankModifyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_bank_modify is invalid. Received: " + tag);
            case 8:
                if ("layout/fragment_companies_0".equals(tag)) {
                    return new FragmentCompaniesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_companies is invalid. Received: " + tag);
            case 9:
                if ("layout/fragment_ds_home_0".equals(tag)) {
                    return new FragmentDsHomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ds_home is invalid. Received: " + tag);
            case 10:
                if ("layout/fragment_ds_main_0".equals(tag)) {
                    return new FragmentDsMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ds_main is invalid. Received: " + tag);
            case 11:
                if ("layout/fragment_ds_personal_0".equals(tag)) {
                    return new FragmentDsPersonalBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ds_personal is invalid. Received: " + tag);
            case 12:
                if ("layout/fragment_ds_personal_info_0".equals(tag)) {
                    return new FragmentDsPersonalInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ds_personal_info is invalid. Received: " + tag);
            // Index 13 is skipped. The table maps no layout id to it, so this case follows 12
            // directly, and an index of 13 would reach the default.
            case 14:
                if ("layout/fragment_feedback_0".equals(tag)) {
                    return new FragmentFeedbackBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
            case 15:
                if ("layout/fragment_forgot_0".equals(tag)) {
                    return new FragmentForgotBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_forgot is invalid. Received: " + tag);
            case 16:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentHomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            case 17:
                if ("layout/fragment_home_menu_sub_0".equals(tag)) {
                    return new FragmentHomeMenuSubBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home_menu_sub is invalid. Received: " + tag);
            case 18:
                if ("layout/fragment_id_0".equals(tag)) {
                    return new FragmentIdBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_id is invalid. Received: " + tag);
            // Index 19 has no case. The numbering resumes at 20, so this label still equals the
            // value stored for fragment_income_detail in LAYOUT_INDEX_BY_ID.
            case 20:
                if ("layout/fragment_income_detail_0".equals(tag)) {
                    return new FragmentIncomeDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_income_detail is invalid. Received: " + tag);
            // Index 21 is likewise unused and fragment_income_waiting is stored as 22. Changing
            // either this label or the table value alone would route the layout to the wrong case
            // or to the default null.
            case 22:
                if ("layout/fragment_income_waiting_0".equals(tag)) {
                    return new FragmentIncomeWaitingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_income_waiting is invalid. Received: " + tag);
            case 23:
                if ("layout/fragment_login_0".equals(tag)) {
                    return new FragmentLoginBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            case 24:
                if ("layout/fragment_logoff_details_0".equals(tag)) {
                    return new FragmentLogoffDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_logoff_details is invalid. Received: " + tag);
            case 25:
                if ("layout/fragment_logoff_safe_check_0".equals(tag)) {
                    return new FragmentLogoffSafeCheckBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_logoff_safe_check is invalid. Received: " + tag);
            case 26:
                if ("layout/fragment_logoff_success_0".equals(tag)) {
                    return new FragmentLogoffSuccessBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_logoff_success is invalid. Received: " + tag);
            case 27:
                if ("layout/fragment_main_0".equals(tag)) {
                    return new FragmentMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
            case 28:
                if ("layout/fragment_merchant_0".equals(tag)) {
                    return new FragmentMerchantBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_merchant is invalid. Received: " + tag);
            case 29:
                if ("layout/fragment_merchant_manage_0".equals(tag)) {
                    return new FragmentMerchantManageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_merchant_manage is invalid. Received: " + tag);
            case 30:
                if ("layout/fragment_merchant_trans_detail_0".equals(tag)) {
                    return new FragmentMerchantTransDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_merchant_trans_detail is invalid. Received: " + tag);
            case 31:
                if ("layout/fragment_message_0".equals(tag)) {
                    return new FragmentMessageBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
            case 32:
                if ("layout/fragment_message_tab_0".equals(tag)) {
                    return new FragmentMessageTabBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_message_tab is invalid. Received: " + tag);
            case 33:
                if ("layout/fragment_message_web_0".equals(tag)) {
                    return new FragmentMessageWebBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_message_web is invalid. Received: " + tag);
            // Indices 34 and 35 are absent, so fragment_personal takes 36 both here and in the
            // static table.
            case 36:
                if ("layout/fragment_personal_0".equals(tag)) {
                    return new FragmentPersonalBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_personal is invalid. Received: " + tag);
            case 37:
                if ("layout/fragment_personal_info_0".equals(tag)) {
                    return new FragmentPersonalInfoBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_personal_info is invalid. Received: " + tag);
            case 38:
                if ("layout/fragment_proxy_0".equals(tag)) {
                    return new FragmentProxyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy is invalid. Received: " + tag);
            case 39:
                if ("layout/fragment_proxy_cost_0".equals(tag)) {
                    return new FragmentProxyCostBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_cost is invalid. Received: " + tag);
            case 40:
                if ("layout/fragment_proxy_cost_inner_0".equals(tag)) {
                    return new FragmentProxyCostInnerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_cost_inner is invalid. Received: " + tag);
            case 41:
                if ("layout/fragment_proxy_cost_outer_0".equals(tag)) {
                    return new FragmentProxyCostOuterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_cost_outer is invalid. Received: " + tag);
            case 42:
                if ("layout/fragment_proxy_expand_0".equals(tag)) {
                    return new FragmentProxyExpandBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_expand is invalid. Received: " + tag);
            case 43:
                if ("layout/fragment_proxy_expand_inner_0".equals(tag)) {
                    return new FragmentProxyExpandInnerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_expand_inner is invalid. Received: " + tag);
            case 44:
                if ("layout/fragment_proxy_expand_outer_0".equals(tag)) {
                    return new FragmentProxyExpandOuterBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_expand_outer is invalid. Received: " + tag);
            case 45:
                if ("layout/fragment_proxy_manage_0".equals(tag)) {
                    return new FragmentProxyManageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_proxy_manage is invalid. Received: " + tag);
            case 46:
                if ("layout/fragment_reset_pwd_0".equals(tag)) {
                    return new FragmentResetPwdBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reset_pwd is invalid. Received: " + tag);
            // Index 47 is unused. The last three cases of this group are 48 to 50, and 50 is the
            // highest index for which (index - 1) / 50 is still 0.
            case 48:
                if ("layout/fragment_reward_mode_0".equals(tag)) {
                    return new FragmentRewardModeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reward_mode is invalid. Received: " + tag);
            case 49:
                if ("layout/fragment_reward_query_0".equals(tag)) {
                    return new FragmentRewardQueryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reward_query is invalid. Received: " + tag);
            case 50:
                if ("layout/fragment_reward_selector_0".equals(tag)) {
                    return new FragmentRewardSelectorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_reward_selector is invalid. Received: " + tag);
            // Reached for an index from 1 to 50 that has no case (13, 19, 21, 34, 35, 47).
            // getDataBinder passes this null straight back to its caller.
            default:
                return null;
        }
    }

    /**
     * Builds the binding for indices 51 to 76. It returns null for any other index, including 77
     * to 100, which group 1 would route here but no case covers. It throws when the tag does not
     * match the layout for the index.
     */
    public final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent, View view, int layoutIndex, Object tag) {
        // Here the gaps are 53, 58, 65, 69, 72 and 73. That leaves twenty cases, which together
        // with the 44 of the first group account for all 64 table entries.
        switch (layoutIndex) {
            case 51:
                if ("layout/fragment_safe_0".equals(tag)) {
                    return new FragmentSafeBinding(bindingComponent, view);
                }
                // As in the first group, a mismatching tag throws, while an index with no case in
                // this method returns null.
                throw new IllegalArgumentException("The tag for fragment_safe is invalid. Received: " + tag);
            case 52:
                if ("layout/fragment_tab_proxy_0".equals(tag)) {
                    return new FragmentTabProxyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_tab_proxy is invalid. Received: " + tag);
            // Index 53 has no case, so fragment_terminal follows fragment_tab_proxy at 54.
            case 54:
                if ("layout/fragment_terminal_0".equals(tag)) {
                    return new FragmentTerminalBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal is invalid. Received: " + tag);
            case 55:
                if ("layout/fragment_terminal_detail_0".equals(tag)) {
                    return new FragmentTerminalDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_detail is invalid. Received: " + tag);
            case 56:
                if ("layout/fragment_terminal_fee_0".equals(tag)) {
                    return new FragmentTerminalFeeBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_fee is invalid. Received: " + tag);
            case 57:
                if ("layout/fragment_terminal_fee_area_0".equals(tag)) {
                    return new FragmentTerminalFeeAreaBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_fee_area is invalid. Received: " + tag);
            // Index 58 is skipped between fragment_terminal_fee_area (57) and
            // fragment_terminal_fee_selector (59).
            case 59:
                if ("layout/fragment_terminal_fee_selector_0".equals(tag)) {
                    return new FragmentTerminalFeeSelectorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_fee_selector is invalid. Received: " + tag);
            case 60:
                if ("layout/fragment_terminal_fee_setting_0".equals(tag)) {
                    return new FragmentTerminalFeeSettingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_fee_setting is invalid. Received: " + tag);
            case 61:
                if ("layout/fragment_terminal_query_0".equals(tag)) {
                    return new FragmentTerminalQueryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_query is invalid. Received: " + tag);
            case 62:
                if ("layout/fragment_terminal_statistics_0".equals(tag)) {
                    return new FragmentTerminalStatisticsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_statistics is invalid. Received: " + tag);
            case 63:
                if ("layout/fragment_terminal_sub_proxy_0".equals(tag)) {
                    return new FragmentTerminalSubProxyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_sub_proxy is invalid. Received: " + tag);
            case 64:
                if ("layout/fragment_terminal_transfer_0".equals(tag)) {
                    return new FragmentTerminalTransferBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_transfer is invalid. Received: " + tag);
            // Index 65 is unused, and fragment_terminal_transfer_query is stored as 66.
            case 66:
                if ("layout/fragment_terminal_transfer_query_0".equals(tag)) {
                    return new FragmentTerminalTransferQueryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_transfer_query is invalid. Received: " + tag);
            case 67:
                if ("layout/fragment_terminal_transfer_selector_0".equals(tag)) {
                    return new FragmentTerminalTransferSelectorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_transfer_selector is invalid. Received: " + tag);
            case 68:
                if ("layout/fragment_terminal_transferback_0".equals(tag)) {
                    return new FragmentTerminalTransferbackBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_transferback is invalid. Received: " + tag);
            // Index 69 is skipped, and fragment_terminal_transferback_selector is 70 both here and
            // in the table.
            case 70:
                if ("layout/fragment_terminal_transferback_selector_0".equals(tag)) {
                    return new FragmentTerminalTransferbackSelectorBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_transferback_selector is invalid. Received: " + tag);
            case 71:
                if ("layout/fragment_transfer_to_0".equals(tag)) {
                    return new FragmentTransferToBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_to is invalid. Received: " + tag);
            // Indices 72 and 73 are both unused, so fragment_welcome jumps from the 71 of
            // fragment_transfer_to to 74.
            case 74:
                if ("layout/fragment_welcome_0".equals(tag)) {
                    return new FragmentWelcomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
            case 75:
                if ("layout/fragment_withdraw_0".equals(tag)) {
                    return new FragmentWithdrawBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_withdraw is invalid. Received: " + tag);
            // fragment_terminal_esim_setting breaks the alphabetical order of the other layouts.
            // It sits last with 76, the highest index in the table, and it is also the last entry
            // put into both static tables.
            case 76:
                if ("layout/fragment_terminal_esim_setting_0".equals(tag)) {
                    return new FragmentTerminalEsimSettingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_terminal_esim_setting is invalid. Received: " + tag);
            // Reached for an index of 77 to 100, which maps to group 1 but has no case.
            default:
                return null;
        }
    }

    /**
     * Resolves a single-root layout in three steps: id to index, a check that the root has a tag,
     * then dispatch by block of 50. An unknown id or an index without a case ends in null, while a
     * missing or mismatching tag throws.
     */
    @Override // DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id that was never put. Every stored index is at
        // least 1, so 0 means the id is not one of this mapper's layouts.
        int layoutIndex = LAYOUT_INDEX_BY_ID.get(layoutId);
        if (layoutIndex > 0) {
            // The factory methods compare this tag with the expected layout tag. It is read only
            // once the id is known to belong here.
            Object tag = view.getTag();
            if (tag != null) {
                // Layouts are split into groups of 50, each handled by its own factory method
                int group = (layoutIndex - 1) / 50;
                // Example: fragment_reward_selector has index 50, so (50 - 1) / 50 = 0 and it goes
                // to group 0. fragment_safe has 51, so 50 / 50 = 1. fragment_terminal_esim_setting
                // has 76, so 75 / 50 = 1.
                if (group == 0) {
                    return createFirstGroupBinding(bindingComponent, view, layoutIndex, tag);
                }
                // Any group other than 0 or 1 has no factory method; with indices only up to 76
                // this branch is not reached by the current table.
                if (group != 1) {
                    return null;
                }
                // Group 1 covers indices 51 to 100. A null from the factory method, for an index
                // it has no case for, is returned unchanged.
                return createSecondGroupBinding(bindingComponent, view, layoutIndex, tag);
            }
            // A known layout whose root has no tag cannot be checked, so it fails with
            // RuntimeException instead of returning null.
            throw new RuntimeException("view must have a tag");
        }
        // An id missing from LAYOUT_INDEX_BY_ID yields null without the view being read, so such a
        // view may lack a tag. The null tells the caller that this mapper has no binding for the
        // id.
        return null;
    }

    /**
     * Builds no binding from several root views. It only enforces the tag requirement on the first
     * one.
     */
    @Override // DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The checks run left to right and stop at the first false. The null and length tests
        // guard the read of views[0], and the table test limits the tag check to this mapper's
        // layouts.
        if (views != null && views.length != 0 && LAYOUT_INDEX_BY_ID.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Whenever nothing is thrown the result is null, including for known layouts whose first
        // view is tagged.
        return null;
    }

    /**
     * Reverse lookup from a root tag string to its layout id, with 0 for anything unrecognised.
     */
    @Override // DataBinderMapper
    public int getLayoutId(String tag) {
        // num holds the boxed layout id only when the lookup succeeds.
        Integer num;
        // The null test comes first, so a null tag returns 0 without a map lookup. A tag absent
        // from the map also gives 0. An exact key such as "layout/fragment_bank_0" yields
        // R.layout.fragment_bank.
        if (tag == null || (num = LayoutTagToId.layoutIdsByTag.get(tag)) == null) {
            return 0;
        }
        // num is non-null at this point, so unboxing cannot throw.
        return num.intValue();
    }

    /**
     * Names a binding variable id using BrIdToName.
     */
    @Override // DataBinderMapper
    public String convertBrIdToString(int brId) {
        // SparseArray.get returns null for an id never put, such as 63 or any negative number;
        // otherwise it returns the name, so 18 gives "loginModel". The first call here also
        // triggers the static block of BrIdToName.
        return BrIdToName.brNamesById.get(brId);
    }

    /**
     * Lists the other mappers to be used together with this one.
     */
    @Override // DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        // The androidx base adapters mapper is added first.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // The mapper of the com.velrorio.base package comes second. Each call creates new
        // instances of both.
        arrayList.add(new com.velrorio.base.DataBinderMapperImpl());
        return arrayList;
    }

    static {
        // The static block runs once, when the class is initialised, so the table is complete
        // before getDataBinder can read it. Each value must equal the case label of the same
        // layout in the factory methods. The indices rise with the layout names, except for the
        // last entry, and they skip the numbers noted at the cases.
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_about_us, 1);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_account, 2);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_alliance_default, 3);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_allience_cost, 4);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_bank, 5);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_bank_branch, 6);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_bank_modify, 7);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_companies, 8);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_ds_home, 9);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_ds_main, 10);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_ds_personal, 11);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_ds_personal_info, 12);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_feedback, 14);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_forgot, 15);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_home, 16);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_home_menu_sub, 17);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_id, 18);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_income_detail, 20);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_income_waiting, 22);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_login, 23);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_logoff_details, 24);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_logoff_safe_check, 25);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_logoff_success, 26);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_main, 27);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_merchant, 28);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_merchant_manage, 29);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_merchant_trans_detail, 30);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_message, 31);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_message_tab, 32);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_message_web, 33);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_personal, 36);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_personal_info, 37);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy, 38);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_cost, 39);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_cost_inner, 40);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_cost_outer, 41);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_expand, 42);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_expand_inner, 43);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_expand_outer, 44);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_proxy_manage, 45);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_reset_pwd, 46);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_reward_mode, 48);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_reward_query, 49);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_reward_selector, 50);
        // fragment_safe at 51 is the first index routed to createSecondGroupBinding; the 50 above
        // is the last one in the first group.
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_safe, 51);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_tab_proxy, 52);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal, 54);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_detail, 55);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_fee, 56);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_fee_area, 57);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_fee_selector, 59);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_fee_setting, 60);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_query, 61);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_statistics, 62);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_sub_proxy, 63);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_transfer, 64);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_transfer_query, 66);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_transfer_selector, 67);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_transferback, 68);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_transferback_selector, 70);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_transfer_to, 71);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_welcome, 74);
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_withdraw, 75);
        // Put last with 76, out of name order. SparseIntArray keeps its keys sorted, so the order
        // of put calls has no effect, but the value must stay equal to case 76.
        LAYOUT_INDEX_BY_ID.put(R.layout.fragment_terminal_esim_setting, 76);
    }

    /**
     * As a static nested class, its initialiser runs on the first access to layoutIdsByTag, which
     * happens in getLayoutId, not when the outer class loads.
     */
    public static class LayoutTagToId {
        /**
         * The capacity of 64 matches the 64 tags put below, one for each entry in
         * LAYOUT_INDEX_BY_ID.
         */
        public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(64);

        static {
            // Each key is the exact tag string that the factory method tests for the same layout.
            // Each value is the layout id that LAYOUT_INDEX_BY_ID maps to that layout's index. The
            // three tables must therefore change together.
            layoutIdsByTag.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
            layoutIdsByTag.put("layout/fragment_account_0", R.layout.fragment_account);
            layoutIdsByTag.put("layout/fragment_alliance_default_0", R.layout.fragment_alliance_default);
            layoutIdsByTag.put("layout/fragment_allience_cost_0", R.layout.fragment_allience_cost);
            layoutIdsByTag.put("layout/fragment_bank_0", R.layout.fragment_bank);
            layoutIdsByTag.put("layout/fragment_bank_branch_0", R.layout.fragment_bank_branch);
            layoutIdsByTag.put("layout/fragment_bank_modify_0", R.layout.fragment_bank_modify);
            layoutIdsByTag.put("layout/fragment_companies_0", R.layout.fragment_companies);
            layoutIdsByTag.put("layout/fragment_ds_home_0", R.layout.fragment_ds_home);
            layoutIdsByTag.put("layout/fragment_ds_main_0", R.layout.fragment_ds_main);
            layoutIdsByTag.put("layout/fragment_ds_personal_0", R.layout.fragment_ds_personal);
            layoutIdsByTag.put("layout/fragment_ds_personal_info_0", R.layout.fragment_ds_personal_info);
            layoutIdsByTag.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
            layoutIdsByTag.put("layout/fragment_forgot_0", R.layout.fragment_forgot);
            layoutIdsByTag.put("layout/fragment_home_0", R.layout.fragment_home);
            layoutIdsByTag.put("layout/fragment_home_menu_sub_0", R.layout.fragment_home_menu_sub);
            layoutIdsByTag.put("layout/fragment_id_0", R.layout.fragment_id);
            layoutIdsByTag.put("layout/fragment_income_detail_0", R.layout.fragment_income_detail);
            layoutIdsByTag.put("layout/fragment_income_waiting_0", R.layout.fragment_income_waiting);
            layoutIdsByTag.put("layout/fragment_login_0", R.layout.fragment_login);
            layoutIdsByTag.put("layout/fragment_logoff_details_0", R.layout.fragment_logoff_details);
            layoutIdsByTag.put("layout/fragment_logoff_safe_check_0", R.layout.fragment_logoff_safe_check);
            layoutIdsByTag.put("layout/fragment_logoff_success_0", R.layout.fragment_logoff_success);
            layoutIdsByTag.put("layout/fragment_main_0", R.layout.fragment_main);
            layoutIdsByTag.put("layout/fragment_merchant_0", R.layout.fragment_merchant);
            layoutIdsByTag.put("layout/fragment_merchant_manage_0", R.layout.fragment_merchant_manage);
            layoutIdsByTag.put("layout/fragment_merchant_trans_detail_0", R.layout.fragment_merchant_trans_detail);
            layoutIdsByTag.put("layout/fragment_message_0", R.layout.fragment_message);
            layoutIdsByTag.put("layout/fragment_message_tab_0", R.layout.fragment_message_tab);
            layoutIdsByTag.put("layout/fragment_message_web_0", R.layout.fragment_message_web);
            layoutIdsByTag.put("layout/fragment_personal_0", R.layout.fragment_personal);
            layoutIdsByTag.put("layout/fragment_personal_info_0", R.layout.fragment_personal_info);
            layoutIdsByTag.put("layout/fragment_proxy_0", R.layout.fragment_proxy);
            layoutIdsByTag.put("layout/fragment_proxy_cost_0", R.layout.fragment_proxy_cost);
            layoutIdsByTag.put("layout/fragment_proxy_cost_inner_0", R.layout.fragment_proxy_cost_inner);
            layoutIdsByTag.put("layout/fragment_proxy_cost_outer_0", R.layout.fragment_proxy_cost_outer);
            layoutIdsByTag.put("layout/fragment_proxy_expand_0", R.layout.fragment_proxy_expand);
            layoutIdsByTag.put("layout/fragment_proxy_expand_inner_0", R.layout.fragment_proxy_expand_inner);
            layoutIdsByTag.put("layout/fragment_proxy_expand_outer_0", R.layout.fragment_proxy_expand_outer);
            layoutIdsByTag.put("layout/fragment_proxy_manage_0", R.layout.fragment_proxy_manage);
            layoutIdsByTag.put("layout/fragment_reset_pwd_0", R.layout.fragment_reset_pwd);
            layoutIdsByTag.put("layout/fragment_reward_mode_0", R.layout.fragment_reward_mode);
            layoutIdsByTag.put("layout/fragment_reward_query_0", R.layout.fragment_reward_query);
            layoutIdsByTag.put("layout/fragment_reward_selector_0", R.layout.fragment_reward_selector);
            // "layout/fragment_safe_0" is the first tag of a layout served by
            // createSecondGroupBinding. The map itself ignores the split into groups.
            layoutIdsByTag.put("layout/fragment_safe_0", R.layout.fragment_safe);
            layoutIdsByTag.put("layout/fragment_tab_proxy_0", R.layout.fragment_tab_proxy);
            layoutIdsByTag.put("layout/fragment_terminal_0", R.layout.fragment_terminal);
            layoutIdsByTag.put("layout/fragment_terminal_detail_0", R.layout.fragment_terminal_detail);
            layoutIdsByTag.put("layout/fragment_terminal_fee_0", R.layout.fragment_terminal_fee);
            layoutIdsByTag.put("layout/fragment_terminal_fee_area_0", R.layout.fragment_terminal_fee_area);
            layoutIdsByTag.put("layout/fragment_terminal_fee_selector_0", R.layout.fragment_terminal_fee_selector);
            layoutIdsByTag.put("layout/fragment_terminal_fee_setting_0", R.layout.fragment_terminal_fee_setting);
            layoutIdsByTag.put("layout/fragment_terminal_query_0", R.layout.fragment_terminal_query);
            layoutIdsByTag.put("layout/fragment_terminal_statistics_0", R.layout.fragment_terminal_statistics);
            layoutIdsByTag.put("layout/fragment_terminal_sub_proxy_0", R.layout.fragment_terminal_sub_proxy);
            layoutIdsByTag.put("layout/fragment_terminal_transfer_0", R.layout.fragment_terminal_transfer);
            layoutIdsByTag.put("layout/fragment_terminal_transfer_query_0", R.layout.fragment_terminal_transfer_query);
            layoutIdsByTag.put("layout/fragment_terminal_transfer_selector_0", R.layout.fragment_terminal_transfer_selector);
            layoutIdsByTag.put("layout/fragment_terminal_transferback_0", R.layout.fragment_terminal_transferback);
            layoutIdsByTag.put("layout/fragment_terminal_transferback_selector_0", R.layout.fragment_terminal_transferback_selector);
            layoutIdsByTag.put("layout/fragment_transfer_to_0", R.layout.fragment_transfer_to);
            layoutIdsByTag.put("layout/fragment_welcome_0", R.layout.fragment_welcome);
            layoutIdsByTag.put("layout/fragment_withdraw_0", R.layout.fragment_withdraw);
            // As in LAYOUT_INDEX_BY_ID, fragment_terminal_esim_setting is put last. A HashMap
            // places entries by hash, so this position has no effect on lookups.
            layoutIdsByTag.put("layout/fragment_terminal_esim_setting_0", R.layout.fragment_terminal_esim_setting);
        }
    }

    /**
     * Holds the names of binding variable ids and is read only by convertBrIdToString. Like
     * LayoutTagToId, it is initialised on first use.
     */
    public static class BrIdToName {
        /**
         * The capacity of 63 matches the ids 0 to 62 put below, one name each with no gaps.
         */
        public static final SparseArray<String> brNamesById = new SparseArray<>(63);

        static {
            // Id 0 is "_all", the data binding id for a change to every property. Ids 1 to 62
            // follow in ascending code-point order of their names, which is why
            // "mInvoiceBeanCard", with its capital I, comes before "main".
            brNamesById.put(0, "_all");
            brNamesById.put(1, "accountModel");
            brNamesById.put(2, "allianceDefaultModel");
            brNamesById.put(3, "allienceCostModel");
            brNamesById.put(4, "bankCardInfoBean");
            brNamesById.put(5, "bankModel");
            brNamesById.put(6, "bankModifyModel");
            brNamesById.put(7, "common");
            brNamesById.put(8, "commonModel");
            brNamesById.put(9, "dsHomeModel");
            brNamesById.put(10, "forgotModel");
            brNamesById.put(11, "homeAgentBaseBean");
            brNamesById.put(12, "homeModel");
            brNamesById.put(13, "idModel");
            brNamesById.put(14, "incomeModel");
            brNamesById.put(15, "incomeMonthModel");
            brNamesById.put(16, "incomeWaitingModel");
            brNamesById.put(17, "invoice");
            brNamesById.put(18, "loginModel");
            brNamesById.put(19, "mInvoiceBeanCard");
            brNamesById.put(20, "mInvoiceBeanTPad");
            // "main" (21) follows "mInvoiceBeanTPad" (20) because lowercase letters sort after
            // capitals.
            brNamesById.put(21, "main");
            brNamesById.put(22, "merchantManageModel");
            brNamesById.put(23, "merchantModel");
            brNamesById.put(24, "partnerBaseModel");
            brNamesById.put(25, "personalDetailBean");
            brNamesById.put(26, "personalInfoModel");
            brNamesById.put(27, "personalModel");
            brNamesById.put(28, "posBillUpdateBean");
            brNamesById.put(29, "posTotalTotalBean");
            brNamesById.put(30, "proxyCostModel");
            brNamesById.put(31, "proxyExpandModel");
            brNamesById.put(32, "proxyManageModel");
            brNamesById.put(33, "proxyModel");
            brNamesById.put(34, "proxyTabModel");
            brNamesById.put(35, "rewardAreaModel");
            brNamesById.put(36, "rewardModeModel");
            brNamesById.put(37, "rewardQueryModel");
            brNamesById.put(38, "rewardSelectorModel");
            brNamesById.put(39, "terminalFeeAreaModel");
            brNamesById.put(40, "terminalFeeModel");
            brNamesById.put(41, "terminalFeeSelectorModel");
            brNamesById.put(42, "terminalFeeSettingModel");
            brNamesById.put(43, "terminalModel");
            brNamesById.put(44, "terminalQueryModel");
            brNamesById.put(45, "terminalStatisticsModel");
            brNamesById.put(46, "terminalSubProxyModel");
            brNamesById.put(47, "terminalTransferAreaModel");
            brNamesById.put(48, "terminalTransferBackModel");
            brNamesById.put(49, "terminalTransferModel");
            brNamesById.put(50, "terminalTransferQueryModel");
            brNamesById.put(51, "terminalTransferSelectorModel");
            brNamesById.put(52, "terminalTransferbackAreaModel");
            brNamesById.put(53, "terminalTransferbackSelectorModel");
            // "totalElements" at 54 sorts before "transferToModel" because 'o' precedes 'r'.
            brNamesById.put(54, "totalElements");
            brNamesById.put(55, "transferToModel");
            brNamesById.put(56, "unionDetailBean");
            brNamesById.put(57, "unionManageModel");
            brNamesById.put(58, "unionTabModel");
            brNamesById.put(59, "userInfo");
            brNamesById.put(60, "userInfoBean");
            brNamesById.put(61, "webModel");
            // "withdrawModel" at 62 is the highest id, so convertBrIdToString returns null for any
            // larger id.
            brNamesById.put(62, "withdrawModel");
        }
    }
}
