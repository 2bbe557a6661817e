/*
 * Builds the album tab from every image the MediaStore lists. loadAlbums queries and groups the
 * photos on a background task, then hands the sections to the adapter on the main thread.
 * initViews creates a four-column grid with an empty adapter before the first load, so the result
 * always has a target. Each PhotoSavedEvent repeats the whole query and regrouping. groupByDay
 * relies on its input already being in sorted order, because it only merges neighbouring photos
 * that fall on the same day.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.MainActivity;
import com.quavivio.android.base.BaseAll;
import com.quavivio.android.bean.AllBean;
import com.quavivio.android.utils.AllUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The album tab: the phone's photos, newest first, in one section per day, four to a row.
 */
public class AlbumFragment extends BaseAll.BaseFragment {
    /**
     * queryPhotos reads these columns by position 0 to 6, so any reordering here must be matched
     * there.
     */
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.ORIENTATION};

    private MainActivity.GalleryPagerAdapter.AlbumAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initViews(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 4));
        // The adapter must exist before loadAlbums, since onPostExecute writes into it.
        this.adapter = new MainActivity.GalleryPagerAdapter.AlbumAdapter(new ArrayList<AllBean.AlbumBean>(), this.activity);
        recyclerView.setAdapter(this.adapter);
        loadAlbums();
    }

    /**
     * Runs on the main thread and rebuilds every section from scratch rather than adding the new
     * photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoSaved(PhotoSavedEvent event) {
        loadAlbums();
    }

    private void loadAlbums() {
        // The application context is captured so the background query does not use the activity
        // itself.
        final Context context = this.activity.getApplicationContext();
        new AllUtils.AsyncTask<Void, Void, ArrayList<AllBean.AlbumBean>>() {
            @Override
            protected ArrayList<AllBean.AlbumBean> doInBackground(Void... params) {
                // Both the provider query and the grouping run off the main thread.
                return groupByDay(queryPhotos(context));
            }

            @Override
            protected void onPostExecute(ArrayList<AllBean.AlbumBean> albums) {
                adapter.setAlbums(albums);
            }
        }.execute();
    }

    /**
     * Every image MediaStore lists, newest first.
     */
    static List<AllBean.GalleryPhotoBean> queryPhotos(Context context) {
        List<AllBean.GalleryPhotoBean> photos = new ArrayList<>();
        // With no selection and no sort order, every row comes back in provider order;
        // Collections.sort below fixes the order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, null);
        // A null cursor gives an empty list, so the tab shows no sections.
        if (cursor == null) {
            return photos;
        }
        try {
            while (cursor.moveToNext()) {
                AllBean.GalleryPhotoBean photo = new AllBean.GalleryPhotoBean();
                photo.mUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                photo.mPath = cursor.getString(1);
                photo.mType = AllBean.GalleryPhotoBean.MediaType.parseType(cursor.getString(2));
                // DATE_MODIFIED is in seconds, while Date expects milliseconds, so 1500 becomes
                // 1,500,000.
                photo.mDate = cursor.getLong(3) * 1000L;
                photo.mWidth = cursor.getInt(4);
                photo.mHeight = cursor.getInt(5);
                photo.mDegree = cursor.getInt(6);
                photos.add(photo);
            }
        } finally {
            cursor.close();
        }
        // The order comes from GalleryPhotoBean's natural ordering.
        Collections.sort(photos);
        return photos;
    }

    /**
     * Photos sorted newest first become one section per day, named by its date.
     */
    static ArrayList<AllBean.AlbumBean> groupByDay(List<AllBean.GalleryPhotoBean> photos) {
        ArrayList<AllBean.AlbumBean> albums = new ArrayList<>();
        // The default locale and time zone decide where one day ends.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        AllBean.AlbumBean album = null;
        for (AllBean.GalleryPhotoBean photo : photos) {
            String day = format.format(new Date(photo.mDate));
            // A new section starts only when the day differs from the previous photo's day. Days
            // A, A, B give [A:2, B:1], but A, B, A give three sections.
            if (album == null || !day.equals(album.getName())) {
                album = new AllBean.AlbumBean();
                album.setName(day);
                // Each section takes the time of its first photo.
                album.setDate(photo.mDate);
                album.setPhotos(new ArrayList<AllBean.GalleryPhotoBean>());
                albums.add(album);
            }
            album.getPhotos().add(photo);
        }
        return albums;
    }
}
