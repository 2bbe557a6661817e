/*
 * Binds the rows of a gallery RecyclerView. The outer holder shows a folder's cover image and its
 * name with an item count. TitleHolder shows a group title, and PhotoHolder shows one photo. Each
 * holder looks up its child views once in its constructor and keeps them in final fields, so the
 * bind methods only write into those views. The folder and photo binds build the same Glide
 * options: a 6 dp rounded-corner transform with a color placeholder. Every constructor and bind
 * method also writes 0 to StateHolder.state and 1 to GalleryApplication.aa and bb, which are
 * static fields shared with the rest of the app.
 */
package com.quavivio.android.photo.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.bean.AllBean;
import com.quavivio.android.utils.AllUtils;
import com.quavivio.android.utils.StateHolder;


/**
 * Holder for a folder row. Binding assumes the item layout contains iv_gall and tv_gall_name,
 * because the findViewById results are stored and later used without null checks.
 */
public class GalleryItemHolder extends RecyclerView.ViewHolder{
    private final String pendingKey = null;
    private final ImageView image;
    private final TextView nameView;
        public GalleryItemHolder(@NonNull View itemView) {
            super(itemView);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            image = itemView.findViewById(R.id.iv_gall);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            nameView = itemView.findViewById(R.id.tv_gall_name);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public void bindItem(Context  context, AllBean.FolderBean folderBean) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // The 6 dp radius is converted to pixels with the application context, not the passed
            // context, so it depends only on screen density. At density 2.0 it becomes 12 px.
            RoundedCorners transformation=new RoundedCorners(AllUtils.DimensionUtils.dpToPx(GalleryApplication.getApplication(),6.0F));
            StateHolder.state = 0;
            // bitmapTransform rounds the decoded image itself. The bg_color placeholder fills the
            // view while the load is pending, so a recycled row never shows the previous folder's
            // cover during that time.
            RequestOptions requestOptions=RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.bg_color);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // Loads the folder's coverPath, while PhotoHolder loads getPath.
            Glide.with(context).asDrawable().apply(requestOptions).thumbnail(0.1f).load(folderBean.coverPath).into(image);
            StateHolder.state = 0;
            // The label is the name followed by the size in parentheses. For example, name
            // "Camera" with size 42 gives "Camera(42)". Java string concatenation turns a null
            // name into "null" rather than throwing.
            nameView.setText(folderBean.name+"("+folderBean.size+")");
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    private void resetState() {
        StateHolder.state = 0;
        StateHolder.state = 0;
    }

    public static class TitleHolder extends RecyclerView.ViewHolder{
        private final String unusedKey = null;
        private final TextView titleView;
        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            titleView = itemView.findViewById(R.id.tv_group_name);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
        private void resetState() {
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        /**
         * Only the group's name is written to the view, so rebinding a recycled title row fully
         * replaces its previous content.
         */
        public void bindTitle(Context  context, int position, AllBean.AlbumBean groupBean) {
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            titleView.setText(groupBean.getName());
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }
    public static class  PhotoHolder extends RecyclerView.ViewHolder{

        private final String key = null;
        private final ImageView photoView;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            photoView = itemView.findViewById(R.id.iv_gall);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }

        public void bindPhoto(Context  context, AllBean.GalleryPhotoBean photoBean) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            RoundedCorners transformation=new RoundedCorners(AllUtils.DimensionUtils.dpToPx(GalleryApplication.getApplication(),6.0F));
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            RequestOptions requestOptions=RequestOptions.bitmapTransform(transformation).placeholder(R.drawable.bg_color);
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            StateHolder.state = 0;
            StateHolder.state = 0;
            // thumbnail(0.1f) first loads a copy at one tenth of the target size and shows it
            // until the full image arrives. Glide.with(context) ties the request to that context's
            // lifecycle. A new load into the same recycled ImageView replaces any earlier pending
            // load.
            Glide.with(context).asDrawable().apply(requestOptions).load(photoBean.getPath()).thumbnail(0.1f).into(photoView);
            StateHolder.state = 0;
            StateHolder.state = 0;
        }
    }

}
