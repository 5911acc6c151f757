/*
 * Shows a fixed layout in a dialog with a close button that only dismisses it, and removes the
 * dialog_bg background when LoginManager reports dark mode; it differs from PermissionDialog only
 * in the layout it inflates.
 */
package com.zentevia.klbb.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zentevia.klbb.R;

import com.velrorio.base.util.LoginManager;

public class KDialog extends DialogFragment {
    public KDialog() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CostDialog);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.k_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        // In dark mode the background is cleared to null rather than swapped, so whatever sits
        // behind dialog_bg shows through.
        if (LoginManager.isDarkMode())
            view.findViewById(R.id.dialog_bg).setBackground(null);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
