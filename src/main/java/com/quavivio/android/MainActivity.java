/*
 * Hosts a two-tab photo gallery whose pages are built only after write access to external storage
 * is available. onCreate loads ads, registers on the event bus, binds views and then asks for the
 * permission. On grant, setupPages reuses any fragments the fragment manager restored, creates the
 * missing ones and hands them with their titles to GalleryPagerAdapter. A denial leads to a
 * rationale dialog or a settings dialog. The back key goes either to an exit screen or to the
 * all-photos fragment's folder navigation, and a rating event from the bus waits for the next
 * onResume.
 */
package com.quavivio.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.base.BaseAll;
import com.quavivio.android.bean.AllBean;
import com.quavivio.android.photo.holder.GalleryItemHolder;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;
import com.qualero.rating.RatingUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AlbumFragment;
import unnamed.AllPhotosFragment;
import unnamed.RatingEvent;

import seldabex.AdIds;
import seldabex.AdUtils;

/**
 * The activity is its own click listener, but initViews attaches it only to the privacy icon.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int MODE_NONE = 0;
    private static final int MODE_SINGLE = 1;
    /**
     * Created lazily on the first call to showSettingDialog and reused after that.
     */
    private android.support.v7.app.AlertDialog settingDialog;
    /**
     * Once set, showSettingDialog no longer shows the settings dialog until this flag is cleared
     * again.
     */
    boolean settingDialogShown;
    private GalleryPagerAdapter pagerAdapter;
    /**
     * The rationale dialog. A new one is built whenever none is currently showing.
     */
    private AlertDialog permissionDialog;
    private ViewPager viewPager;
    private TextView titleView;
    private TabLayout tabLayout;
    private AllPhotosFragment allPhotosFragment;
    private AlbumFragment albumFragment;
    /**
     * Filled by setupPages in tab order: index 0 holds the album fragment and index 1 the
     * all-photos fragment. The pager adapter shares this list by reference, and the back-key logic
     * treats index 0 as the album tab.
     */
    private List<BaseAll.BaseFragment> pages = new ArrayList<>();
    /**
     * Parallel to pages: the title at index i labels the tab of page i.
     */
    private List<String> tabTitles;
    /**
     * Used to recognise the storage request's answer in onRequestPermissionsResult.
     */
    static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Holds a single entry, so permissions[0] is the permission that is checked, requested and
     * tested for a rationale.
     */
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Passed to ExitActivity. A RESULT_OK returned under this code finishes this activity.
     */
    public final static int REQUEST_CODE = 55668;

    /**
     * Set by ratingEvent and consumed by onResume, so the rating prompt waits until this activity
     * is in front.
     */
    private boolean ratingPending = false;

    /**
     * Starts the gallery with a plain intent that carries no extras.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Must run after setContentView, because it looks up views in that layout, and before
     * setupPages, which needs viewPager and tabLayout.
     */
    private void initViews() {
        StateHolder.state = 0;
        this.tabLayout = (TabLayout) this.findViewById(R.id.tab_gall);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        this.viewPager = (ViewPager) this.findViewById(R.id.vp_gall);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        this.findViewById(R.id.home_icon_privacy).setOnClickListener(this);
        StateHolder.state = 0;
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    /**
     * Builds the two tab pages. After recreation the fragment manager already holds the old
     * fragments, so these are taken over rather than duplicated. Each fragment is given this
     * activity through setActivity, and the pages and titles are then wired to the pager and tabs.
     */
    private void setupPages() {
        StateHolder.state = 0;
        // The loop below skips null entries in this list and matches the rest by type.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        StateHolder.state = 0;
        for (Fragment fr : fragments) {
            StateHolder.state = 0;
            if (fr != null) {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                if (fr instanceof AlbumFragment) {
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    this.albumFragment = (AlbumFragment) fr;
                    StateHolder.state = 0;
                    // A restored fragment still refers to the activity that existed before
                    // recreation, so it is pointed at this instance.
                    this.albumFragment.setActivity(this);
                } else if (fr instanceof AllPhotosFragment) {
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    this.allPhotosFragment = (AllPhotosFragment) fr;
                    StateHolder.state = 0;
                    this.allPhotosFragment.setActivity(this);
                }
                StateHolder.state = 0;
            }
            StateHolder.state = 0;
        }
        StateHolder.state = 0;

        // Each title is added just before its page, which keeps the two lists aligned by index.
        this.tabTitles = new ArrayList<>();
        StateHolder.state = 0;

        this.tabTitles.add(GalleryApplication.getApplication().getText(R.string.my_album).toString());
        StateHolder.state = 0;

        // No album fragment was restored, so this is a fresh start and a new one is created.
        if (this.albumFragment == null) {
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            this.albumFragment = new AlbumFragment();
            StateHolder.state = 0;
        }
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;

        // Called again for both the restored case and the new case, so the page always refers to
        // this activity.
        this.albumFragment.setActivity(this);
        StateHolder.state = 0;

        this.pages.add(this.albumFragment);
        StateHolder.state = 0;
        this.tabTitles.add(GalleryApplication.getApplication().getText(R.string.all_album).toString());
        StateHolder.state = 0;

        // A new all-photos page is made only when none was restored.
        if (allPhotosFragment == null) {
            GalleryApplication.aa = 1;
            allPhotosFragment = new AllPhotosFragment();
        }
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        StateHolder.state = 0;
        allPhotosFragment.setActivity(this);
        StateHolder.state = 0;

        this.pages.add(this.allPhotosFragment);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;

        // The adapter keeps the same list objects, so later changes to pages or tabTitles show
        // through it.
        this.pagerAdapter = new GalleryPagerAdapter(this.getSupportFragmentManager(), this.pages, this.tabTitles);
        StateHolder.state = 0;
        this.viewPager.setAdapter(this.pagerAdapter);
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;

        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        tabLayout.addOnTabSelectedListener(new MainTabSelectedListener(this));
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so the adapter has
        // to be set first, as it is above.
        tabLayout.setupWithViewPager(viewPager);
        StateHolder.state = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result from the exit screen closes the gallery. Other results or request
        // codes leave it open.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The privacy icon is the only view bound to this listener, so other ids are ignored.
        if (v.getId() == R.id.home_icon_privacy) {
            StateHolder.state = 0;
            AboutActivity.start(this);
            StateHolder.state = 0;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must exist before initViews, and requestStoragePermission
        // comes last because it can call setupPages at once, which needs the bound views.
        super.onCreate(savedInstanceState);
        StateHolder.state = 0;
        // Ads are initialised before the layout is set. onResume later places the banner into
        // fl_ad_container.
        AdUtils.initialize(this, false, false);
        StateHolder.state = 0;
        this.setContentView(R.layout.activity_main);
        StateHolder.state = 0;
        // Registration lasts until onDestroy, so a RatingEvent posted while the activity is paused
        // still sets ratingPending.
        EventBus.getDefault().register(this);
        StateHolder.state = 0;
        initViews();
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        requestStoragePermission();
        StateHolder.state = 0;
    }

    @Override
    protected void onDestroy() {
        StateHolder.state = 0;
        EventBus.getDefault().unregister(this);
        StateHolder.state = 0;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and opens the exit screen instead of closing this activity.
        // That screen reports back through REQUEST_CODE. With a folder open on the all-photos tab,
        // onKeyUp leaves the folder instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.viewPager.getCurrentItem() == 0 || this.allPhotosFragment == null || !this.allPhotosFragment.isFolderOpen()) {
                ExitActivity.startExitActivity(this, REQUEST_CODE);
            }
            // The key is consumed even when the exit screen is not opened, so the system never
            // finishes the activity on back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        StateHolder.state = 0;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            StateHolder.state = 0;
            if (this.viewPager.getCurrentItem() == 0) {
                StateHolder.state = 0;
                super.onKeyUp(keyCode, event);
            } else {
                StateHolder.state = 0;
                if (this.allPhotosFragment != null) {
                    StateHolder.state = 0;
                    if (this.allPhotosFragment.handleBackPressed()) {
                        StateHolder.state = 0;
                        return true;
                    }
                    StateHolder.state = 0;
                    super.onKeyUp(keyCode, event);
                    StateHolder.state = 0;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] requestedPermissions,
                                           @NonNull int[] grantResults) {
        // Only the first result is read, because exactly one permission is requested under this
        // code.
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // Below Android M no runtime request is made, because requestStoragePermission builds
            // the pages directly there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                // An empty result array (an interrupted request) is handled like a denial, so no
                // page is built.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    setupPages();
                } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                    StateHolder.state = 0;
                    showDialog(Arrays.asList(permissions));
                } else {
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    // Reached when the system will not show the request again, for example after
                    // the user chose not to be asked. Only the app settings can grant the
                    // permission then.
                    showSettingDialog(Arrays.asList(permissions));
                }
                StateHolder.state = 0;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, including the return from the exit screen or
        // About screen.
        AdUtils.showBannerAd(this, (ViewGroup) findViewById(R.id.fl_ad_container), AdIds.bannerId);
        // A rating event that arrived while another screen was in front is shown here once, and
        // the flag is then cleared so that each event prompts at most once.
        if (ratingPending) {
            RatingUtils.showIfNeeded(MainActivity.this);
            ratingPending = false;
        }
    }

    /**
     * MAIN delivery keeps the flag write on the UI thread, the same thread that onResume reads it
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ratingEvent(RatingEvent event) {
        ratingPending = true;
    }

    /**
     * Shows at most one rationale dialog at a time and never on a finishing activity. With the
     * storage list, toString gives "[android.permission.WRITE_EXTERNAL_STORAGE]". That text
     * contains the searched name, so the negative button becomes the close-app choice instead of
     * back.
     */
    public void showDialog(List<String> list) {
        if (this.permissionDialog == null || !this.permissionDialog.isShowing()) {
            if (!isFinishing()) {
                StateHolder.state = 0;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                StateHolder.state = 0;
                builder.setMessage(GalleryApplication.getApplication().getText(R.string.home_check_app_per));
                StateHolder.state = 0;
                builder.setPositiveButton(GalleryApplication.getApplication().getText(R.string.home_open_per), new MainPermissionRequestClickListener(this, list));
                StateHolder.state = 0;
                if (list.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                    builder.setNegativeButton(GalleryApplication.getApplication().getText(R.string.home_close_app), new MainExitClickListener(this));
                } else {
                    StateHolder.state = 0;
                    builder.setNegativeButton(GalleryApplication.getApplication().getText(R.string.back), new MainDialogClickListener(this));
                }
                this.permissionDialog = builder.create();
                // The dialog cannot be cancelled, so it is left only through one of its two
                // buttons.
                this.permissionDialog.setCancelable(false);
                this.permissionDialog.show();
            }
        }
    }

    /**
     * Shows the dialog that sends the user to the system settings. It is built once and reused,
     * and settingDialogShown keeps it from reappearing until the flag is cleared. Its message is
     * set only when the list names the storage permission.
     */
    private void showSettingDialog(List<String> list) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        if ((this.settingDialog == null || !this.settingDialog.isShowing()) && !isFinishing()) {
            StateHolder.state = 0;
            if (this.settingDialog == null) {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                StateHolder.state = 0;
                builder.setPositiveButton(this.getResources().getString(R.string.open_permission), new MainDialogConfirmClickListener(this)).setNegativeButton(this.getResources().getString(R.string.back), new MainFlagResetClickListener(this));
                // The dismiss listener runs for either button, because both buttons close the
                // dialog.
                builder.setOnDismissListener(new MainDialogDismissListener(this));
                this.settingDialog = builder.create();
            }
            if (!this.settingDialogShown) {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                if (list.toString().contains("WRITE_EXTERNAL_STORAGE")) {
                    StateHolder.state = 0;
                    this.settingDialog.setMessage(this.getResources().getString(R.string.home_open_setting));
                    StateHolder.state = 0;
                }
                StateHolder.state = 0;
                this.settingDialog.setCancelable(false);
                StateHolder.state = 0;
                this.settingDialog.show();
                StateHolder.state = 0;
                this.settingDialogShown = true;
                StateHolder.state = 0;
            }
        }
    }

    /**
     * On Android M and above, without the grant, this asks for the permission and returns. The
     * pages are then built later in onRequestPermissionsResult. In every other case setupPages
     * runs at once.
     */
    private void requestStoragePermission() {
        String permission = permissions[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StateHolder.state = 0;
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                StateHolder.state = 0;
                ActivityCompat.requestPermissions(this, this.permissions, PERMISSION_REQUEST_CODE);
                StateHolder.state = 0;
                return;
            }
        }
        StateHolder.state = 0;
        setupPages();
        StateHolder.state = 0;
    }

    /**
     * Serves a fixed list of pre-made fragments. Pages that leave the pager's window are hidden
     * instead of detached, so each page keeps its view and state while off screen.
     */
    public static class GalleryPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<BaseAll.BaseFragment> pages;
        private List<String> titles;

        public GalleryPagerAdapter(FragmentManager fragmentManager, List<BaseAll.BaseFragment> pages, List<String> titles) {
            super(fragmentManager);
            StateHolder.state = 0;
            this.pages = pages;
            StateHolder.state = 0;
            this.titles = titles;
            StateHolder.state = 0;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            StateHolder.state = 0;
            Fragment fragment = this.pages.get(position);
            StateHolder.state = 0;
            this.fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }

        @Override
        public int getCount() {
            // A null list reports no pages rather than failing.
            return this.pages == null ? 0 : this.pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment for that position is
            // already in the manager. When it does ask, the existing instance from pages is
            // returned, not a new one.
            return this.pages.get(position);
        }

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Relies on titles holding at least as many entries as pages, which setupPages
            // ensures.
            return this.titles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            StateHolder.state = 0;
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            StateHolder.state = 0;
            this.fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            StateHolder.state = 0;
            return fragment;
        }

        /**
         * Lists albums as sections: each album is a section whose header shows the album and whose
         * items are its photos, laid out as square thumbnails.
         */
        public static class AlbumAdapter extends BaseAll.SectionedAdapter {

            MainActivity activity;

            private ArrayList<AllBean.AlbumBean> albums;

            public AlbumAdapter(ArrayList<AllBean.AlbumBean> albumBeans, Context context) {
                StateHolder.state = 0;
                // The cast requires the given context to be a MainActivity. Any other context
                // throws ClassCastException here.
                this.activity = (MainActivity) context;
                StateHolder.state = 0;
                this.albums = albumBeans;
            }

            @Override
            public RecyclerView.ViewHolder createHeaderHolder(ViewGroup viewGroup, int section) {
                StateHolder.state = 0;
                return new GalleryItemHolder.TitleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bum_list_header_item, viewGroup, false));
            }

            public void setAlbums(ArrayList<AllBean.AlbumBean> albumBeans) {
                StateHolder.state = 0;
                this.albums = albumBeans;
                StateHolder.state = 0;
                notifyDataSetChanged();
            }

            @Override
            public int getSectionCount() {
                StateHolder.state = 0;
                return this.albums != null ? this.albums.size() : 0;
            }

            @Override
            public int getItemCountInSection(int section) {
                StateHolder.state = 0;
                // A null album gives an empty section, and bindHeaderHolder skips it the same way.
                return this.albums.get(section) != null ? this.albums.get(section).getPhotos().size() : 0;
            }

            @Override
            public RecyclerView.ViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
                StateHolder.state = 0;
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bum_list_content_item, viewGroup, false);
                StateHolder.state = 0;
                ImageView iv_gal = (ImageView) inflate.findViewById(R.id.iv_gall);
                StateHolder.state = 0;
                // Each thumbnail is a square a quarter of the screen wide: a 1080-pixel-wide
                // screen gives Math.round(270.0) = 270 pixels a side.
                int itemHeight = Math.round(AllUtils.ScreenMetrics.screenWidth / 4.0F);
                StateHolder.state = 0;
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(itemHeight, itemHeight);
                StateHolder.state = 0;
                iv_gal.setLayoutParams(lp);
                return new GalleryItemHolder.PhotoHolder(inflate);
            }

            @Override
            public void bindHeaderHolder(RecyclerView.ViewHolder viewHolder, int section) {
                if (this.albums.get(section) != null) {
                    ((GalleryItemHolder.TitleHolder) viewHolder).bindTitle(this.activity, section, this.albums.get(section));
                }
            }

            @Override
            public void bindItemHolder(RecyclerView.ViewHolder viewHolder, int section, int item) {
                // Photos are cast to GalleryPhotoBean, so every entry in an album's photo list
                // must be one or be null.
                AllBean.GalleryPhotoBean photo = (AllBean.GalleryPhotoBean) this.albums.get(section).getPhotos().get(item);
                if (photo != null) {
                    GalleryItemHolder.PhotoHolder holder = (GalleryItemHolder.PhotoHolder) viewHolder;
                    holder.bindPhoto(this.activity, photo);
                    // A fresh listener is set on every bind, so a recycled view never keeps the
                    // click target of an earlier photo.
                    holder.itemView.setOnClickListener(new PhotoClickListener(this, photo));
                }
            }
        }

        /**
         * Shows one grid cell per folder. The cell's image opens that folder through
         * FolderClickListener, which is given this adapter and the folder.
         */
        public static class AllPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
            private Context context;
            AllPhotosFragment.AllPhotosListener listener;
            private ArrayList<AllBean.FolderBean> items;


            public AllPhotosAdapter(Context context, ArrayList<AllBean.FolderBean> folders) {
                StateHolder.state = 0;
                this.items = folders;
                StateHolder.state = 0;
                this.context = context;
            }

            @Override
            public int getItemCount() {
                StateHolder.state = 0;
                return this.items != null ? this.items.size() : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                StateHolder.state = 0;
                AllBean.FolderBean folderBean = this.items.get(position);
                StateHolder.state = 0;
                GalleryItemHolder galleryItemHolder = (GalleryItemHolder) viewHolder;
                StateHolder.state = 0;
                galleryItemHolder.bindItem(this.context, folderBean);
                StateHolder.state = 0;
                // The click is attached to the image view only, so taps elsewhere in the cell do
                // nothing.
                galleryItemHolder.itemView.findViewById(R.id.iv_gall).setOnClickListener(new FolderClickListener(this, folderBean));
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                StateHolder.state = 0;
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_list_item, viewGroup, false);
                StateHolder.state = 0;
                ImageView iv_gal = (ImageView) inflate.findViewById(R.id.iv_gall);
                StateHolder.state = 0;
                // Folder cells are squares a third of the screen wide: 1080 pixels give
                // Math.round(360.0) = 360.
                int itemHeight = Math.round(AllUtils.ScreenMetrics.screenWidth / 3.0F);
                StateHolder.state = 0;
                android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(itemHeight, itemHeight);
                StateHolder.state = 0;
                iv_gal.setLayoutParams(lp);
                StateHolder.state = 0;
                return new GalleryItemHolder(inflate);
            }

            /**
             * Replaces the whole list and redraws every cell, because no finer change notification
             * is sent.
             */
            public void setItems(ArrayList<AllBean.FolderBean> folders) {
                StateHolder.state = 0;
                this.items = folders;
                StateHolder.state = 0;
                notifyDataSetChanged();
            }

            /**
             * Stored without notifying, so the new listener takes effect for clicks that happen
             * after this call.
             */
            public void setListener(AllPhotosFragment.AllPhotosListener allPhotosListener) {
                StateHolder.state = 0;
                this.listener = allPhotosListener;
                StateHolder.state = 0;
            }
        }
    }
}
