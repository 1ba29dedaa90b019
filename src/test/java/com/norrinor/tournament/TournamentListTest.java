/*
 * Checks the tournament list screen and its paging data source against the in-process server's
 * store. Each test signs in through LegacyScreens, and followTournament2 inserts a follow row so
 * that the followed tab lists tournament 2. The first test drives the activity's tabs, pager pages
 * and row click. The second builds a TournamentsDataSource directly over an API whose OkHttp
 * interceptor fails while a flag is set. It then steps through loadInitial, retry and loadAfter
 * while recording every NetworkState the source emits.
 */
package com.norrinor.tournament;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.paging.PageKeyedDataSource;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.models.Tournament;
import com.norrinor.core.network.NetworkState;
import com.norrinor.core.network.Status;
import com.norrinor.mauedsport.R;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.testutil.AppTestBase;
import com.norrinor.testutil.LegacyScreens;
import com.norrinor.ui.tournament.list.TournamentListActivity;
import com.norrinor.ui.tournament.list.TournamentListType;
import com.norrinor.ui.tournament.list.TournamentsDataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's tournament list (Paging 2 over getTournamentList) and its network states. */
@RunWith(RobolectricTestRunner.class)
public class TournamentListTest extends AppTestBase {
    @Before
    public void signIn() {
        LegacyScreens.signIn();
    }

    /** The seed user follows tournament 2, as a tap on its follow button does. */
    private static void followTournament2() {
        // The row uses the follow fields the server reads: the user, an entity type of
        // "tournament", and the entity id.
        com.google.gson.JsonObject follow = new com.google.gson.JsonObject();
        follow.addProperty("user_id", 1);
        follow.addProperty("type", "tournament");
        follow.addProperty("entity_id", 2);
        server().store.insert("follows", follow);
    }

    @Test
    public void theFollowedAndSuggestedTabsListTheirTournamentsAndARowOpensTheTournamentHome() {
        followTournament2();
        TournamentListActivity activity = Robolectric.buildActivity(TournamentListActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        ViewPager pager = activity.findViewById(R.id.pager);
        // There are two tabs, followed first and suggested second.
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.tn_followed), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.tn_suggest), tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // Selecting the second tab must also move the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        List<RecyclerView> pages = new ArrayList<>();
        // requireView throws unless a page's view already exists, so both pages must have been
        // built by the time they are collected.
        for (int i = 0; i < 2; i++) pages.add(((Fragment) pager.getAdapter().instantiateItem(pager, i)).requireView().findViewById(R.id.rw_rw));
        // one tournament each, and no network state's row after a success
        waitFor(() -> pages.get(0).getAdapter().getItemCount() == 1 && pages.get(1).getAdapter().getItemCount() == 1);
        // Measuring and laying out the list attaches its child views; without this, getChildAt(0)
        // would return null.
        pages.get(0).measure(0, 0);
        pages.get(0).layout(0, 0, 1080, 1920);
        View followed = pages.get(0).getChildAt(0);
        assertEquals("Lakeside Winter League", ((TextView) followed.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Lakeside", ((TextView) followed.findViewById(R.id.txt_info)).getText().toString()); // its locality
        // The follow button inside a row is hidden; following happens through the row's own
        // button.
        assertEquals(View.GONE, followed.findViewById(R.id.item_follow_btn).getVisibility()); // only the row's own follow button
        RecyclerView rows = pages.get(1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // A view holder exists for position 0 only after the layout above.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The click starts FragmentActivity with target -11400 and the suggested tournament's id,
        // 1, as TOURNAMENT_ID.
        assertEquals(-11400L, started.getLongExtra(FragmentActivity.Companion.getFragmentTargetKey(), 0));
        assertEquals(1, started.getIntExtra("TOURNAMENT_ID", 0));
    }

    /** The app's API, its calls failing while {@code down} is set (the network gone). */
    private static ProManagerAPI api(AtomicBoolean down) {
        // Starting from the app's Retrofit keeps its base URL and converters, so only the client
        // changes.
        Retrofit app = CommonInjector.getCommonComponent().getRetrofit();
        // The interceptor throws IOException while the flag is set, which OkHttp reports as a
        // failed call, as it would with no network.
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder().addInterceptor(chain -> {
            if (down.get()) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build();
        return app.newBuilder().client(client).build().create(ProManagerAPI.class);
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndRetryLoadsItThenLaterPagesKeepTheType() {
        followTournament2();
        AtomicBoolean down = new AtomicBoolean(true);
        TournamentsDataSource source = new TournamentsDataSource(api(down), 1, TournamentListType.FOLLOWED);
        List<NetworkState> states = new ArrayList<>();
        // observeForever records every state without a lifecycle owner.
        source.getInitialState().observeForever(states::add);
        List<Integer> loaded = new ArrayList<>();
        // The parameters ask for 20 items with placeholders off.
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(20, false),
                new PageKeyedDataSource.LoadInitialCallback<Integer, Tournament>() {
                    @Override public void onResult(@NonNull List<Tournament> data, int position, int totalCount, Integer previousPageKey, Integer nextPageKey) {
                        // The form that takes a position forwards to the shorter one, so results
                        // are recorded whichever form the source calls.
                        onResult(data, previousPageKey, nextPageKey);
                    }
                    @Override public void onResult(@NonNull List<Tournament> data, Integer previousPageKey, Integer nextPageKey) {
                        for (Tournament t : data) loaded.add(t.getTournamentId());
                    }
                });
        // The last recorded state must be ERROR once the failing first call has returned.
        waitFor(() -> !states.isEmpty() && states.get(states.size() - 1).getStatus() == Status.ERROR);
        assertEquals(R.string.network_error_occurred, states.get(states.size() - 1).getMsgResId());

        down.set(false);
        // retry runs the failed initial load again, now that the interceptor lets calls through.
        source.retry();
        // This is an identity check against the shared SUCCESS instance.
        waitFor(() -> states.get(states.size() - 1) == NetworkState.Companion.getSUCCESS());
        // Only tournament 2, the followed one, is loaded.
        assertEquals(List.of(2), loaded);

        // a later page keeps the FOLLOWED type: without it tournament 1 would come too
        List<Integer> after = new ArrayList<>();
        // The parameters give a page key of 0 and a load size of 20.
        source.loadAfter(new PageKeyedDataSource.LoadParams<>(0, 20), new PageKeyedDataSource.LoadCallback<Integer, Tournament>() {
            @Override public void onResult(@NonNull List<Tournament> data, Integer adjacentPageKey) {
                for (Tournament t : data) after.add(t.getTournamentId());
            }
        });
        // No waitFor comes before this check, so it holds only if loadAfter delivers its result
        // before it returns.
        assertEquals(List.of(2), after);
    }
}
