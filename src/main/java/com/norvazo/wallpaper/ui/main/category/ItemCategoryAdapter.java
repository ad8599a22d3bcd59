/*
 * Shows one row per category, each with a localized name and an icon chosen from the category's
 * name. Rows are filled in through the holder's setPosition, and taps on the icon go to an
 * OnCategoryClickListener along with the tapped category.
 */
package com.norvazo.wallpaper.ui.main.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;
import com.norvazo.wallpaper.utils.CategoryNameLocalizer;
import com.norvazo.wallpaper.utils.WallpaperStorage;

import java.util.List;

public class ItemCategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<Category> categories;
    private OnCategoryClickListener listener;

    ItemCategoryAdapter(Context context, List<Category> categories, OnCategoryClickListener listener) {
        this.context = context;
        // Kept by reference, so changes the caller makes to this list show up after it notifies
        // the adapter.
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All row content is filled in by the holder's setPosition override.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnCategoryClickListener {
        void onCategorySelected(Category category);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_category)
        AppCompatImageView ivCategory;
        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);
            final Category item = categories.get(pos);
            tvCategoryName.setText(CategoryNameLocalizer.getDisplayName(context, item.getName()));

            // The icon is looked up from the category name as well.
            WallpaperStorage.loadImage(context, CategoryNameLocalizer.getIconRes(item.getName()), 0, ivCategory);

            // Only the image is clickable; the listener is set on every bind so a recycled holder
            // reports the category it now shows.
            ivCategory.setOnClickListener((v) -> onItemClicked(item, v));
        }

        private void onItemClicked(Category item, View view) {
            // With no listener the tap is ignored.
            if (listener != null) {
                listener.onCategorySelected(item);
            }
        }

        @Override
        protected void bind() {

        }
    }
}
