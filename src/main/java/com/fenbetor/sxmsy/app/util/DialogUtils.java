/*
 * Shows three kinds of dialog: a loading dialog with an animated image, a download dialog whose
 * ProgressBar the caller updates, and a two-button prompt that reports clicks through
 * MyDialogOnClickListener. The loading and download dialogs share the static progressDialog slot,
 * so showing one replaces the reference to the other. hideProgressDialog only hides whatever that
 * slot holds, while closeDialogBeforeActivityFinish dismisses it and clears the slot.
 */
package com.fenbetor.sxmsy.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbetor.sxmsy.R;

public class DialogUtils {
    /**
     * Each loading or download show call overwrites this, and only closeDialogBeforeActivityFinish
     * sets it back to null.
     */
    public static Dialog progressDialog;
    public static AlertDialog dialog;

    /**
     * Hiding keeps the Dialog in progressDialog for later reuse or dismissal; it does nothing if
     * no dialog was ever shown.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    public static void showProgressDialog(Context context) {
        progressDialog = new Dialog(context, R.style.DialogStyle);
        View view = View.inflate(context, R.layout.progress_dialog, null);
        ImageView iv =(ImageView) view.findViewById(R.id.iv_loading);
        // The cast requires iv_loading's drawable to be an AnimationDrawable, and start() is
        // needed because a frame animation does not run by itself.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        animationDrawable.start();
        progressDialog.setContentView(view);
        progressDialog.show();
    }


    /**
     * Unlike hideProgressDialog, this dismisses and nulls the field, so later hide or close calls
     * become no-ops.
     */
    public static void closeDialogBeforeActivityFinish() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Passing null for both texts leaves the layout's default title and message.
     */
    public static ProgressBar showDialogDownload(Context context) {
        return showDialogDownload(context, null, null);
    }

    public static ProgressBar showDialogDownload(Context context, String title, String message) {
        progressDialog = new Dialog(context, R.style.DialogStyle);
        final View view = View.inflate(context, R.layout.progressbar_dialog_download, null);
        // Null or blank text keeps the layout's own text; for example, a title of "  " trims to ""
        // and is skipped.
        if (title != null && !title.trim().equals("")) {
            TextView tvTitle = (TextView) view.findViewById(R.id.title);
            tvTitle.setText(title);
        }
        if (message != null && !message.trim().equals("")) {
            TextView tvMessage = (TextView) view.findViewById(R.id.message);
            tvMessage.setText(message);
        }
        // The caller drives progress through the returned bar, and closes the dialog through the
        // progressDialog methods, since the dialog is stored there.
        ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_download);
        progressDialog.setContentView(view);
        progressDialog.show();

        return pb;
    }

    /**
     * Both callbacks run after the dialog has been dismissed.
     */
    public interface MyDialogOnClickListener {
        public void onClickLeft();

        public void onClickRight();
    }

    /**
     * 双按钮提示框,点击任一按钮后关闭并回调
     */
    public static void showDialog(Context context, String title, String message, String leftButtonText, String rightButtonText, final MyDialogOnClickListener listener) {
        View view = View.inflate(context, R.layout.dailog, null);
        TextView TvTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView TvMessage = (TextView) view.findViewById(R.id.dialog_message);
        TextView TvLeftBtn = (TextView) view.findViewById(R.id.dialog_left_btn);
        TextView TvRightBtn = (TextView) view.findViewById(R.id.dialog_right_btn);

        TvTitle.setText(title);
        TvMessage.setText(message);
        TvLeftBtn.setText(leftButtonText);
        TvRightBtn.setText(rightButtonText);

        // The click handlers close their own dialog, not the static field, which a later
        // showDialog call replaces.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogStyle);
        builder.setView(view);
        final AlertDialog shown = builder.create();
        TvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another dialog does
                // so once this one is closed.
                shown.dismiss();
                if (listener != null) {
                    listener.onClickLeft();
                }
            }
        });
        TvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
        // The field keeps only the latest prompt, and earlier prompts are not dismissed here.
        dialog = shown;
        dialog.show();
    }
}
