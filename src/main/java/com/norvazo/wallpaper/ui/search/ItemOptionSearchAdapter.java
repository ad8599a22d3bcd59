/*
 * Lists option ids as rows and keeps one row marked as selected. Binding goes through
 * BaseViewHolder.setPosition, which the ViewHolder overrides to set the text, paint the row and
 * attach a click handler. The selected row gets pink with white text, and every other row gets
 * gray with dark text. A click stores the position, rebinds every row so the old highlight clears,
 * and then reports the id and position to the listener.
 */
package com.norvazo.wallpaper.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ui.base.BaseViewHolder;

import java.util.List;

public class ItemOptionSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    /**
     * Held as passed in; getItemCount and each bind read it directly, so its size must not change
     * without a notify.
     */
    private List<String> items;
    private OptionClickListener listener;
    /**
     * NO_POSITION means nothing is selected, so no row matches at the start.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface OptionClickListener {
        void onOptionSelected(String id, int position);
    }

    ItemOptionSearchAdapter(Context context, List<String> items, OptionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_option_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // All row setup happens in the ViewHolder's setPosition override; bind() is left empty.
        baseViewHolder.setPosition(position);
    }

    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_item_menu)
        TextView tvItemMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bind() {
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            tvItemMenu.setText(items.get(position));
            // NO_POSITION is -1 and never equals a bound position, so every row starts gray.
            if (selectedPosition == position) {
                tvItemMenu.setBackgroundResource(R.drawable.bg_border_pink);
                tvItemMenu.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tvItemMenu.setBackgroundResource(R.drawable.bg_border_gray);
                tvItemMenu.setTextColor(context.getResources().getColor(R.color.dark));
            }
            // The lambda keeps the position from this bind; any item click rebinds all rows, which
            // refreshes it.
            tvItemMenu.setOnClickListener(view -> onItemClick(position, view));
        }

        private void onItemClick(int position, View view) {
            selectedPosition = position;
            // A full rebind is used because both the old and the new selected row change colour.
            notifyDataSetChanged();
            // With no listener the highlight still moves. The listener receives the id string
            // itself, for example items.get(2) for the third row.
            if (listener != null) listener.onOptionSelected(items.get(position), position);
        }
    }
}
