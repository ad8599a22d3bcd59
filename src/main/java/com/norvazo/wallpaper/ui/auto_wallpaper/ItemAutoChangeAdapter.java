/*
 * RecyclerView adapter that shows auto-change entries as thumbnails, each with a remove icon that
 * is visible only in edit mode. Binding goes through the holder's setPosition, which picks the
 * thumbnail URL, else the local path, loads it, and forwards remove clicks with the bound position
 * to the listener. The list is held by reference, so the caller's changes show after a notify
 * call.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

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
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;

import java.util.List;

public class ItemAutoChangeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<WallpaperAutoChange> items;
    /**
     * Changing this alone redraws nothing; setInEditMode follows it with notifyDataSetChanged so
     * every visible row updates its remove icon.
     */
    private volatile boolean inEditMode = false;
    private OnRemoveClickListener removeListener;

    public interface OnRemoveClickListener {
        void onRemoveClick(int position);
    }

    ItemAutoChangeAdapter(Context context, List<WallpaperAutoChange> items, OnRemoveClickListener listener) {
        this.context = context;
        this.items = items;
        this.removeListener = listener;
    }

    boolean isInEditMode() {
        return inEditMode;
    }

    void setInEditMode(boolean value) {
        this.inEditMode = value;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_auto_change, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All binding is delegated to the holder's setPosition.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_wallpaper)
        ImageView ivWallpaper;
        @BindView(R.id.iv_remove)
        AppCompatImageView ivRemove;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            WallpaperAutoChange item = items.get(position);
            // src stays null when both the thumbnail URL and the local path are empty, and it is
            // passed to loadImage as is.
            String src = null;
            if (!TextUtils.isEmpty(item.getUrl_thumb())) {
                src = item.getUrl_thumb();
            } else if (!TextUtils.isEmpty(item.getLocal_path())) {
                src = item.getLocal_path();
            }
            WallpaperStorage.loadImage(context, src, 0, ivWallpaper);
            if (inEditMode) {
                ivRemove.setVisibility(View.VISIBLE);
            } else {
                ivRemove.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, replacing the one from the holder's previous
            // row, so a recycled holder reports the position it is bound to now.
            ivRemove.setOnClickListener(view -> onRemoveClicked(position, view));
        }

        private void onRemoveClicked(int position, View view) {
            // Without a listener, the click is ignored.
            if (removeListener != null) {
                removeListener.onRemoveClick(position);
            }
        }

        @Override
        protected void bind() {

        }
    }
}
