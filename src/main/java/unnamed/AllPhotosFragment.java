/*
 * Groups every MediaStore photo by the directory that contains it and shows one cell per folder.
 * loadFolders reuses AlbumFragment.queryPhotos on a background task, buckets the results by parent
 * path, and showFolders turns the buckets into folder items on the main thread. Two grids share
 * the screen, and the visibility of the photo grid is the only record of whether a folder is open.
 * openFolder swaps the grids and handleBackPressed swaps them back. photosByFolder holds the
 * latest buckets so that a tap can look up a folder's photos without another query.
 */
package unnamed;

import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The all-photos tab: one cell per folder, three to a row. A tapped folder shows its photos in one
 * section, and back leaves it again.
 */
public class AllPhotosFragment extends BaseAll.BaseFragment {

    /**
     * The folder adapter calls this when a cell is tapped.
     */
    public interface AllPhotosListener {
        void onFolderClick(AllBean.FolderBean folder);
    }

    private RecyclerView folderList;
    private RecyclerView photoList;
    private MainActivity.GalleryPagerAdapter.AllPhotosAdapter folderAdapter;
    private MainActivity.GalleryPagerAdapter.AlbumAdapter photoAdapter;
    /**
     * Keyed by parent directory path and replaced whole by each load. It stays empty until the
     * first load completes.
     */
    private Map<String, List<AllBean.GalleryPhotoBean>> photosByFolder = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_photos;
    }

    @Override
    public void initViews(View root) {
        this.folderList = root.findViewById(R.id.rv_folders);
        this.folderList.setLayoutManager(new GridLayoutManager(this.activity, 3));
        this.folderAdapter = new MainActivity.GalleryPagerAdapter.AllPhotosAdapter(this.activity, new ArrayList<AllBean.FolderBean>());
        this.folderAdapter.setListener(new AllPhotosListener() {
            @Override
            public void onFolderClick(AllBean.FolderBean folder) {
                openFolder(folder);
            }
        });
        this.folderList.setAdapter(this.folderAdapter);
        this.photoList = root.findViewById(R.id.rv_photos);
        this.photoList.setLayoutManager(new GridLayoutManager(this.activity, 4));
        this.photoAdapter = new MainActivity.GalleryPagerAdapter.AlbumAdapter(new ArrayList<AllBean.AlbumBean>(), this.activity);
        this.photoList.setAdapter(this.photoAdapter);
        // Both adapters are created before the first load, because showFolders and openFolder
        // write into them.
        loadFolders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(PhotoSavedEvent.RefreshEvent event) {
        loadFolders();
    }

    /**
     * Before initViews, photoList is null, so no folder counts as open.
     */
    public boolean isFolderOpen() {
        return this.photoList != null && this.photoList.getVisibility() == View.VISIBLE;
    }

    /**
     * Leaves an open folder for the folder list; false when no folder is open.
     */
    public boolean handleBackPressed() {
        if (!isFolderOpen()) {
            return false;
        }
        // Returning true tells the caller the back press was used here.
        this.photoList.setVisibility(View.GONE);
        this.folderList.setVisibility(View.VISIBLE);
        return true;
    }

    private void openFolder(AllBean.FolderBean folder) {
        AllBean.AlbumBean album = new AllBean.AlbumBean();
        album.setName(folder.name);
        album.setDate(folder.date);
        // Photos come from the map of the most recent load, keyed by the same path that
        // showFolders stored in folder.path.
        album.setPhotos(this.photosByFolder.get(folder.path));
        ArrayList<AllBean.AlbumBean> albums = new ArrayList<>();
        albums.add(album);
        this.photoAdapter.setAlbums(albums);
        this.folderList.setVisibility(View.GONE);
        this.photoList.setVisibility(View.VISIBLE);
    }

    private void loadFolders() {
        final Context context = this.activity.getApplicationContext();
        new AllUtils.AsyncTask<Void, Void, Map<String, List<AllBean.GalleryPhotoBean>>>() {
            @Override
            protected Map<String, List<AllBean.GalleryPhotoBean>> doInBackground(Void... params) {
                // Newest photos first, so folders come in the order of their newest photo.
                Map<String, List<AllBean.GalleryPhotoBean>> folders = new LinkedHashMap<>();
                for (AllBean.GalleryPhotoBean photo : AlbumFragment.queryPhotos(context)) {
                    String folder = new File(photo.mPath).getParent();
                    // For example, /a/x.jpg, /b/y.jpg and /a/z.jpg give {/a: [x, z], /b: [y]}.
                    if (!folders.containsKey(folder)) {
                        folders.put(folder, new ArrayList<AllBean.GalleryPhotoBean>());
                    }
                    folders.get(folder).add(photo);
                }
                return folders;
            }

            @Override
            protected void onPostExecute(Map<String, List<AllBean.GalleryPhotoBean>> folders) {
                showFolders(folders);
            }
        }.execute();
    }

    private void showFolders(Map<String, List<AllBean.GalleryPhotoBean>> folders) {
        this.photosByFolder = folders;
        ArrayList<AllBean.FolderBean> items = new ArrayList<>();
        for (Map.Entry<String, List<AllBean.GalleryPhotoBean>> entry : folders.entrySet()) {
            AllBean.FolderBean folder = new AllBean.FolderBean();
            folder.path = entry.getKey();
            folder.name = new File(folder.path).getName();
            // No list is ever empty, because each one is created alongside its first photo. Index
            // 0 is that first photo in query order, and it supplies both the cover and the date.
            folder.coverPath = entry.getValue().get(0).mPath;
            folder.size = entry.getValue().size();
            folder.setDate(entry.getValue().get(0).mDate);
            items.add(folder);
        }
        // The folder adapter receives fresh items on every load.
        this.folderAdapter.setItems(items);
    }
}
