/*
 * Wraps an Android Dialog built with R.style.dialog whose content comes from either a layout
 * resource or a ready View. Each constructor stores its arguments and then calls initDialog, which
 * shows the dialog at once, sizes it from the activity's display and places it: centered and
 * narrower when isCenter is set, otherwise full width at the bottom with the bottom animation
 * style. The other methods pass through to the stored Dialog and Window.
 */
package com.meltetec.kerme.uitemplate.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.PixelUtil;

import java.util.Objects;

public class CustemAppDialog {

    private Window window;
    private Dialog dialog;
    private Context context;
    private int layoutResId;
    /**
     * Only the three-argument constructor sets this, so both other constructors give a bottom
     * dialog.
     */
    private boolean isCenter = false;
    private View view;

    public CustemAppDialog(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
        initDialog();
    }

    public CustemAppDialog(Context context, int layoutResId, boolean isCenter) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.isCenter = isCenter;
        initDialog();
    }

    /**
     * layoutResId stays 0 here; the content comes from the view instead.
     */
    public CustemAppDialog(Context context, View view) {
        this.context = context;
        this.view = view;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.dialog);
        window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The dialog is shown during construction, so creating this object already displays it.
        dialog.show();
        // The context must be an Activity, or this cast throws ClassCastException.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Point point=new Point();
        d.getSize(point);
        if (isCenter) {
            window.setGravity(Gravity.CENTER);
            // Leaves a margin of 45 dp, converted to pixels by PixelUtil, off the display width.
            p.width=point.x- PixelUtil.dp2px(45);
        } else {
            window.setWindowAnimations(R.style.DialogBottomAnimationStyle);
            window.setGravity(Gravity.BOTTOM);
            p.width=point.x;
        }
        dialog.getWindow().setAttributes(p);
        // Default dim behind the dialog; setDimAmount can change it later.
        window.setDimAmount(0.5F);
        // A supplied view wins over layoutResId.
        if (view == null) {
            window.setContentView(layoutResId);
        } else {
            window.setContentView(view);
        }
    }

    public View findViewById(int id) {
        // Fails with a NullPointerException carrying this message when initDialog returned early
        // without a window.
        return Objects.requireNonNull(window, "window为空").findViewById(id);
    }

    public Window getWindow() {
        return window;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 设置除对话框以外的背景透明度
     * @param amount
     */
    public void setDimAmount(float amount) {
        window.setDimAmount(amount);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public boolean isShow(){
        return dialog.isShowing();
    }

    public void setCanceledOnTouchOutside(boolean isOutside) {
        dialog.setCanceledOnTouchOutside(isOutside);
    }

    public void setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
    }
}
