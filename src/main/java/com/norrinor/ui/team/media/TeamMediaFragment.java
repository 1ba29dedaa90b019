/*
 * Shows a team's media as a paged, endlessly scrolling list and opens a tapped item as a video.
 * setupViews builds the component, the presenter comes from it, and each loadData asks for the
 * page held in the page field. The presenter answers through setData for the first page and
 * appendItems for later ones, or through the empty and error views. Because the instance is
 * retained, mediaList and page outlive the view, and onViewCreated rebuilds the adapter over that
 * same list.
 */
package com.norrinor.ui.team.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norrinor.activity.VideoPlayerActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.Media;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@FragmentWithArgs
public class TeamMediaFragment extends BaseLceViewStateFragment<RecyclerView, List<Media>, TeamMediaView, TeamMediaPresenter> implements TeamMediaView, FlexibleAdapter.EndlessScrollListener, FlexibleAdapter.OnItemClickListener {

    private TeamMediaComponent component;
    private FlexibleAdapter<Media> adapter;
    /**
     * The adapter is built on this list and getData hands it back; later pages are appended to it.
     */
    private List<Media> mediaList = new ArrayList<>();
    /**
     * Zero-based page to ask for next. onLoadMore raises it before loading, and appendItems lowers
     * it again when a page comes back empty.
     */
    private int page = 0;
    /**
     * Optional and left at 0 when not passed; the presenter treats 0 as a plain team rather than a
     * tournament team.
     */
    @Arg(required = false) int tournamentId;
    @Arg int teamId;
    @Arg(required = false) boolean teamIsPlayer;

    @BindView(R.id.contentView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @BindView(R.id.placeholderBox) RelativeLayout placeholderLayout;
    @BindView(R.id.placeholderImage) ImageView placeholderImage;
    @BindView(R.id.placeholderTitle) TextView placeholderTtile;
    @BindView(R.id.placeholderDesc) TextView placeholderDesc;

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public LceViewState<List<Media>, TeamMediaView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lce;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // createPresenter reads this component, so a presenter can only be made after this has
        // run.
        this.component = DaggerTeamMediaComponent.builder().setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    private void setupRecyclerView() {
        adapter = new FlexibleAdapter<>(mediaList);

        // m is the item the adapter shows as the loading row while the next page is fetched.
        Media m = new Media();
        adapter.setEndlessScrollListener(this, m)
                .setEndlessScrollThreshold(1)
                .addListener(this)
                .setAnimationOnForwardScrolling(true);

        m.setUrl("");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override public TeamMediaPresenter createPresenter() {
        return component.createPresenter();
    }

    @Override
    public List<Media> getData() {
        return mediaList;
    }

    @Override
    public void appendItems(List<Media> list) {
        // An empty later page undoes the page++ from onLoadMore, so the next scroll asks for the
        // same page again. With page at 2 and no items, page drops to 1 and the next load requests
        // 2.
        if (list.isEmpty()) {
            page--;
        } else {
            mediaList.addAll(list);
        }

        // Called in both cases so the adapter ends the pending load-more and drops its loading
        // row.
        adapter.onLoadMoreComplete(list);
    }

    @Override
    public void showEmptyState() {
        placeholderLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(2131230932)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(placeholderImage);

        placeholderDesc.setText(getString(R.string.empty_state_media));
    }

    @Override
    public void hideEmptyState() {
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override public void loadData(boolean pullToRefresh) {
        // pullToRefresh is not passed on; the request uses the current page field, which is 0 on a
        // fresh instance.
        presenter.loadMedia(tournamentId, teamId, page, teamIsPlayer);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);


        // Keeps this instance, with its page and list, across configuration changes, so only the
        // views are rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView.setBackgroundResource(R.color.gray_50);
        setupRecyclerView();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // Pull-to-refresh is switched off while the spinner shows, so a swipe cannot start a
        // second load.
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore(int lastPosition, int currentPage) {
        page++;
        loadData(false);
    }

    @Override
    public void noMoreLoad(int newItemsSize) {

    }

    @Override
    public boolean onItemClick(View view, int position) {
        // The item's type decides how it opens. VIDEO hands the URL to any app that handles a view
        // intent, and MP4 starts VideoPlayerActivity with the URL under "video_url". Other types
        // do nothing, but the tap is still reported as handled.
        String url = adapter.getItem(position).getUrl();

        switch (adapter.getItem(position).getType()) {
            case VIDEO:
                 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                 startActivity(i);
                break;

            case MP4:
                Intent i2 = new Intent(getContext(), VideoPlayerActivity.class);
                i2.putExtra("video_url", url);
                getContext().startActivity(i2);

                break;
        }
        return true;
    }

    @Override
    public void setData(List<Media> data) {
        refreshLayout.setEnabled(false);
        // Replaces all adapter content with the first page, with the change animated; mediaList
        // itself is not touched here.
        adapter.updateDataSet(data, true);
    }
}
