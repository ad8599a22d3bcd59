/*
 * RecyclerView holder that stores its position and rebinds itself each time setPosition is called.
 */
package com.norvazo.wallpaper.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    private int position;
    protected abstract void bind();

    public void setPosition(int position) {
        this.position = position;
        bind();
    }
}
