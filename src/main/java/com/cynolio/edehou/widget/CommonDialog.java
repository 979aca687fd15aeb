/*
 * Builds and shows the app's stock dialogs in one call each: a loading spinner, and message
 * dialogs whose buttons call back through three small listener interfaces, one per dialog shape. A
 * button click runs its callback and AlertDialog's default handling closes the dialog. Closing a
 * dialog with back calls no listener, so a caller cannot tell it apart from doing nothing.
 */
package com.cynolio.edehou.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The app's stock dialogs. Each method builds the dialog and shows it straight away.
 */
public class CommonDialog {

    /**
     * Callback for the confirm button of normalDialog; cancel has no callback.
     */
    public interface onNormalListener {
        void onClick();
    }

    /**
     * Callback for the only button of cusNormalDialog.
     */
    public interface OnCusNormalDialogListener {
        void onPositive();
    }

    /**
     * Callbacks for the two buttons of cusNormalDialogWithCancel; dismissing with back calls
     * neither.
     */
    public interface OnCusNormalDialogWithCancelListener {
        void onPositive();

        void onPassive();
    }

    /**
     * A spinner with the message; the caller dismisses it.
     */
    public static ProgressDialog loadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // The dialog is already visible when returned, so the caller must keep the reference to
        // dismiss it when the work ends.
        dialog.show();
        return dialog;
    }

    /**
     * Confirm / cancel. Only confirm calls the listener.
     */
    public static void normalDialog(Context context, String message, final onNormalListener listener) {
        // The negative button has a null listener, so cancel only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called without a null check, so callers must pass one
                        // whenever confirm can be pressed.
                        listener.onClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * One button with the given text.
     */
    public static void cusNormalDialog(Context context, String message, String positiveText,
                                       final OnCusNormalDialogListener listener) {
        // Only one button is set, but back still closes this dialog without calling onPositive.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener must be non-null here as well.
                        listener.onPositive();
                    }
                })
                .show();
    }

    /**
     * Two buttons: positiveText calls onPositive(), negativeText calls onPassive().
     */
    public static void cusNormalDialogWithCancel(Context context, String message, String positiveText, String negativeText,
                                                 final OnCusNormalDialogWithCancelListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the negative button reaches onPassive; the listener must be
                        // non-null for both buttons.
                        listener.onPassive();
                    }
                })
                .show();
    }
}
