/*
 * Shows a title and text passed in through the constructor, with a close button that only
 * dismisses it. The two strings are written to the saved state and read back in onCreate, so they
 * outlive re-creation. The fields are filled in before onViewCreated copies them into the two
 * TextViews.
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

import com.zentevia.klbb.R;

import com.velrorio.base.util.LoginManager;

public class QuestionDialog extends DialogFragment {
    public String title;
    public String content;
    /**
     * Used when the code opens the dialog; either string may be null, and it is shown as given.
     */
    public QuestionDialog(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /** The system re-creates the dialog through this; title and content come back from the saved state. */
    public QuestionDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CostDialog);
        // On first creation the bundle is null, so the values set by the constructor stay; on
        // re-creation the saved ones replace the fields, which the no-argument constructor leaves
        // null.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys here have to match those read in onCreate, or the texts come back null.
        outState.putString("title", title);
        outState.putString("content", content);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.secondcar_question_dialog, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        ((TextView)view.findViewById(R.id.title_tv)).setText(title);
        ((TextView)view.findViewById(R.id.content_tv)).setText(content);
        // Dark mode clears the dialog_bg background instead of setting another one.
        if (LoginManager.isDarkMode())
            view.findViewById(R.id.dialog_bg).setBackground(null);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
