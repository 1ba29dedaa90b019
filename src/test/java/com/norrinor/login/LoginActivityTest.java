/*
 * Tests LoginActivity's email login, registration, terms sheet and password recovery, along with
 * AuthValidator's error lists. launch opens the screen from the login deep link, type fills a
 * field, error reads a TextInputLayout's error, and settle advances the main looper past the
 * form's delayed steps. Successful sign-ins are confirmed by a current user in the app state, a
 * token in Hawk that maps to a stored user, and a RESULT_OK finish. launch is package-visible so
 * FacebookLoginTest can reuse it.
 */
package com.norrinor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norrinor.mauedsport.R;
import com.norrinor.testutil.AppTestBase;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Email login, registration, the terms sheet and password recovery on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    /**
     * Builds and fully sets up the activity from the login deep link and returns the live
     * instance.
     */
    static LoginActivity launch() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.norrinor.mauedsport://login"));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id does not belong to an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the layout shows no error, so callers can compare directly with a string
     * or null.
     */
    static String error(Activity a, int layoutId) {
        CharSequence e = ((TextInputLayout) a.findViewById(layoutId)).getError();
        return e == null ? null : e.toString();
    }

    /** Runs the delayed steps of the form (the morph, the finish after 800 ms, the alert after 1100 ms). */
    static void settle() {
        // 1500 ms covers the longest delay, the alert at 1100 ms, in one advance of the looper
        // clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void emailLoginChecksTheFormThenStoresTheTokenAndFinishesOk() {
        LoginActivity a = launch();
        // The value has no valid email form and the five-character password is too short, so one
        // click must set both field errors and store no token.
        type(a, R.id.edtEmail, "not-an-email");
        type(a, R.id.edtPassword, "short");
        a.findViewById(R.id.btnLoginSignUp).performClick();
        assertEquals(a.getString(R.string.error_invalid_email), error(a, R.id.edtEmailLayout));
        assertEquals(a.getString(R.string.error_password_length), error(a, R.id.edtPasswordLayout));
        assertFalse(Hawk.contains("token"));

        type(a, R.id.edtEmail, "demo@example.com");
        type(a, R.id.edtPassword, "password1");
        a.findViewById(R.id.btnLoginSignUp).performClick();
        // The current user in the app state is set once the login has succeeded. settle then runs
        // the delayed finish.
        waitFor(() -> com.norrinor.core.di.CommonInjector.getCommonComponent().getAppState().getCurrentUser() != null);
        settle();
        // The stored token must belong to user 1, the account this email and password sign in.
        assertEquals(1, server().store.userForToken(Hawk.get("token")).get("id").getAsInt());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity a = launch();
        type(a, R.id.edtEmail, "demo@example.com");
        type(a, R.id.edtPassword, "password2");
        a.findViewById(R.id.btnLoginSignUp).performClick();
        // settle runs inside each poll so that the alert, posted 1100 ms after the failed
        // response, gets a chance to show.
        waitFor(() -> {
            settle();
            return ShadowDialog.getLatestDialog() != null;
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Wrong email or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(Hawk.contains("token"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void validatorReportsEachFieldOnce() {
        // The lists are compared in order, so the validator must report errors in this order, with
        // one entry per field.
        AuthValidator.Companion v = AuthValidator.Companion;
        assertEquals(List.of(AuthValidator.ValidationErrors.EMAIL_EMPTY, AuthValidator.ValidationErrors.PASSWORD_EMPTY),
                v.validateEmailAndPassword("", ""));
        assertEquals(List.of(AuthValidator.ValidationErrors.INVALID_EMAIL, AuthValidator.ValidationErrors.PASSWORD_LENGTH),
                v.validateEmailAndPassword("not-an-email", "abc"));
        // The arguments are email, password, confirmation, name, surname, terms and privacy. With
        // only a valid email, every other field fails in the listed order.
        assertEquals(List.of(AuthValidator.ValidationErrors.PASSWORD_LENGTH, AuthValidator.ValidationErrors.NAME_EMPTY,
                        AuthValidator.ValidationErrors.SURNAME_EMPTY, AuthValidator.ValidationErrors.TERMS_NOT_CHECKED,
                        AuthValidator.ValidationErrors.PRIVACY_NOT_CHECKED, AuthValidator.ValidationErrors.EMAIL_CONFIRM_EMPTY),
                v.validateRegistration("new@example.com", "abc", "", "", "", false, false));
        assertEquals(List.of(AuthValidator.ValidationErrors.NOT_MATCHING_EMAIL),
                v.validateRegistration("new@example.com", "password1", "old@example.com", "N", "S", true, true));
        // The confirmation differs from the email only in case and yields no error, so the
        // comparison ignores case.
        assertTrue(v.validateRegistration("new@example.com", "password1", "NEW@example.com", "N", "S", true, true).isEmpty());
    }

    @Test
    public void registrationFormCreatesTheUser() {
        LoginActivity a = launch();
        a.findViewById(R.id.btnGoRegistration).performClick();
        // Idling lets the switch to the registration form finish, which shows the name field and
        // hides the recover button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edtNameLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnRecoverPassword).getVisibility());
        type(a, R.id.edtEmail, "new@example.com");
        type(a, R.id.edtEmailcheck, "new@example.com");
        type(a, R.id.edtPassword, "password9");
        type(a, R.id.edtName, "Nina");
        type(a, R.id.edtLastName, "Rossi");
        // performClick toggles each checkbox from unchecked to checked.
        a.findViewById(R.id.checkBoxTerms).performClick();
        a.findViewById(R.id.checkBoxPrivacy).performClick();
        a.findViewById(R.id.btnLoginSignUp).performClick();
        waitFor(() -> com.norrinor.core.di.CommonInjector.getCommonComponent().getAppState().getCurrentUser() != null);
        settle();
        JsonObject user = server().store.userForToken(Hawk.get("token"));
        assertEquals("new@example.com", user.get("email").getAsString());
        assertEquals("Nina", user.get("name").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void termsSheetShowsTheTermsAndRecoverOpensTheSitePage() {
        LoginActivity a = launch();
        View sheet = a.findViewById(R.id.termsSheet);
        BottomSheetBehavior<View> behaviour = BottomSheetBehavior.from(sheet);
        // The click is repeated inside the poll because one click may land before the sheet is
        // ready to expand.
        waitFor(() -> {
            a.findViewById(R.id.linkTerms).performClick();
            return behaviour.getState() == BottomSheetBehavior.STATE_EXPANDED;
        });
        WebView web = sheet.findViewById(R.id.sheetWebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Terms and conditions"));

        Intent[] opened = new Intent[1];
        // The recover button is pressed again on each poll until the started intent carries a URI.
        waitFor(() -> {
            a.findViewById(R.id.btnRecoverPassword).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            opened[0] = shadowOf(a).getNextStartedActivity();
            return opened[0] != null && opened[0].getData() != null;
        });
        // The expected address is the recovery page on the local test host.
        assertEquals("http://localhost:8765/recover.php", opened[0].getData().toString());
    }
}
