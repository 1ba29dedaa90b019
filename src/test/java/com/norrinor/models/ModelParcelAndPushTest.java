/*
 * Two model checks that need an Android runtime. The first parses a gallery from snake_case JSON
 * with Gson, replaces its photo list with two references to one photo, and wraps the gallery with
 * Parceler. It writes the wrapper to a Parcel, rewinds it, and reads it back through the wrapper
 * class's CREATOR, looked up by reflection. It then checks that the fields survive and that the
 * shared photo comes back as a single object. The second builds a Notification from a push data
 * map against the application's resources.
 */
package com.norrinor.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norrinor.core.models.Gallery;
import com.norrinor.core.models.Photo;
import com.norrinor.network.resultModels.notification.Notification;
import com.norrinor.network.resultModels.notification.Notification.Companion.Action;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The Parceler wrappers the screens hand models through, and the push data a notification is built from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelParcelAndPushTest {

    @Test
    public void gallerySurvivesAParcelWithItsReactionAndSharedPhotos() {
        // The naming policy lets snake_case JSON keys fill camelCase fields.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Gallery g = gson.fromJson("{\"id\":7,\"title\":\"Final\",\"photos\":[{\"id\":3,\"thumb\":\"t\",\"full\":\"f\"}],"
                + "\"reaction\":{\"selected\":\"like\",\"summary\":{\"like\":2}}}", Gallery.class);
        Photo p = g.getPhotos().get(0);
        // The same Photo instance appears twice, so the assertSame below checks that Parceler
        // restores one shared object rather than two copies.
        g.setPhotos(Arrays.asList(p, p));

        Parcel parcel = Parcel.obtain();
        Parcels.wrap(g).writeToParcel(parcel, 0);
        // The parcel is rewound to 0 so that createFromParcel reads from the start; otherwise it
        // would read from the end of what was written.
        parcel.setDataPosition(0);
        // Parcels.wrap returns a generated wrapper class, and its CREATOR is fetched reflectively
        // through invokeCreator.
        Parcelable read = (Parcelable) invokeCreator(Parcels.wrap(g).getClass(), parcel);
        Gallery back = Parcels.unwrap(read);

        assertEquals("Final", back.getTitle());
        assertEquals(2, back.getPhotos().size());
        assertEquals("f", back.getPhotos().get(0).getFullUrl());
        assertSame(back.getPhotos().get(0), back.getPhotos().get(1));
        assertEquals("like", back.getReaction().getSelected());
        // The summary map holds boxed values, so the expected count is boxed too for
        // assertEquals(Object, Object).
        assertEquals(Integer.valueOf(2), back.getReaction().getSummary().get("like"));
    }

    @Test
    public void pushTitleComesFromItsTranslationKey() {
        Map<String, String> data = new HashMap<>();
        data.put("push_id", "5");
        // The assertions below expect action id 4 to give Action.MATCH.
        data.put("action_id", "4");
        data.put("entity_id", "9");
        // The title is looked up through its translation key, and "season" is expected to resolve
        // to the app string "Season".
        data.put("title_trad_key", "season");
        // A body key with no matching string resource is expected to give an empty body, not an
        // exception.
        data.put("body_trad_key", "no_such_string");
        Notification n = Notification.Companion.fromPushData(data, RuntimeEnvironment.getApplication());

        assertEquals(Action.MATCH, n.getAction());
        assertEquals("Season", n.getTitle());
        assertEquals("", n.getBody());
    }

    /**
     * Reads the public static CREATOR field of the wrapper class; reflection errors become an
     * AssertionError, so the calling tests need no throws clause.
     */
    private static Object invokeCreator(Class<?> wrapper, Parcel parcel) {
        try {
            return ((Parcelable.Creator<?>) wrapper.getField("CREATOR").get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
