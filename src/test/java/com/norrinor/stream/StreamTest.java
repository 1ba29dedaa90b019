/*
 * Exercises the home stream and the news screen against the in-process server. signIn fills the
 * shared AppState with a token, a user allowed to react, and organization 1 selected. showStream
 * hosts a StreamFragment in a plain AppCompatActivity. page picks one of its child page fragments
 * by the STREAM_TYPE argument, and adapter reads that page's FlexibleAdapter. The news tests open
 * NewsActivity through a VIEW intent on a deep link, then check the screen and the reaction rows
 * in the server's store.
 */
package com.norrinor.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norrinor.core.di.CommonInjector;
import com.norrinor.core.utils.AppState;
import com.norrinor.core.utils.ReactionsHelper;
import com.norrinor.news.NewsActivity;
import com.norrinor.news.NewsViewModel;
import com.norrinor.reactions.Reaction;
import com.norrinor.reactions.ReactionSelector;
import com.norrinor.stream.items.AdvPostItem;
import com.norrinor.stream.items.AlbumPostItem;
import com.norrinor.stream.items.MatchPostItem;
import com.norrinor.stream.items.SuggestionPostItem;
import com.norrinor.stream.items.VideoPostItem;
import com.norrinor.stream.network.StreamType;
import com.norrinor.stream.page.StreamPageFragment;
import com.norrinor.testutil.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/** Stream feed (tabs, post types, paging), news and static pages against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StreamTest extends AppTestBase {
    /**
     * Set in signIn and read by every test through the same injector.
     */
    private AppState appState;

    @Before
    public void signIn() {
        // The AppState comes from CommonInjector, which AppTestBase resets after each test, so
        // each test fills it again.
        appState = CommonInjector.getCommonComponent().getAppState();
        appState.setToken("seed-token-1");
        // what the splash loads: the user with the permission to react, and the user's organizations
        com.norrinor.core.models.User user = new com.norrinor.core.models.User();
        // REACTIONS is the only permission the user gets; the news test expects the reaction frame
        // to be shown with it.
        user.setPermissions(java.util.List.of(com.norrinor.core.models.User.UserPermissions.REACTIONS));
        appState.setCurrentUser(user);
        appState.setOrganizations(new java.util.ArrayList<>(java.util.List.of(
                new com.norrinor.core.models.Organization(1, "Org 1", "", "", "", "", "", true))));
        // The selected id matches the single organization in the list.
        appState.setSelectedOrgId(1);
    }

    /** The stream as Home shows it: a host that is no MaterialActivity, tabs NEWS, MATCH, MEDIA. */
    private StreamFragment showStream() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StreamFragment stream = new StreamFragment();
        // commitNow adds the fragment synchronously, so its view and child pages exist as soon as
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stream).commitNow();
        return stream;
    }

    private static StreamPageFragment page(StreamFragment stream, StreamType type) {
        for (Fragment f : stream.getChildFragmentManager().getFragments()) {
            // Comparing with == works because a deserialized enum resolves to the same constant.
            if (f.requireArguments().getSerializable("STREAM_TYPE") == type) return (StreamPageFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

    private static FlexibleAdapter<?> adapter(StreamPageFragment page) {
        // The page's RecyclerView holds a FlexibleAdapter, whose main item count leaves out
        // non-main rows.
        return (FlexibleAdapter<?>) ((RecyclerView) page.requireView().findViewById(R.id.streamRecyclerview)).getAdapter();
    }

    @Test
    public void feedShowsEachTabWithThePostClassOfItsType() {
        StreamFragment stream = showStream();
        ViewPager pager = stream.requireView().findViewById(R.id.view_pager);
        // The pager has exactly three tabs: NEWS, MATCH and MEDIA.
        assertEquals(3, pager.getAdapter().getCount());
        FlexibleAdapter<?> news = adapter(page(stream, StreamType.NEWS));
        FlexibleAdapter<?> match = adapter(page(stream, StreamType.MATCH));
        FlexibleAdapter<?> media = adapter(page(stream, StreamType.MEDIA));
        // The seeded store gives 5, 4 and 3 posts to the three tabs.
        waitFor(() -> news.getMainItemCount() == 5 && match.getMainItemCount() == 4 && media.getMainItemCount() == 3);

        // Each tab is expected to hold the post classes of its type: a suggestion then a match
        // post, and an album, a video and an ad post.
        assertTrue(match.getItem(0) instanceof SuggestionPostItem);
        assertTrue(match.getItem(1) instanceof MatchPostItem);
        assertTrue(media.getItem(0) instanceof AlbumPostItem);
        assertTrue(media.getItem(1) instanceof VideoPostItem);
        assertTrue(media.getItem(2) instanceof AdvPostItem);
    }

    @Test
    public void loadMoreEndsAtAnEmptyPageAndAFailedPageIsAskedAgain() {
        StreamFragment stream = showStream();
        StreamPageFragment news = page(stream, StreamType.NEWS);
        FlexibleAdapter<?> adapter = adapter(news);
        waitFor(() -> adapter.getMainItemCount() == 5);

        // page 1 fails (a post names a news item that is gone): the page counter goes back
        server().store.remove("news", n -> n.get("id").getAsInt() == 106);
        // FlexibleAdapter's onLoadMore takes the last position and the current page, so this asks
        // for page 1 after the 5 items already shown.
        news.onLoadMore(5, 1);
        // After a failed load, the view model's page counter drops back to 0, so the same page is
        // requested again next time.
        waitFor(() -> news.getViewmodel().getPage() == 0);
        // The total count, which includes any non-main rows, stays at 5, so the failure leaves no
        // extra row behind.
        assertEquals(5, adapter.getItemCount());

        // Reseeding the store brings news 106 back, so page 1 now loads.
        server().store.reset();
        news.onLoadMore(5, 1);
        // Page 1 adds two posts, taking the list from 5 to 7.
        waitFor(() -> adapter.getMainItemCount() == 7);
        // page 2 is empty: the list stays as it is
        Object last = news.getViewmodel().getResourceLiveData().getValue();
        news.onLoadMore(7, 2);
        waitFor(() -> news.getViewmodel().getResourceLiveData().getValue() != last);
        assertEquals(7, adapter.getItemCount());
        // An empty page keeps the counter at 2, unlike the failed page, which rolled it back.
        assertEquals(2, news.getViewmodel().getPage());
    }

    private static ActivityController<NewsActivity> openNews(String link) {
        // The class is set explicitly, so the intent needs no resolving while keeping its
        // deep-link data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), NewsActivity.class);
        return Robolectric.buildActivity(NewsActivity.class, intent).setup();
    }

    @Test
    public void newsShowsItsContentAndAReactionIsStored() {
        NewsActivity activity = openNews("com.norrinor.mauedsport://news?id=101").get();
        TextView title = activity.findViewById(com.norrinor.news.R.id.txtTitle);
        waitFor(() -> "League news 1".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(com.norrinor.news.R.id.reactionFrame).getVisibility());

        // a long press opens the selector board; the finger slides onto the third reaction and lifts
        View button = activity.findViewById(com.norrinor.news.R.id.reaction_button);
        // All events share the down time t; the press starts at 0,0 on the button.
        long t = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Moving the looper clock on by a second passes the long-press timeout, so the selector
        // appears.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ReactionSelector selector = button.getRootView().findViewWithTag("REACTION_SELECTOR");
        Reaction third = selector.getReactions().get(2);
        // One pixel inside the third reaction's left edge and the board's top edge puts the finger
        // over that reaction.
        float x = third.getX() + 1, y = selector.getBoard().getY() + 1;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        // Exactly one stored reaction must match post 101, user 1 and the id of the reaction
        // chosen by the gesture.
        waitFor(() -> server().store.rows("post_reactions", r -> r.get("post_id").getAsInt() == 101
                && r.get("user_id").getAsInt() == 1 && r.get("reaction").getAsString().equals(third.getId())).size() == 1);
    }

    @Test
    public void aStaticPageReactsUnderItsOwnIdAndNoIdFinishes() {
        NewsActivity page = openNews("com.norrinor.mauedsport://page?id=1").get();
        TextView title = page.findViewById(com.norrinor.news.R.id.txtTitle);
        waitFor(() -> "About the league".contentEquals(title.getText()));
        // ViewModelProviders.of(page) returns the view model the activity uses, so setting a
        // reaction here acts like a pick on the screen.
        ViewModelProviders.of(page).get(NewsViewModel.class).setReaction(new ReactionsHelper().getDefaultReaction());
        // The reaction is stored under post id 1, the static page's own id.
        waitFor(() -> server().store.rows("post_reactions", r -> r.get("post_id").getAsInt() == 1).size() == 1);

        // A link with no id is expected to show a toast and finish the new activity, while the
        // earlier page stays open.
        NewsActivity none = openNews("com.norrinor.mauedsport://news").get();
        assertEquals("Content not found", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aNewsThatFailsToLoadDoesNotCrashTheApp() throws InterruptedException {
        // an error no subscriber handles reaches the main thread's uncaught-exception handler,
        // which on a device ends the app
        java.util.List<Throwable> uncaught = new java.util.ArrayList<>();
        // Robolectric runs the main looper on the test thread, so this handler catches what would
        // reach the main thread's handler on a device.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            openNews("com.norrinor.mauedsport://news?id=999");
            // 25 rounds of idling plus 40 ms of sleep give about one second for the error reply to
            // arrive and be handled.
            for (int i = 0; i < 25; i++) { // the stand-in's 404 arrives meanwhile
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(40);
            }
        } finally {
            // Clearing the handler keeps it from affecting later tests.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // Any uncaught error would appear in this list, so it must be empty.
        assertEquals(java.util.List.of(), uncaught);
    }
}
