/*
 * Helpers for EditText emptiness checks, focus control and showing the soft keyboard on a view.
 */
package com.meltetec.kerme.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EditTextUtils {

    public static boolean isEmpty(EditText editText) {
        // Whitespace-only text counts as empty; a null editText throws here, unlike getString,
        // which returns an empty string.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    public static String getString(EditText editText){
        return editText == null ? "" : editText.getText().toString();
    }

    public static void requestFocus(EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public static void requestFocusEnd(EditText editText){
        // The caret is moved to the end of the text before focus is requested, so typing continues
        // after the existing text.
        editText.setSelection(editText.getText().toString().length());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public static void clearFocus(EditText editText){
        editText.clearFocus();
        // Focusability is turned off after clearing focus, so the field cannot take focus again
        // until requestFocus or requestFocusEnd turns it back on.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    public static void showSoftInput(View view){
        if (view == null) {
            return;
        }
        // The view has to hold focus for showSoftInput to take effect; the flag 0 asks for no
        // special options.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
