/*
 * Shows a loading dialog that cannot be cancelled, with a spinning image and a message. The layout
 * is built in onCreate, which runs on the first show, so message must be set before show, as the
 * static show does. onCreate sizes the window to the screen width and to the screen height or
 * dialogSize, then starts the rotation. dismiss stops the animation, and a later show starts it
 * again.
 */
package loading.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
    /**
     * 0 means full screen height; any other value is the window height in pixels.
     */
    public final int dialogSize;
    public Context context;
    public ImageView spinnerImage;
    public CharSequence message;

    /** Shows a full-screen loading dialog with the message under the spinner. */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog(context, 0);
        dialog.setTitle(title);
        dialog.message = message;
        dialog.show();
        return dialog;
    }

    public LoadingDialog(Context context, int dialogSize) {
        //加载dialog样式
        super(context, R.style.LoadingDialogStyle);
        this.context = context;
        this.dialogSize = dialogSize;
    }

    /**
     * 加载旋转动画
     **/
    public final void startRotation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 800 ms around the image centre, linear and repeating without end.
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Skipped when an animation is already set, so calling this twice does not restart the
        // spin; dismiss clears the animation so the next show can start it.
        if (LoadingDialog.this.spinnerImage.getAnimation() == null) {
            LoadingDialog.this.spinnerImage.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (spinnerImage != null) {
            spinnerImage.clearAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //调用R.layout.layout_loading_dialog作为对话框视图
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null, false);
        // 加载布局控件
        spinnerImage = (ImageView) view.findViewById(R.id.spinnerImageView);
        // 开启进度条加载动画
        spinnerImage.setImageResource(R.drawable.img_circle_loading);
        ((TextView) view.findViewById(R.id.loading_message)).setText(message);
        startRotation();

        setContentView(view);

        /*
         * 获取对话框的窗口对象及参数对象以修改对话框的布局设置
         */
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //  获取屏幕宽度(屏幕参数信息对象)
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        lp.width = displayMetrics.widthPixels;
        if (dialogSize == 0) {
            lp.height = displayMetrics.heightPixels;
        } else {
            lp.height = dialogSize;
        }
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // On the first show, super.show runs onCreate, which already started the spin, so the call
        // here is skipped then and only matters after a dismiss.
        if (spinnerImage != null) {
            // 开启进度条加载动画
            startRotation();
        }
    }
}
