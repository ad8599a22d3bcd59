/*
 * Shows the wallpaper categories as a scrolling list, with pull-to-refresh, a loading indicator,
 * an error panel with a reload action and a floating search button. On view creation it shows the
 * indicator and asks the presenter to load; the presenter answers through showCategories or
 * showError, which switch between list, indicator and error panel. Both refresh paths check the
 * network first and stop with a message when none is available. Selecting a category or pressing
 * search adds a new fragment into the main activity container.
 */
package com.norvazo.wallpaper.ui.main.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.categories.Category;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.category.details.CategoryDetailFragment;
import com.norvazo.wallpaper.ui.search.SearchFragment;
import com.common.CollectionUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment<CategoryPresenter>
        implements CategoryView {


    // --------------- Butterknife  ---------------
    @BindView(R.id.rv_categories)
    RecyclerView rvCategories;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.indicator_loading)
    AVLoadingIndicatorView indicatorLoading;
    @BindView(R.id.floating_search)
    FloatingActionButton floatingSearch;
    private Unbinder unbinder;
    private ItemCategoryAdapter adapter;
    /**
     * The adapter reads this same list instance, so showCategories updates it in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<Category> categories = new ArrayList<>();

    public static CategoryFragment newInstance() {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CategoryPresenterImpl<>(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        // Keeps the unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        swipeRefreshLayout.setOnRefreshListener(this);
        indicatorLoading.show();
        llError.setVisibility(View.GONE);
        // Loading starts only after the recycler view and refresh listener are set up, because a
        // cached result reaches showCategories during this call and uses both.
        presenter.loadCategories();

    }

    private void initRecyclerView() {
        adapter = new ItemCategoryAdapter(context, categories, this);
        rvCategories.setLayoutManager(new LinearLayoutManager(context));
        rvCategories.setAdapter(adapter);

        // Toggle the search button depending on the scroll direction
        rvCategories.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list scrolled toward later items, so the button hides; a
                // zero or negative scroll shows it again.
                if (dy > 0) {
                    floatingSearch.hide();
                } else {
                    floatingSearch.show();
                }
            }
        });
    }

    @OnClick(R.id.floating_search)
    public void onSearch() {
        FragmentUtils.add(getActivity().getSupportFragmentManager(), SearchFragment.newInstance(),
                R.id.fr_fragment_container_main, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showCategories(List<Category> list) {
        indicatorLoading.hide();
        rvCategories.setVisibility(View.VISIBLE);
        // Clearing first makes each call replace the list; for example a cached list shown at
        // start is swapped for the network result rather than appended to.
        categories.clear();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null list leaves the screen showing an empty list.
        if (list != null) {
            categories.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The list is hidden even if it already holds cached items, leaving only the error panel.
        rvCategories.setVisibility(View.GONE);
        indicatorLoading.hide();
        llError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCategorySelected(Category category) {
        FragmentUtils.add(getActivity().getSupportFragmentManager(), CategoryDetailFragment.newInstance(category),
                R.id.fr_fragment_container_main, true, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onRefresh() {
        // Without a network the swipe spinner is stopped here, because no load result will arrive
        // to stop it in showCategories or showError.
        if (!CollectionUtils.isNetworkAvailable(context)) {
            CollectionUtils.showMessage(context, R.string.msg_error_network_not_found);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        presenter.loadCategories();
        llError.setVisibility(View.GONE);
        // The swipe spinner already marks progress during a pull, so the central indicator stays
        // hidden.
        indicatorLoading.hide();
    }

    @OnClick(R.id.tv_reload)
    public void onViewClicked() {
        // No swipe spinner runs on this path, so a missing network only shows the message and
        // leaves the error panel in place.
        if (!CollectionUtils.isNetworkAvailable(context)) {
            CollectionUtils.showMessage(context, R.string.msg_error_network_not_found);
            return;
        }
        llError.setVisibility(View.GONE);
        indicatorLoading.show();
        presenter.loadCategories();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; they are null after this point.
        unbinder.unbind();
    }
}
