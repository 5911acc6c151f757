/*
 * Shows a dialog that cannot be closed by back press or outside touch; its two buttons report
 * "cancel" or "ok" to a ResultCallback and then close it. Two text links open a WebFragment from
 * the activity LoginManager reports as current, using the link's label as the page title. Opening
 * a link also closes the dialog, but reports no result.
 */
package com.zentevia.klbb.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velrorio.base.basic.WebFragment;
import com.zentevia.klbb.R;

import com.velrorio.base.util.LoginManager;
import com.velrorio.base.util.StringFormatUtil;
import app.callback2.ResultCallback;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class AgreementDialog extends DialogFragment {
    /**
     * Null until setListener runs, and both buttons call it without a check, so set it before the
     * dialog is shown.
     */
    public ResultCallback listener;

    public AgreementDialog() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NORMAL, R.style.CostDetailDialog);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.agreement_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancel turned off, only the buttons and links can close the dialog.
        setCancelable(false);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.ok_btn).setOnClickListener(this::onOkClick);

        final TextView tvUserAgreement = view.findViewById(R.id.tv_user_agreement);
        final TextView tvPrivacyPolicy = view.findViewById(R.id.tv_privacy_policy);
        // The formatted label shown here is read back later as the web page title.
        tvUserAgreement.setText(StringFormatUtil.format(getResources().getString(R.string.user_agreement)));
        tvPrivacyPolicy.setText(StringFormatUtil.format(getResources().getString(R.string.privacy_policy)));
        tvUserAgreement.setOnClickListener(v -> openUserAgreement(tvUserAgreement, v));
        tvPrivacyPolicy.setOnClickListener(v -> openPrivacyPolicy(tvPrivacyPolicy, v));

    }

    private void onCancelClick(View v) {
        // The result goes out before dismissal is requested.
        listener.onResult("cancel");
        dismiss();
    }

    private void onOkClick(View v) {
        listener.onResult("ok");
        dismiss();
    }

    private void openUserAgreement(final TextView textView, View view) {
        // The title is the link's current text, so the page header matches what the user tapped.
        String title = textView.getText().toString();
        Bundle args = new Bundle();
        args.putString("key_web_title", title);
        args.putString("keyWebUrl", "https://docs.example/xieyi/service_protocol.html");
        // The current activity is fetched on each tap and cast to SupportActivity, so that
        // activity has to be one.
        ForegroundActivity state = new ForegroundActivity();
        // Without a fragment on top, the web page is started from the activity itself
        if (state.getTopActivity().getTopFragment() == null) {
            WebFragment web = new WebFragment();
            web.setArguments(args);
            state.getTopActivity().start(web, 1);
        } else
            WebFragment.Companion.start((SupportFragment) state.getTopActivity().getTopFragment(), args);
        // The listener is not called on this path.
        dismiss();
    }

    /**
     * Same steps as openUserAgreement with another page address.
     */
    private void openPrivacyPolicy(final TextView textView, View view) {
        String title = textView.getText().toString();
        Bundle args = new Bundle();
        args.putString("key_web_title", title);
        args.putString("keyWebUrl", "https://docs.example/xieyi/privacy_policy_new.html");
        ForegroundActivity state = new ForegroundActivity();
        if (state.getTopActivity().getTopFragment() == null) {
            WebFragment web = new WebFragment();
            web.setArguments(args);
            state.getTopActivity().start(web, 1);
        } else
            WebFragment.Companion.start((SupportFragment) state.getTopActivity().getTopFragment(), args);
        dismiss();
    }

    /** The activity in front, which the links open their page from. */
    private static final class ForegroundActivity {
        SupportActivity getTopActivity() {
            return (SupportActivity) LoginManager.currentActivity();
        }
    }

    /**
     * Returns this, so it can be chained: new AgreementDialog().setListener(cb).
     */
    public AgreementDialog setListener(ResultCallback listener) {
        this.listener = listener;
        return this;
    }
}
