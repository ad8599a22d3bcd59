/*
 * Shows a plain list of category names, localized for display, and passes a tap on a name to a
 * category-click listener. Each ViewHolder reads its category by position when bound and attaches
 * a click handler that captures that Category object.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.utils.CategoryNameLocalizer;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;
import com.norvazo.wallpaper.ui.main.category.ItemCategoryAdapter;

import java.util.List;

public class ItemSimpleCategoryAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private List<Category> categories;
    /**
     * May be null, and taps are then ignored.
     */
    private ItemCategoryAdapter.OnCategoryClickListener listener;
    /**
     * The category list is held by reference. Later changes to it show only after a notify call on
     * this adapter.
     */
    ItemSimpleCategoryAdapter(Context context, List<Category> categories, ItemCategoryAdapter.OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_category_name)
        TextView tvCategoryName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bind() {

        }

        @Override
        public void setPosition(int pos) {
            super.setPosition(pos);

            Category category = categories.get(pos);

            // Only the displayed text goes through CategoryNameLocalizer. The Category handed to
            // the listener keeps its stored name.
            tvCategoryName.setText(CategoryNameLocalizer.localize(context, category.getName()));

            // The handler captures the Category, not the position, so the listener receives the
            // object bound at that time.
            tvCategoryName.setOnClickListener(v -> onCategoryClick(category, v));
        }

        /**
         * Receives the Category captured at bind time and passes it on unchanged.
         */
        private void onCategoryClick(Category category, View v) {
            if (listener != null) {
                listener.onCategorySelected(category);
            }
        }
    }
}
