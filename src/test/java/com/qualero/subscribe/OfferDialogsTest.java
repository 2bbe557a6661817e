/*
 * Checks that the buttons of the subscribe offer and of the in-app purchase dialog reach their
 * listeners and close the dialog, or leave it open, as each flow expects. Both tests log callbacks
 * into one list, so the order of the calls is asserted along with their names.
 */
package com.qualero.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavivio.android.dialog.IabDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class OfferDialogsTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    private final RMSubscribeDialog.SubscribeListener listener = new RMSubscribeDialog.SubscribeListener() {
        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onTryIt() {
            calls.add("try");
        }
    };

    @Test
    public void subscribeButtonsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // applyStyle and setListener return the dialog, which allows the chain. The CARTOON style
        // is checked through the title it sets.
        RMSubscribeDialog dialog = new RMSubscribeDialog(activity).applyStyle(RMSubscribeDialog.SubscribeStyle.CARTOON).setListener(listener);
        dialog.show();
        assertEquals(activity.getString(R.string.rm_dialog_title_cartoon), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_try_it).performClick();
        assertFalse(dialog.isShowing());

        // The same instance is shown again after try-it dismissed it, so one listener collects
        // both calls.
        dialog.show();
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("try", "close"), calls);
    }

    @Test
    public void purchaseReachesTheListenerAndBackCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabDialog dialog = new IabDialog(activity);
        dialog.setPurchaseListener(() -> calls.add("purchase"));
        dialog.show();
        TextView price = (TextView) dialog.findViewById(R.id.tv_purchase);
        // The price is set after show(), on views that the dialog has already inflated.
        dialog.setPrice("$1.99");
        assertEquals(activity.getString(R.string.txt_price, "$1.99"), price.getText().toString());
        // A null price falls back to the default price text instead of formatting an empty value.
        dialog.setPrice(null);
        assertEquals(activity.getString(R.string.txt_def_price), price.getText().toString());

        price.performClick();
        assertEquals(List.of("purchase"), calls);
        // Unlike try-it on the subscribe dialog, a purchase click leaves the dialog open; only the
        // back view dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());
    }
}
