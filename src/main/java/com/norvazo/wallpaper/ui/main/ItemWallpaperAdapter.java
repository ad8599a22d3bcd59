/*
 * Feeds a list of Wallpaper items into a RecyclerView of image cells and reports taps by position
 * to an OnItemClickListener. onBindViewHolder passes the position to the holder's setPosition.
 * setPosition reads the shared list, picks an image source and loads it through WallpaperStorage.
 * The adapter keeps the caller's list itself, so getItemCount reports the list's size at the
 * moment of each call.
 */
package com.norvazo.wallpaper.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.util.List;

public class ItemWallpaperAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final List<Wallpaper> wallpapers;
    private final OnItemClickListener clickListener;

    /**
     * Inner rather than static, so it reads the adapter's list, context and listener directly.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_wallpaper)
        AppCompatImageView ivWallpaper;

        ViewHolder(View itemView) {
            super(itemView);
            // Binds ivWallpaper, which setPosition needs before it can load anything.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind() {

            // This method is not used here.
        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);

            final Wallpaper wallpaper = wallpapers.get(position);
            String imagePath = null;

            // The thumbnail URL wins over the local path; with neither set, null is passed to
            // WallpaperStorage.
            if (!TextUtils.isEmpty(wallpaper.getUrl_thumb())) {
                imagePath = wallpaper.getUrl_thumb();
            } else if (!TextUtils.isEmpty(wallpaper.getPath_local_file())) {
                imagePath = wallpaper.getPath_local_file();
            }

            WallpaperStorage.loadImage(context, imagePath, 0, ivWallpaper);

            // A new listener on each bind captures the position bound this time, so a recycled
            // holder reports its current item.
            ivWallpaper.setOnClickListener(view -> onImageClick(position, view));
        }

        private void onImageClick(final int position, View view) {
            // Taps are dropped when no listener was given.
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }
    }

    public ItemWallpaperAdapter(Context context, List<Wallpaper> wallpapers, OnItemClickListener listener) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.clickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passes parent for layout params but does not attach the view; RecyclerView adds it
        // itself.
        final View view = layoutInflater.inflate(R.layout.item_wallpaper, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder baseViewHolder, final int position) {
        baseViewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
