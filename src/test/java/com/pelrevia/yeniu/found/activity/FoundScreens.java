package com.pelrevia.yeniu.found.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelrevia.yeniu.R;
import com.pelrevia.yeniu.Screens;

/** Test helper for the found screens: typing a search and finding the row of a shown text. */
public final class FoundScreens {

    private FoundScreens() {
    }

    /** Types the text into the search box (its watcher turns the button to 搜索) and taps the button. */
    public static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        Screens.waitFor(() -> "0".equals(activity.findViewById(R.id.tv_search).getTag()));
        activity.findViewById(R.id.tv_search).performClick();
    }

    /** The row (a direct child of a list or grid) holding the shown text. */
    public static View row(Activity activity, String text) {
        View view = Screens.shown(activity, text);
        while (view != null && !(view.getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no row " + text + " in\n" + Screens.texts(activity));
        }
        return view;
    }
}
