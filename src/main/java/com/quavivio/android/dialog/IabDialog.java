/*
 * Bottom-anchored purchase dialog. The constructor inflates dialog_iab, sends clicks on the back
 * and purchase views to this dialog's handler, and stretches the window to the stored screen
 * width. Back cancels the dialog. The purchase view only calls the listener from
 * setPurchaseListener and leaves the dialog open. setPrice rewrites the purchase view's text and
 * can be called any time after construction, since the constructor assigns priceView.
 */
package com.quavivio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.utils.AllUtils;

public class IabDialog extends Dialog implements View.OnClickListener {

    /**
     * Delegates with R.style.BottomDialogStyle as the theme.
     */
    public IabDialog(Context context) {
        this(context, R.style.BottomDialogStyle);
    }

    public IabDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    private TextView priceView;

    /**
     * Window width is set to AllUtils.ScreenMetrics.screenWidth, so the sheet spans that width whatever
     * the theme gives.
     */
    private void initView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_iab, null);
        content.findViewById(R.id.back).setOnClickListener(this);
        priceView = (TextView) content.findViewById(R.id.tv_purchase);
        priceView.setOnClickListener(this);
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = AllUtils.ScreenMetrics.screenWidth;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id pass through without effect.
        switch (v.getId()) {
            case R.id.back: {
                cancel();
                break;
            }
            case R.id.tv_purchase: {
                // With no listener registered, the purchase click is ignored.
                if (purchaseListener != null) {
                    purchaseListener.onPurchase();
                }
                break;
            }
        }
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.purchaseListener = listener;
    }

    private PurchaseListener purchaseListener;

    public interface PurchaseListener {
        void onPurchase();
    }

    public void setPrice(String price) {
        // TextUtils.isEmpty treats null and "" alike, so both show txt_def_price. Otherwise a
        // price such as "1.99" becomes the single format argument to txt_price.
        if (TextUtils.isEmpty(price)) {
            priceView.setText(getContext().getString(R.string.txt_def_price));
        } else {
            priceView.setText(String.format(getContext().getString(R.string.txt_price), price));
        }
    }
}
