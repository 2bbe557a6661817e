/*
 * Shows a five-star rating dialog that runs in two stages: picking stars, then an optional
 * written-feedback form. Star clicks set the rating and attach the right button's click handler. A
 * five-star rating makes that button open the app's store listing. A lower rating makes the first
 * click switch to the feedback form and the second click submit non-empty text. show() resets
 * every view and field first, so one instance can be shown again. The listener from
 * setResultListener is called only after the store is opened or feedback is sent, never on the
 * left button.
 */
package com.qualero.rating;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppStoreUtils;
import unnamed.R;

@SuppressWarnings("unused")
public class RMRatingDialog extends Dialog implements View.OnClickListener {

    private RatingListener resultListener;

    private final int STATE_RATE = 0;
    private final int STATE_FEEDBACK = 1;
    /**
     * Starts at STATE_RATE and only showFeedback moves it to STATE_FEEDBACK; handleRightClick and
     * applyRating both branch on it.
     */
    private int stage = STATE_RATE;

    private String packageName;

    /**
     * Zero means no star chosen yet; while it is zero the right button has no click listener.
     */
    private int rating = 0;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;
    private TextView titleView;
    private TextView subTitleView;
    private TextView leftButton;
    private TextView rightButton;
    private EditText contentEdit;
    private FeedbackWatcher feedbackWatcher;
    private FeedbackInputFilter feedbackFilter;

    public RMRatingDialog(Context context) {
        super(context, R.style.RMDialogTheme);
        // Read once here and passed to AppStoreUtils as the listing to open.
        packageName = getContext().getPackageName();
        setContentView(R.layout.dialog_rating_rm);
        // Must follow setContentView, because findViewById searches the inflated layout and would
        // return null before it.
        bindViews();
    }

    /**
     * Runs at most once per display, because handleRightClick calls it only while stage is
     * STATE_RATE and this sets STATE_FEEDBACK. The watcher it adds is removed by resetState on the
     * next show, and setFilters replaces any earlier filter array instead of adding to it.
     */
    private void showFeedback() {
        stage = STATE_FEEDBACK;
        contentEdit.setVisibility(View.VISIBLE);
        titleView.setText(getContext().getString(R.string.rm_dialog_rating_feedback_title));
        subTitleView.setVisibility(View.GONE);

        rightButton.setText(getContext().getString(R.string.rm_dialog_rating_send_feedback));
        // The grey colour only signals that no text is typed yet; the button stays clickable, and
        // submitFeedback handles an empty box.
        rightButton.setTextColor(getContext().getResources().getColor(R.color.rm_dialog_rating_text_unable));
        rightButton.setOnClickListener(this);

        feedbackWatcher = new FeedbackWatcher();
        feedbackFilter = new FeedbackInputFilter();
        contentEdit.addTextChangedListener(feedbackWatcher);
        contentEdit.setFilters(new InputFilter[]{feedbackFilter});
    }

    /**
     * Reachable only after a star was chosen, since applyRating attaches the listener. For
     * example, a rating of 5 opens the store at once. A rating of 3 shows the form on the first
     * click and submits it on the second.
     */
    private void handleRightClick() {
        if (rating == 5) {
            AppStoreUtils.openAppInStore(getContext(), packageName, "com.android.vending");

            // The dialog is dismissed before the listener runs, so onRated always sees it closed
            // on this path.
            cancel();
            if (null != resultListener) {
                resultListener.onRated();
            }
        } else {
            if (stage == STATE_FEEDBACK) {
                submitFeedback();
            } else {
                showFeedback();
            }
        }
    }

    /**
     * With an empty box, only a prompt toast appears and the dialog stays open. With text, a
     * thanks toast appears, onRated runs, and then the dialog closes. The check uses untrimmed
     * text, unlike the watcher.
     */
    private void submitFeedback() {
        String message = TextUtils.isEmpty(contentEdit.getText().toString()) ? getContext().getString(R.string.rm_dialog_rating_pls_fill)
                : getContext().getString(R.string.rm_dialog_rating_thx_4_feedback);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            if (null != resultListener) {
                resultListener.onRated();
            }

            cancel();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void show() {
        // Resetting before super.show means every display starts at the star stage with no stars
        // lit, whatever happened last time.
        resetState();
        super.show();
    }

    /**
     * The right button is deliberately left without a listener here; applyRating attaches it once
     * a star is picked.
     */
    private void bindViews() {
        setCanceledOnTouchOutside(false);

        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_sub_title);
        leftButton = (TextView) findViewById(R.id.tv_left);
        rightButton = (TextView) findViewById(R.id.tv_right);
        contentEdit = (EditText) findViewById(R.id.et_content);
        star1View = (ImageView) findViewById(R.id.iv_star_1);
        star2View = (ImageView) findViewById(R.id.iv_star_2);
        star3View = (ImageView) findViewById(R.id.iv_star_3);
        star4View = (ImageView) findViewById(R.id.iv_star_4);
        star5View = (ImageView) findViewById(R.id.iv_star_5);

        leftButton.setOnClickListener(this);
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_left) {
            cancel();
        } else if (view.getId() == R.id.tv_right) {
            handleRightClick();
        } else if (view.getId() == R.id.iv_star_1) {
            applyRating(1);
        } else if (view.getId() == R.id.iv_star_2) {
            applyRating(2);
        } else if (view.getId() == R.id.iv_star_3) {
            applyRating(3);
        } else if (view.getId() == R.id.iv_star_4) {
            applyRating(4);
        } else if (view.getId() == R.id.iv_star_5) {
            applyRating(5);
        }
    }

    /**
     * Star clicks are ignored once the feedback form is up, so the rating cannot change behind it.
     * For number 3, stars one to three turn yellow and four and five grey.
     */
    private void applyRating(int number) {
        if (stage == STATE_FEEDBACK) {
            return;
        }

        // The check keeps the listener from being set again on each star click; resetState clears
        // it with null before the next display.
        if (!rightButton.hasOnClickListeners()) {
            rightButton.setOnClickListener(RMRatingDialog.this);
        }

        rating = number;

        star1View.setImageResource(number >= 1 ? R.drawable.icon_rating_yellow : R.drawable.icon_rating_gray);
        star2View.setImageResource(number >= 2 ? R.drawable.icon_rating_yellow : R.drawable.icon_rating_gray);
        star3View.setImageResource(number >= 3 ? R.drawable.icon_rating_yellow : R.drawable.icon_rating_gray);
        star4View.setImageResource(number >= 4 ? R.drawable.icon_rating_yellow : R.drawable.icon_rating_gray);
        star5View.setImageResource(number >= 5 ? R.drawable.icon_rating_yellow : R.drawable.icon_rating_gray);

        rightButton.setTextColor(getContext().getResources().getColor(R.color.rm_dialog_title));
    }

    /**
     * Removing the watcher before setText("") keeps the clear from re-running its colour update;
     * the button colour is set grey just above anyway.
     */
    private void resetState() {
        stage = STATE_RATE;

        rating = 0;

        titleView.setText(getContext().getString(R.string.rm_dialog_rating_title));
        subTitleView.setVisibility(View.VISIBLE);
        rightButton.setText(getContext().getString(R.string.rm_dialog_rating_txt_review));
        rightButton.setTextColor(getContext().getResources().getColor(R.color.rm_dialog_rating_text_unable));
        // Null removes the click listener, so the button does nothing until a star is chosen.
        rightButton.setOnClickListener(null);
        if (feedbackWatcher != null) {
            contentEdit.removeTextChangedListener(feedbackWatcher);
        }

        contentEdit.setVisibility(View.GONE);
        contentEdit.setText("");

        star1View.setImageResource(R.drawable.icon_rating_gray);
        star2View.setImageResource(R.drawable.icon_rating_gray);
        star3View.setImageResource(R.drawable.icon_rating_gray);
        star4View.setImageResource(R.drawable.icon_rating_gray);
        star5View.setImageResource(R.drawable.icon_rating_gray);
    }

    /**
     * Drops a single typed space or line break.
     */
    class FeedbackInputFilter implements InputFilter {

        /**
         * Returning an empty string rejects the insert, while returning source keeps it. The whole
         * inserted text is compared, not each character, so any insert longer than one character
         * is kept.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.equals("\n")) {
                return "";
            }
            return source;
        }
    }


    /**
     * Only afterTextChanged does work; it keeps the send button's colour in step with the typed
     * text.
     */
    class FeedbackWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming keeps whitespace-only text greyed out.
            int length = contentEdit.getText().toString().trim().length();
            rightButton.setTextColor(length > 0 ? getContext().getResources().getColor(R.color.rm_dialog_title)
                    : getContext().getResources().getColor(R.color.rm_dialog_rating_text_unable));
        }
    }

    /**
     * Called once per completed rating, either on reaching the store or on sending feedback;
     * cancelling does not call it.
     */
    public interface RatingListener {
        void onRated();
    }

    /**
     * Returns this so setup can be chained, as RatingUtils.showIfNeeded does.
     */
    public RMRatingDialog setResultListener(RatingListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

}
