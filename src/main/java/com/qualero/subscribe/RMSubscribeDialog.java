/*
 * Shows a promotional dialog with a banner, a title and a try button, restyled from one of three
 * preset SubscribeStyle values. applyStyle copies a style's title, image and button background
 * into the views bound at construction. The close icon and the try button each report to the
 * optional listener, then cancel the dialog. Touches outside the dialog do not dismiss it.
 */
package com.qualero.subscribe;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.R;

@SuppressWarnings("unused")
public class RMSubscribeDialog extends Dialog implements View.OnClickListener {

    private String tag = RMSubscribeDialog.class.getSimpleName();
    private SubscribeListener listener;

    /**
     * Each constant bundles one string id and two drawable ids. Because enum constants are single
     * shared instances, the setters change that style for every later applyStyle call in the
     * process.
     */
    public enum SubscribeStyle {
        OIL(R.string.rm_dialog_title_oil, R.drawable.popup_img_oil, R.drawable.rm_shape_bg_dialog_btn_oil),
        CARTOON(R.string.rm_dialog_title_cartoon, R.drawable.popup_img_cartoon, R.drawable.rm_shape_bg_dialog_btn_cartoon),
        WATERCOLOR(R.string.rm_dialog_title_watercolor, R.drawable.popup_img_watercolor, R.drawable.rm_shape_bg_dialog_btn_watercolor);

        private int titleRes;
        private int imageRes;
        private int backgroundRes;

        SubscribeStyle(@StringRes int titleRes, @DrawableRes int imageRes, @DrawableRes int backgroundRes) {
            this.titleRes = titleRes;
            this.imageRes = imageRes;
            this.backgroundRes = backgroundRes;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }
    }

    private ImageView bannerView;
    private ImageView closeButton;
    private TextView titleView;
    private TextView tryButton;

    /**
     * Kept to load the button background in applyStyle and checked for null before notifying the
     * listener.
     */
    private Context context;

    public RMSubscribeDialog(Context context) {
        super(context, R.style.RMDialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_subscribe_rm);
        // bindViews needs the layout set first, since it looks views up by id.
        bindViews();
    }

    private void bindViews() {
        bannerView = (ImageView) findViewById(R.id.iv_banner);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        tryButton = (TextView) findViewById(R.id.tv_try_it);
        closeButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Both handled branches cancel even without a listener, and the listener is notified
        // before the dialog closes. Any other id only writes an info log entry.
        int resId = view.getId();
        if (resId == R.id.iv_close) {
            if (null != context && null != listener) {
                listener.onClose();
            }
            cancel();
        } else if (resId == R.id.tv_try_it) {
            if (null != context && null != listener) {
                listener.onTryIt();
            }
            cancel();
        } else {
            logMessage("错误触发了点击事件");
        }
    }

    private void logMessage(String msg){
        Log.i(tag, msg);
    }

    /**
     * Can be called any time after construction, because the views are bound in the constructor.
     * It returns this so it can be chained with setListener.
     */
    public RMSubscribeDialog applyStyle(SubscribeStyle style) {
        titleView.setText(style.getTitleRes());
        bannerView.setImageResource(style.getImageRes());
        //noinspection deprecation
        tryButton.setBackground(context.getResources().getDrawable(style.getBackgroundRes()));
        return this;
    }

    /**
     * Exactly one method runs per click: onClose for the close icon and onTryIt for the try
     * button, each before the dialog is cancelled.
     */
    public interface SubscribeListener {
        void onClose();

        void onTryIt();
    }

    /**
     * A null listener is allowed; clicks then only cancel the dialog.
     */
    public RMSubscribeDialog setListener(SubscribeListener listener) {
        this.listener = listener;
        return this;
    }

}
