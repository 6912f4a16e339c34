/*
 * Stand-in for Google's sign-in screen (Play services), which cannot run on this machine: it
 * answers a sign-in request with the account it is given, as the screen's result would.
 */
package standin.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

public final class GoogleSignInStandIn {

    private GoogleSignInStandIn() {
    }

    /** The result data of a sign-in request (an intent of GoogleSignInClient) for the account. */
    public static Intent answer(Intent request, String id, String displayName, String email) {
        if (request == null || request.getComponent() == null
                || !request.getComponent().getClassName().endsWith("SignInHubActivity")) {
            throw new IllegalArgumentException("not a Google sign-in request: " + request);
        }
        GoogleSignInAccount account = GoogleSignInAccount.zaa(id, null, email, displayName, null, null, null,
                Long.MAX_VALUE / 1000, id, Collections.<Scope>emptySet());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }
}
