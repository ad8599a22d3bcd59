/*
 * A RecyclerView adapter for folder rows. Each row shows the folder name, its wallpaper count in
 * parentheses, and its first wallpaper as a cover, and reports taps to the listener. It reads the
 * list passed to its constructor by reference, so its owner changes that list and calls
 * notifyDataSetChanged. Binding goes from onBindViewHolder to bindViewHolder to
 * ViewHolder.setPosition, which fills in the views.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.GalleryFolder;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.util.List;

public class ItemGalleryFolder extends RecyclerView.Adapter {

    private Context context;
    private List<GalleryFolder> folders;
    private OnFolderClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder creates every holder as this adapter's
        // ViewHolder.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public ItemGalleryFolder(Context context, List<GalleryFolder> folders, OnFolderClickListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_gallery_folder, parent, false);
        return new ViewHolder(inflate);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // The count is the current size of the shared list, so it changes when the owner refills
        // it.
        return folders.size();
    }

    public interface OnFolderClickListener {
        void onFolderClick(GalleryFolder folder);
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_folder_name)
        TextView tvFolderName;
        @BindView(R.id.tv_image_count)
        TextView tvImageCount;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final GalleryFolder folder = folders.get(position);
            this.tvFolderName.setText(folder.getFolderName());
            // A folder with 3 wallpapers shows "(3)".
            this.tvImageCount.setText(String.format("(%d)", folder.getWallpaperList().size()));
            // the first wallpaper of the folder serves as its cover
            WallpaperStorage.loadImage(context, folder.getWallpaperList().get(0).getPath_local_file(),
                    0, this.ivAvatar);
            // The listener is set again on each bind, so a recycled row reports the folder it
            // shows now.
            itemView.setOnClickListener(v -> onFolderClicked(folder, v));
        }

        @Override
        protected void bind() {

        }

        private void onFolderClicked(GalleryFolder folder, View view) {
            // With no listener, taps are ignored.
            if (listener == null) return;
            listener.onFolderClick(folder);
        }
    }

}
