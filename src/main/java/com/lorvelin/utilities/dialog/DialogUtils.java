/*
 * Shows AlertDialogs on the given context: a message with a single button, and a Yes/No question.
 * Both are shown as soon as they are built.
 */
package com.lorvelin.utilities.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain message and confirmation dialogs.
 */
public class DialogUtils {

    /**
     * Because the dialog cannot be cancelled, back and outside taps do nothing; only OK closes it.
     */
    public void showalert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Yes runs onYes; No only closes the dialog.
     */
    public void showConfirmationAlert(Context context, String message, DialogInterface.OnClickListener onYes) {
        // Back or a tap outside closes this dialog just as No does, without running onYes.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Yes", onYes)
                .setNegativeButton("No", null)
                .show();
    }
}
