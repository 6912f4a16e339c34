/*
 * Stand-in for Facebook's log-in (the Facebook app or web page behind the SDK's FacebookActivity),
 * which cannot run on this machine: it answers the log-in activity started for a result with the
 * result the SDK reads, an access token for the user id with the permissions asked for, and
 * Graph's /me answer (id, name) for that token; without a user it cancels.
 */
package standin.signin;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.ProfileInformationCache;
import com.facebook.login.LoginClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Collections;
import java.util.UUID;

public final class FacebookStandIn {

    /** The user the next log-ins are for; none cancels them. */
    private volatile String userId;
    private volatile String name;

    private FacebookStandIn() {
    }

    /** Answers the app's Facebook log-ins; they are cancelled until {@link #logInAs} names a user. */
    public static FacebookStandIn install() {
        FacebookStandIn facebook = new FacebookStandIn();
        ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent request) {
                if (request.getComponent() == null
                        || !FacebookActivity.class.getName().equals(request.getComponent().getClassName())) {
                    return null;
                }
                return facebook.userId == null ? new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null)
                        : new Instrumentation.ActivityResult(Activity.RESULT_OK, facebook.answer(request));
            }
        });
        return facebook;
    }

    /** Logs the following requests in as the user. */
    public void logInAs(String userId, String name) {
        this.name = name;
        this.userId = userId;
    }

    private Intent answer(Intent request) {
        Bundle asked = request.getBundleExtra("com.facebook.LoginFragment:Request");
        asked.setClassLoader(LoginClient.Request.class.getClassLoader());
        LoginClient.Request login = asked.getParcelable("request");
        AccessToken token = new AccessToken(UUID.randomUUID().toString(), FacebookSdk.getApplicationId(), userId,
                login.getPermissions(), Collections.emptySet(), Collections.emptySet(),
                AccessTokenSource.WEB_VIEW, null, null, null);
        try {
            ProfileInformationCache.putProfileInformation(token.getToken(),
                    new JSONObject().put("id", userId).put("name", name));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Intent().putExtra("com.facebook.LoginFragment:Result",
                LoginClient.Result.createTokenResult(login, token));
    }
}
