package com.huawei.abilitygallery.ui;

import static com.huawei.abilitygallery.ui.MainScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import ability.resource.StringResources;
import ability.resource.ViewIds;

import app.account.signin.SilentSignInCallbackFailureListener;
import app.account.signin.SilentSignInFailureListener;
import app.cloud.callback.ResultCallback;
import app.common.data.FaTableHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.abilitygallery.DrainingTestRunner;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

/**
 * The user center as the main screen's avatar opens it: its header collapses into the toolbar with the
 * avatar and the name; signed out, the messages entry asks for the sign-in, a cancelled sign-in leaves
 * the page signed out; the sign-in result shows the account, and the entry then opens the messages; the
 * sign-in that the feedback entry asks for is kept too, and the entry then opens the feedback.
 */
@RunWith(DrainingTestRunner.class)
public class UserCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<UserCenterActivity> page;

    @After
    public void closePage() throws ReflectiveOperationException {
        if (page != null) {
            page.pause().stop().destroy();
        }
        // the sign-in stand-in keeps the account signed in last for the whole run: the next test starts signed out
        Field signedIn = AccountAuthManager.class.getDeclaredField("signedIn");
        signedIn.setAccessible(true);
        signedIn.set(null, null);
    }

    @Test
    public void signInShowsTheAccountAndOpensTheMessages() throws Exception {
        page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        UserCenterActivity activity = page.get();
        TextView name = activity.findViewById(ViewIds.account_nickname);
        assertEquals(app.getString(StringResources.login_account), name.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.hints_text).getVisibility());
        // the messages were never opened: their entry shows the badge
        assertNotNull(activity.findViewById(ViewIds.service_message_bubble).getBackground());
        // the avatar sits below the "Me" title, not over it
        waitFor(() -> activity.findViewById(ViewIds.display_picture).getHeight() > 0);
        assertTrue(activity.findViewById(ViewIds.title_text).getBottom()
                <= activity.findViewById(ViewIds.display_picture).getTop());
        // scrolled up, the header collapses: the shrunk avatar sits in the toolbar's band, the name after it
        page.windowFocusChanged(true);
        ((AppBarLayout) activity.findViewById(ViewIds.app_bar)).setExpanded(false, false);
        waitFor(() -> false, 300L);
        Rect picture = onScreen(activity.findViewById(ViewIds.display_picture));
        assertTrue(picture.toString(), onScreen(activity.findViewById(ViewIds.toolbar)).contains(picture));
        assertTrue(picture.right <= onScreen(name).left);

        ShadowActivity.IntentForResult signIn = tapForSignIn(activity);
        assertEquals("com.huawei.hms.account.signIn", signIn.intent.getAction());
        // the user backs out of the sign-in screen
        answer(signIn, Activity.RESULT_CANCELED, new Intent());
        assertEquals(app.getString(StringResources.login_account), name.getText().toString());

        answer(tapForSignIn(activity), Activity.RESULT_OK, new Intent()
                .putExtra("uid", "1090")
                .putExtra("displayName", "Alex Moreau")
                .putExtra("avatarUri", "https://localhost/avatars/1090.png"));
        waitFor(() -> "Alex Moreau".equals(name.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(ViewIds.hints_text).getVisibility());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // the sign-in screens asked for before
        }
        tap(activity, ViewIds.my_service_message);
        Intent messages = shadowOf(app).getNextStartedActivity();
        assertNotNull(messages);
        assertEquals(MessageListActivity.class.getName(), messages.getComponent().getClassName());
    }

    @Test
    public void signInAskedByTheFeedbackEntryIsKept() {
        page = Robolectric.buildActivity(UserCenterActivity.class,
                new Intent(app, UserCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
        UserCenterActivity activity = page.get();
        tap(activity, ViewIds.my_questions_suggestions);
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals("com.huawei.hms.account.signIn", signIn.intent.getAction());
        answer(signIn, Activity.RESULT_OK, new Intent().putExtra("uid", "1090").putExtra("displayName", "Alex Moreau"));
        TextView name = activity.findViewById(ViewIds.account_nickname);
        waitFor(() -> "Alex Moreau".equals(name.getText().toString()));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the sign-in screen
        }

        // signed in now, the entry opens the feedback
        tap(activity, ViewIds.my_questions_suggestions);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(ProblemAndSuggestionActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("1090", feedback.getStringExtra("hw_user_account_key"));
    }

    @Test
    public void silentSignInFailingWithoutAStatusCodeReleasesTheWaiter() {
        // a network error, not an ApiException: the waiter goes on, signed out, and the callback hears null
        FaTableHelper.mAccount = new AuthAccount("1090", "Alex Moreau", null, null, null);
        CountDownLatch latch = new CountDownLatch(1);
        new SilentSignInFailureListener(latch).onFailure(new IOException("network unreachable"));
        assertEquals(0, latch.getCount());
        assertNull(FaTableHelper.mAccount);

        CountDownLatch uidLatch = new CountDownLatch(1);
        AuthAccount[] heard = {new AuthAccount("1090", "Alex Moreau", null, null, null)};
        ResultCallback<AuthAccount> callback = account -> heard[0] = account;
        new SilentSignInCallbackFailureListener(uidLatch, callback).onFailure(new IllegalStateException("service died"));
        assertEquals(0, uidLatch.getCount());
        assertNull(heard[0]);
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private ShadowActivity.IntentForResult tapForSignIn(Activity activity) {
        tap(activity, ViewIds.my_service_message);
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        return shadow.getNextStartedActivityForResult();
    }

    /** As on a device: the page is stopped under the sign-in screen, gets its answer and comes back. */
    private void answer(ShadowActivity.IntentForResult asked, int code, Intent data) {
        page.pause().stop();
        shadowOf(page.get()).receiveResult(asked.intent, code, data);
        page.restart().resume();
        waitFor(() -> false, 300L);
    }

    private static void tap(Activity activity, int id) {
        // the fast-click guard reads the wall clock: a tap well after the previous one
        waitFor(() -> false, 600L);
        activity.findViewById(id).performClick();
    }
}
