package com.norvazo.wallpaper.ui.lifecycle;

import com.norvazo.wallpaper.ui.base.BaseView;

/**
 * View contract for views that receive lifecycle events.
 */
public interface LifecycleView extends BaseView {
}
