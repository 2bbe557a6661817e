/*
 * Shows one gallery photo under a GPU-rendered art filter and lets the user pick one of fifteen
 * styles, tune saturation and contrast, compare with the unfiltered image and save. onCreate reads
 * the photo bean from the intent, builds the views and the horizontal style list, then starts an
 * async load whose bitmap comes back through showBitmap. The active filter lives in currentFilter,
 * rebuilt by createCurrentFilter from filterIndex plus the stored seek bar progress, and
 * applyFilterSettings moves the seek bars to match whichever filter is shown. Two nested factories
 * build filter groups, one by list index and one by half-float support.
 */
package com.quavivio.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.base.BaseAll.MyBaseActivity;
import com.quavivio.android.bean.AllBean.GalleryPhotoBean;
import com.quavivio.android.filter.filters.artfilter.common.ArtFilterGroup;
import com.quavivio.android.filter.filters.artfilter.common.FilterGroup567_UNExtensions;
import com.quavivio.android.filter.filters.artfilter.common.MultiPassFilter;
import com.quavivio.android.filter.filters.artfilter.common.TwoPassFilter;
import com.quavivio.android.filter.filters.artfilter1.ArtFilter1;
import com.quavivio.android.filter.filters.artfilter10.ArtCoalFilter;
import com.quavivio.android.filter.filters.artfilter11.WaterFilterGroup;
import com.quavivio.android.filter.filters.artfilter12.ArtFilter12;
import com.quavivio.android.filter.filters.artfilter13.ArtFilter13;
import com.quavivio.android.filter.filters.artfilter2.ArtFilter2;
import com.quavivio.android.filter.filters.artfilter3.ArtFilter3;
import com.quavivio.android.filter.filters.artfilter4.ArtFilter4;
import com.quavivio.android.filter.filters.artfilter5.ArtFilter5;
import com.quavivio.android.filter.filters.artfilter6.ArtFilter6;
import com.quavivio.android.filter.filters.artfilter7.ArtFilter7;
import com.quavivio.android.filter.filters.artfilter8.ArtFilter8;
import com.quavivio.android.filter.filters.artfilter9.ArtFilter9;
import com.quavivio.android.filter.image.GPUImageView;
import com.quavivio.android.utils.AllUtils.DimensionUtils;
import com.quavivio.android.utils.AllUtils.FilterBase.ChainableFilter.ArrayFilterGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import unnamed.Filter;
import seldabex.AdIds;
import seldabex.AdUtils;

public class FilterProActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra key under which startArtFilterActivity stores the photo bean and onCreate reads
     * it back, so both sides must use this constant.
     */
    public static final String EXTRA_PHOTO_BEAN = "res_bean";
    private AppCompatSeekBar saturationSeekBar;
    private View saturationLayout;
    private View contrastLayout;
    private AppCompatSeekBar contrastSeekBar;
    private RecyclerView filterRecyclerView;
    /**
     * Plain Filter set on the view while the compare button is held, so the photo appears without
     * effects.
     */
    private Filter originalFilter;
    ArrayFilterGroup currentFilter;
    /**
     * Index of the chosen style, 0 to 14, which createCurrentFilter reads when it builds a filter.
     */
    int filterIndex = 0;
    GalleryPhotoBean photoBean;
    /**
     * Last seek bar values, kept so a filter rebuilt after comparing still carries the user's
     * settings.
     */
    private int saturationProgress, contrastProgress;
    private ImageView saveButton;
    GPUImageView imageView;
    private FilterAdapter filterAdapter;
    Bitmap bitmap;
    LinearLayout loadingLayout;

    /**
     * Callers open the screen through here so the bean lands under EXTRA_PHOTO_BEAN, where
     * onCreate reads it back with getParcelableExtra.
     */
    public static void startArtFilterActivity(Context context, GalleryPhotoBean bean) {
        Intent intent = new Intent(context, FilterProActivity.class);
        intent.putExtra(EXTRA_PHOTO_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goHome();
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen and then calls goHome, which requests an interstitial ad; save
        // starts the save task.
        switch (v.getId()) {
            case R.id.back:
                finish();
                goHome();
                break;
            case R.id.save:
                saveImage();
                break;
        }
    }

    //第1步：
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent or a photo bean there is nothing to show, so the screen closes at
        // once.
        if (intent == null) {
            finish();
            return;
        }

        // The interstitial is requested before the bean is checked, so it loads even when the
        // screen then closes.
        AdUtils.loadInterstitialAd(this, AdIds.interstitialId);

        photoBean = intent.getParcelableExtra(EXTRA_PHOTO_BEAN);
        if (photoBean == null) {
            finish();
            return;
        }
        //默认无滤镜
        originalFilter = new Filter();
        // Order matters: the layout must be set before bindViews looks up views, bindViews must
        // fill filterRecyclerView before setupRecyclerView uses it, and both run before the image
        // load can deliver a result.
        setContentView(R.layout.activity_art_filter);
        bindViews();
        setupRecyclerView();
        //第2步：异步加载原始图片
        loadSourceImage();

        AdUtils.showBannerAd(this, (ViewGroup) findViewById(R.id.ad_layout), AdIds.bannerId);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes are ignored until a filter exists; otherwise the progress is stored for
        // createCurrentFilter, applied to the live filter, and requestRender redraws the GL view.
        // Progress set by applyFilterSettings also arrives here.
        if (currentFilter != null) {
            if (seekBar == saturationSeekBar) {
                saturationProgress = progress;
                currentFilter.setSaturation(progress);
            } else if (seekBar == contrastSeekBar) {
                contrastProgress = progress;
                currentFilter.setContrast(progress);
            }
            imageView.requestRender();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the compare view are consumed even when there is no filter yet, so nothing
        // else reacts to them.
        if (currentFilter == null) {
            return true;
        }
        // Masking keeps only the action code, so pointer index bits from multi-touch do not hide
        // DOWN or UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Holding shows the unfiltered photo; release or cancel builds a fresh filter from
                // filterIndex and the saved progress instead of reusing the old object, then sets
                // it on the view.
                imageView.setFilter(originalFilter);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentFilter = createCurrentFilter();
                imageView.setFilter(currentFilter);
                break;
        }
        return true;
    }

    /**
     * 第2步
     * 异步加载原始的图片
     */
    private void loadSourceImage() {
        new FilterProBitmapLoadTask(FilterProActivity.this).execute();
    }

    /**
     * 准备存储图片
     */
    private void saveImage() {
        new FilterProSaveTask(this).execute();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews() {
        filterRecyclerView = findViewById(R.id.artfilter_recyclerview);
        imageView = findViewById(com.android.karmasdk.R.id.imageView);
        loadingLayout = findViewById(R.id.loading_layout);
        saturationLayout = findViewById(R.id.saturation_layout);
        saturationSeekBar = findViewById(R.id.saturation_seekbar);
        contrastLayout = findViewById(R.id.contrast_layout);
        contrastSeekBar = findViewById(R.id.contrast_seekbar);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        // The loading overlay gets its own touch listener, while the compare view reuses onTouch.
        loadingLayout.setOnTouchListener(new FilterProTouchBlocker(this));
        findViewById(R.id.compare).setOnTouchListener(this);
    }

    private void goHome() {
        AdUtils.loadInterstitialAd(this, AdIds.interstitialId);
    }

    /**
     * 设置滤镜列表
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter(this, new FilterProFilterSelectedListener(this));
        filterRecyclerView.setAdapter(filterAdapter);
        // Default change animations are switched off; the lift of the selected item is animated in
        // onBindViewHolder instead.
        filterRecyclerView.setItemAnimator(null);
    }

    /**
     * 第4步
     * 在列表的消息队列中显示加载好的图片
     * @param bitmap 加载好的bitmap
     */
    void showBitmap(final Bitmap bitmap) {
        // A null bitmap is ignored; otherwise the work is posted to the list's queue so it runs on
        // the UI thread whichever thread calls this.
        if (bitmap == null) {
            return;
        }

        filterRecyclerView.post(new ImageFitRunnable(this, bitmap));
    }


    /**
     * Builds a new TwoPassFilter for filterIndex and copies in the stored progress only for the
     * controls that filter supports, so returning from compare keeps the slider settings.
     */
    final ArrayFilterGroup createCurrentFilter() {
        ArrayFilterGroup filter = new TwoPassFilter(this, filterIndex);
        boolean hasSaturation = filter.hasSaturation();
        boolean hasContrast = filter.hasContrast();

        if (hasSaturation) {
            filter.setSaturation(saturationProgress);
        }

        if (hasContrast) {
            filter.setContrast(contrastProgress);
        }

        return filter;
    }

    /**
     * Shows only the seek bars the filter supports and moves each to its value through toProgress;
     * hidden bars keep their last position, and a null filter changes nothing.
     */
    void applyFilterSettings(ArrayFilterGroup filter) {
        if (filter != null) {
            boolean hasSaturation = filter.hasSaturation();
            boolean hasContrast = filter.hasContrast();
            saturationLayout.setVisibility(hasSaturation ? View.VISIBLE : View.GONE);
            contrastLayout.setVisibility(hasContrast ? View.VISIBLE : View.GONE);

            if (hasSaturation) {
                float saturation = filter.getSaturation();
                int progress = toProgress(saturation, true);
                saturationSeekBar.setProgress(progress);
            }

            if (hasContrast) {
                float contrast = filter.getContrast();
                int progress = toProgress(contrast, false);
                contrastSeekBar.setProgress(progress);
            }
        }
    }

    /**
     * @param value        滤镜里的实际值，换算成seekbar的值
     * @param isSaturation 到底是哪个， 因为 饱和度和对比度 设置的最大最小值不同
     */
    private int toProgress(float value, boolean isSaturation) {
        // Both results are rounded to the nearest step, so a value set from a progress maps back to
        // that progress. For saturation, progress = value × 50, so 1.0 gives 50 and 2.0 gives 100.
        int progress;
        if (isSaturation) {
            progress = Math.round(value * 100.0F / 2.0F);
        } else {
            // Contrast maps 0.4 to 1.6 onto 0 to 100: 1.0 gives (0.6 × 100) / 1.2 = 50. Math.round
            // of a double returns long, hence the cast.
            progress = (int) Math.round((value - 0.4) * 100.0 / (1.6 - 0.4));
        }
        return progress;
    }


    /**
     * Horizontal list of style thumbnails; the entry at selectedPosition is lifted and shows the
     * select icon in place of its name.
     */
    public static class FilterAdapter extends RecyclerView.Adapter {

        /**
         * Lift applied to the selected item, 17 dp converted to pixels for the device.
         */
        final int itemOffset = DimensionUtils.dpToPx(GalleryApplication.getApplication(), 17.0F);
        private String baseName;
        private String[] filterNames;
        private Context context;
        /**
         * Fifteen thumbnails in list order; getItemCount uses this length, so it must match the
         * fifteen entries in filterNames.
         */
        private int[] iconResIds = {R.drawable.artfilter_oil, R.drawable.artfilter_cartoon, R.drawable.artfilter_wave,
                R.drawable.artfilter_watercolor, R.drawable.artfilter_paint1, R.drawable.artfilter_paint2,
                R.drawable.artfilter_comics, R.drawable.artfilter_pop1, R.drawable.artfilter_pop2,
                R.drawable.artfilter_retro, R.drawable.artfilter_grain, R.drawable.artfilter_gold,
                R.drawable.artfilter_coal, R.drawable.artfilter_scribble, R.drawable.artfilter_sketch};
        int selectedPosition = 0;
        int previousPosition = 0;
        ItemSelectListener itemSelectListener;

        public interface ItemSelectListener {
            void onItemSelected(int position);
        }

        public FilterAdapter(Context context, ItemSelectListener itemSelectListener) {
            this.context = context;
            this.itemSelectListener = itemSelectListener;
            // Each name is the base label with 1 to 15 appended, so position 0 gets the label
            // followed by "1".
            final int filterCount = 15;
            this.filterNames = new String[filterCount];
            this.baseName = context.getString(R.string.txt_cartoon);

            for (int i = 0; i < filterCount; i++)
                this.filterNames[i] = baseName + (i + 1);
        }

        @Override
        public int getItemCount() {
            return iconResIds != null ? iconResIds.length : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final int iconResId = iconResIds[position];
            final String name = filterNames[position];
            itemViewHolder.nameView.setText(name);
            itemViewHolder.iconView.setImageResource(iconResId);
            // Corner radius of 5 dp; Glide then replaces the image set just above with a rounded
            // copy of the same drawable, showing the placeholder while it loads.
            int round = DimensionUtils.dpToPx(GalleryApplication.getApplication(), 5.0F);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(round))
                    .placeholder(R.drawable.cornor_5dp_bg);
            Glide.with(context).load(iconResId).apply(options).into(itemViewHolder.iconView);
            // A new listener per bind carries this position and holder, so a recycled view never
            // keeps the index of its earlier item.
            itemViewHolder.itemRootLayout.setOnClickListener(new FilterItemClickListener(this, position, itemViewHolder));

            itemViewHolder.selectIconView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            itemViewHolder.nameView.setVisibility(position == selectedPosition ? View.GONE : View.VISIBLE);
            // The selected item jumps up at once while the others animate back to zero over 300
            // ms, so the previous selection slides down.
            if (selectedPosition == position) {
                itemViewHolder.contentLayout.setTranslationY(-itemOffset);
            } else {
                itemViewHolder.contentLayout.animate().translationY(0).setDuration(300).start();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View itemView = inflater.inflate(R.layout.adapter_artfilter_list, parent, false);
            return new ItemViewHolder(itemView);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            private ImageView iconView;
            TextView nameView;
            ImageView selectIconView;
            LinearLayout contentLayout;
            private RelativeLayout itemRootLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.artfilter_icon);
                nameView = itemView.findViewById(R.id.artfilter_name);
                selectIconView = itemView.findViewById(R.id.artfilter_select_icon);
                itemRootLayout = itemView.findViewById(R.id.artfilter_item_root_layout);
                contentLayout = itemView.findViewById(R.id.content_layout);
            }
        }
    }


    /**
     * 根据 Filter.halfFloatSupported 选择使用哪个滤镜组
     */
    public static class FilterGroupFactory {

        /**
         * templateValue is used only on the half-float branch. Both branches set
         * GalleryApplication.aa to 1 and bb to 2, replacing their initial 3, before returning.
         */
        public static MultiPassFilter create(Context context, float templateValue) {
            if (Filter.halfFloatSupported) {
                GalleryApplication.aa = 1;
                GalleryApplication.bb = 2;
                return new ArtFilterGroup(context, templateValue);
            } else {
                GalleryApplication.aa = 1;
                GalleryApplication.bb = 2;
                return new FilterGroup567_UNExtensions(context);
            }
        }
    }


    public static class ArtFilterFactory {

        /**
         * Maps style positions 0 to 14 to filter classes; the order differs from the class
         * numbers, and positions 7, 8 and 11 all build ArtFilter6, which is passed the index. Any
         * other index returns null.
         */
        public static ArrayFilterGroup createArtFilter(Context context, int filterIndex) {
            ArrayFilterGroup filter = null;
            switch (filterIndex) {
                case 0:
                    filter = new ArtFilter1(context);
                    break;
                case 1:
                    filter = new ArtFilter2(context);
                    break;
                case 2:
                    filter = new ArtFilter12(context);
                    break;
                case 3:
                    filter = new WaterFilterGroup(context);
                    break;
                case 4:
                    filter = new ArtFilter13(context);
                    break;
                case 5:
                    filter = new ArtFilter5(context);
                    break;
                case 6:
                    filter = new ArtFilter7(context);
                    break;
                case 7:
                    filter = new ArtFilter6(context, filterIndex);
                    break;
                case 8:
                    filter = new ArtFilter6(context, filterIndex);
                    break;
                case 9:
                    filter = new ArtFilter3(context);
                    break;
                case 10:
                    filter = new ArtFilter8(context);
                    break;
                case 11:
                    filter = new ArtFilter6(context, filterIndex);
                    break;
                case 12:
                    filter = new ArtCoalFilter(context);
                    break;
                case 13:
                    filter = new ArtFilter9(context);
                    break;
                case 14:
                    // Last case of the switch, so no break is needed.
                    filter = new ArtFilter4(context);
            }

            return filter;
        }
    }

}
