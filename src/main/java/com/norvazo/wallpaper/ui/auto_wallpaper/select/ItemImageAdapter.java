/*
 * Lets the user pick several wallpapers from a two-column grid of thumbnails. The adapter keeps
 * the wallpaper list it was given and a separate list of picked positions stored as strings. Each
 * ViewHolder loads its thumbnail, shows the check mark when its position is picked, and toggles
 * that pick on tap. getSelectedWallpapers turns the picked positions back into wallpapers and
 * empties the selection in the same call, so it both reads the picks and resets them.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.utils.WallpaperStorage;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ItemImageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Wallpaper> wallpapers;
    /**
     * Positions are stored as decimal strings, so contains and remove compare by value.
     * remove(String) removes the matching element, not the element at an index.
     */
    private List<String> selectedPositions = new ArrayList<>();
    /**
     * The list is held by reference with no copy, so the caller can change it and then notify this
     * adapter, as SelectImageFragment does.
     */
    ItemImageAdapter(Context context, List<Wallpaper> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    /**
     * Positions at or beyond the current list size are skipped, so picks made on a list that has
     * since shrunk are dropped. For example, picks "1" and "5" on a 3-item list yield only item 1.
     * The selection is cleared and every row redrawn before returning, so a second call returns an
     * empty list.
     */
    List<Wallpaper> getSelectedWallpapers() {
        List<Wallpaper> res = new ArrayList<>();
        for (String pos : selectedPositions) {
            int index = Integer.parseInt(pos);
            if (index < wallpapers.size()) {
                res.add(wallpapers.get(index));
            }
        }
        selectedPositions.clear();
        notifyDataSetChanged();
        return res;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_wallpaper)
        ImageView ivWallpaper;
        @BindView(R.id.iv_selected)
        AppCompatImageView ivSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);

            // The thumbnail URL wins and the local file path is the fallback. When both are empty,
            // null is passed to the image loader.
            Wallpaper wallpaper = wallpapers.get(pos);
            String url = null;
            if (!TextUtils.isEmpty(wallpaper.getUrl_thumb())) {
                url = wallpaper.getUrl_thumb();
            } else if (!TextUtils.isEmpty(wallpaper.getPath_local_file())) {
                url = wallpaper.getPath_local_file();
            }
            WallpaperStorage.loadImage(context, url, 0, ivWallpaper);

            if (selectedPositions.contains(String.valueOf(pos))) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }

            // The listener captures the position from this bind and is replaced on every bind, so
            // a recycled holder toggles its newest position.
            ivWallpaper.setOnClickListener(v -> toggleSelection(pos, v));
        }

        private void toggleSelection(int pos, View v) {
            if (selectedPositions.contains(String.valueOf(pos))) {
                selectedPositions.remove(String.valueOf(pos));
            } else {
                selectedPositions.add(String.valueOf(pos));
            }
            // Only this row is redrawn, and that rebind shows or hides its check mark.
            notifyItemChanged(pos);
        }

        @Override
        protected void bind() {

        }
    }
}
