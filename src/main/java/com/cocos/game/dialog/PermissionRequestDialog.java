/*
 * Shows a modal consent dialog whose body text is loaded from the asset person.txt. The first and
 * last "【" in that text start two tappable spans that open ProtocolDialog with register.txt or
 * privacy.txt. The agree button dismisses the dialog and then calls the callback's agree(). The
 * disagree button calls disAgree() but leaves the dialog showing. The window is centered and sized
 * to 4/5 of the display width and 3/5 of its height.
 */
package com.cocos.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.biaoganwlkj.sglxz.R;
import com.cocos.game.utils.AssetsUtil;

public class PermissionRequestDialog extends Dialog {

    private Activity mActivity;
    private FrameLayout rootLayout;
    private View permissionRequestView;
    private PermissionRequestCallback callback;

    public PermissionRequestDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With both cancel paths off, neither Back nor a tap outside can close the dialog, so only
        // the two buttons decide its outcome.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rootLayout = new FrameLayout(mActivity);

        // Inflated without a parent and added to rootLayout further down; configContent must run
        // after this assignment because it reads permissionRequestView.
        permissionRequestView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_person_info_guide_show, null);
        configContent();

        View enterBtn = permissionRequestView.findViewById(R.id.btn_agree);
        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree dismisses before calling back; disagree below does not dismiss, leaving
                // that to its callback.
                dismiss();
                // A null callback, when setPrivacyPolicyCallback was never called, makes agree
                // only close the dialog and makes disagree do nothing.
                if (callback != null) {
                    callback.agree();
                }
            }
        });

        View cancelBtn = permissionRequestView.findViewById(R.id.btn_disagree);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.disAgree();
                }
            }
        });

        rootLayout.addView(permissionRequestView);
        setContentView(rootLayout);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // Integer arithmetic on the display metrics, for example a 1080x1920 display gives a
            // 864x1152 dialog.
            params.width = dm.widthPixels * 4 / 5;
            params.height = dm.heightPixels * 3 / 5;
            dialogWindow.setAttributes(params);
        }
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void configContent() {
        TextView content = permissionRequestView.findViewById(R.id.tv_guide_content);
        String contentStr = AssetsUtil.initAssets(mActivity, "person.txt");
        content.setText(contentStr);

        // The first "【" marks the register link and the last marks the privacy link; if the text
        // has only one, both spans cover the same range, and if it has none both are -1, which
        // setSpan rejects as out of range.
        final int registerFlag = contentStr.indexOf("【");
        final int privacyFlag = contentStr.lastIndexOf("【");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(contentStr);
        // Each span runs from the bracket over six characters, for example a "【" at index 20 gives
        // the range 20 to 26.
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View widget) {
                                               // The asset is read and a new ProtocolDialog is
                                               // built on every tap, so repeated taps stack
                                               // separate dialogs.
                                               String registerContent = AssetsUtil.initAssets(mActivity, "register.txt");
                                               ProtocolDialog protocolDialog = new ProtocolDialog(mActivity, "用户协议", registerContent);
                                               protocolDialog.show();
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               // Overrides the default link look with the tomato
                                               // colour and no underline.
                                               ds.setColor(ContextCompat.getColor(mActivity, R.color.tomato));
                                               ds.setUnderlineText(false);
                                           }
                                       }
                , registerFlag, registerFlag + 6, 0
        );

        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View widget) {
                                               String privacyContent = AssetsUtil.initAssets(mActivity, "privacy.txt");
                                               ProtocolDialog protocolDialog = new ProtocolDialog(mActivity, "隐私政策", privacyContent);
                                               protocolDialog.show();
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(ContextCompat.getColor(mActivity, R.color.tomato));
                                               ds.setUnderlineText(false);
                                           }
                                       }
                , privacyFlag, privacyFlag + 6, 0
        );

        content.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件
        // Replaces the plain text set above with the spanned copy, which is what makes the links
        // tappable.
        content.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }


    /**
     * From API 17 on, getRealMetrics reports the full display width including system decorations;
     * older versions fall back to getMetrics.
     */
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        } else {
            mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * May be set before or after show(), since the button handlers read the field only when
     * clicked.
     */
    public void setPrivacyPolicyCallback(PermissionRequestCallback callback) {
        this.callback = callback;
    }

    public interface PermissionRequestCallback {
        void agree();

        void disAgree();
    }
}
