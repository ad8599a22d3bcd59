/*
 * Callbacks a PreviewWindow fires on press, drag movement, release and value commit.
 */
package com.norvazo.wallpaper.ui.custom.preview;

public interface PreviewWindowListener {

    void onValueCommit();

    void onDragMove(float delta);

    void onTouchDown();

    void onTouchUp();
}
