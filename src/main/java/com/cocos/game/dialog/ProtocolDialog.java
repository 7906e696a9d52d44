/*
 * Shows a non-cancelable modal with a title, a body text and a single button, laid out from
 * dialog_privacy_show and sized to 4/5 of the display width and 3/5 of its height. Without a
 * listener the button just dismisses the dialog. With a listener set through setBtnClickListener,
 * the button calls it and leaves the dialog open, so the owner must dismiss it, as SplashActivity
 * does in onResume.
 */
package com.cocos.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.biaoganwlkj.sglxz.R;

public class ProtocolDialog extends Dialog {

    private FrameLayout rootLayout;
    private Activity mActivity;
    private String protocolTitle;
    private String protocolContent;
    private OnDialogBtnClickListener mListener;

    /**
     * Only stores the strings; the views are built in onCreate, which runs when the dialog is
     * first shown.
     */
    public ProtocolDialog(Activity activity, String protocolTitle, String protocolContent) {
        super(activity);
        this.mActivity = activity;
        this.protocolTitle = protocolTitle;
        this.protocolContent = protocolContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rootLayout = new FrameLayout(mActivity);

        View protocolView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_privacy_show, null);
        TextView titleTv = protocolView.findViewById(R.id.tv_title);
        titleTv.setText(protocolTitle);

        TextView contentTv = protocolView.findViewById(R.id.tv_content);
        contentTv.setText(protocolContent);

        View enterBtn = protocolView.findViewById(R.id.btn_enter);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener takes over the button completely, so the dialog stays visible after
                // the tap.
                if (mListener != null) {
                    mListener.click();
                }else {
                    dismiss();
                }
            }
        });

        rootLayout.addView(protocolView);
        setContentView(rootLayout);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Same sizing as PermissionRequestDialog, for example a 720x1280 display gives a
            // 576x768 dialog.
            params.width = dm.widthPixels * 4 / 5;
            params.height = dm.heightPixels * 3 / 5;
            dialogWindow.setAttributes(params);
        }
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Read at click time, so it takes effect even if set after show().
     */
    public void setBtnClickListener(OnDialogBtnClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnDialogBtnClickListener{
        void click();
    }
}
