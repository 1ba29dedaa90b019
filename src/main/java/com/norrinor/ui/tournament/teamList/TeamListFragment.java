/*
 * Shows a tournament's teams as swipeable tabs, one page per group, with an optional advert box
 * above them. The title, tournament and group arguments are injected into the annotated fields.
 * onCreate caches the host activity, setupViews builds the component that createPresenter later
 * uses, and onViewCreated wires up the tabs, the pager and the advert. The advert is requested
 * through the presenter once and then kept in a field, so later view rebuilds reuse it.
 */
package com.norrinor.ui.tournament.teamList;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.mauedsport.R;
import com.norrinor.network.resultModels.AdvKeyPath;
import com.google.android.material.tabs.TabLayout;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.List;

@FragmentWithArgs
public class TeamListFragment extends BaseMvpFragment<TeamListView, TeamListPresenter> implements TeamListView {
    @Arg String title;
    @Arg String tournamentName;
    @Arg int tournamentId;
    @Arg(bundler = ParcelerArgsBundler.class) List<Integer> groupIds;
    @Arg(bundler = ParcelerArgsBundler.class) List<String>  groupTitles;

    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.advBox) LinearLayout advBox;
    @BindView(R.id.viewpager) ViewPager viewPager;

    @BindColor(R.color.gray_400) int normalColor;
    @BindColor(R.color.apptheme) int selectedColor;

    private TeamListComponent component;
    private FragmentActivity activity;
    private AdvKeyPath.Adv advert;

    /**
     * Does nothing when the activity disables adverts. Otherwise it requests an advert through the
     * presenter on first use, or reattaches the cached advert to the new advBox when the view is
     * rebuilt.
     */
    private void loadAdvert() {
        if (activity.getAdvEnable()) {
            if (advert == null) {
                presenter.loadAdvert();
            } else {
                advert.showIn(this, advBox);
            }
        }
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle(title);

        tabLayout.setTabTextColors(normalColor, selectedColor);
        // Keeps up to four pages on each side of the current one alive, so swiping between nearby
        // groups does not recreate their page fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new TeamListPagerAdapter(getChildFragmentManager(), groupIds, groupTitles, tournamentId, tournamentName));
        tabLayout.setupWithViewPager(viewPager);
        // Clears the listeners left by setupWithViewPager and then adds one
        // TabLayoutOnPageChangeListener, so a single listener keeps the tab indicator in step with
        // swipes.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
        // A lone group needs no tabs: with one group id the strip is GONE, with three it is
        // VISIBLE, and an empty list also hides it.
        tabLayout.setVisibility(groupIds.size() <= 1 ? View.GONE : View.VISIBLE);
        loadAdvert();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_round;
    }

    @Override protected void setupViews() {
        // The application is cast to NorrinorApp; any other Application class fails here with
        // ClassCastException.
        component = DaggerTeamListComponent.builder().setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override public TeamListPresenter createPresenter() {
        // Relies on setupViews having already assigned component; otherwise this dereferences
        // null.
        return component.createPresenter();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here because onViewCreated, loadAdvert and onDestroyView all use the activity,
        // and onCreate runs before the view exists.
        activity = (FragmentActivity) getActivity();
    }

    @Override public void showAdvert(final AdvKeyPath.Adv adv) {
        // Stored so that a later loadAdvert reuses this advert without a new request; the
        // placement ids from string resources are set before showIn displays it.
        this.advert = adv;
        adv.setPlacementId(getString(R.string.banner_fb_listteam), getString(R.string.banner_am_listteam));
        advert.showIn(this, advBox);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        activity.unregisterListeners();
    }
}
