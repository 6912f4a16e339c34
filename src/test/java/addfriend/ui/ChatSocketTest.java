/*
 * Checks the app's chat socket against the server's chat desk: connecting as the logged-in user,
 * being refused under another user's id, and reacting to pushes. Each test points the static
 * WebSocketService.chatUrl at the desk before creating the service whose client connects to it.
 * The After method resets that URL so no later test inherits the address. Pushes are triggered by
 * HTTP calls made as another account, and each test waits until the app has stored or shown the
 * result.
 */
package addfriend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import testsupport.AppTest;
import websocket.service.WebSocketService;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;

public class ChatSocketTest extends AppTest {

    @After
    public void forgetChatUrl() {
        WebSocketService.chatUrl = null;
    }

    /** The app's chat socket, connected as the user and seen online by the chat desk. */
    private WebSocketService connectedSocket(QueryDataReponse me) throws Exception {
        WebSocketService.chatUrl = server.chatDesk().url();
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().get();
        // connectBlocking waits up to five seconds and returns false if the socket did not open,
        // failing the test early.
        assertTrue(service.client.connectBlocking(5, TimeUnit.SECONDS));
        // Opening is not enough: the desk must also list this user as online before a push can
        // reach them.
        until(() -> server.chatDesk().online(me.getId()));
        return service;
    }

    @Test
    public void socketConnectsAsTheUserAndAPushedRequestIsStored() throws Exception {
        QueryDataReponse me = logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        WebSocketService service = connectedSocket(me);

        // bob asks, as his app would: the push makes this app fetch and keep the request
        call(bob, "friend/request", "{\"userId\":" + me.getId() + "}");
        until(() -> DBHelper.getAddUserResponseOfUnDo().size() == 1);
        assertEquals("bob", DBHelper.getAddUserResponseOfUnDo().get(0).getNickname());
        service.client.closeBlocking();
    }

    @Test
    public void socketOfAnotherUsersTokenIsRefused() throws Exception {
        logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        // The desk URL carries a %1$s slot. Filling it with bob's id beforehand makes the socket
        // claim bob while the stored user is me, and the test passes only once the connection is
        // closed.
        WebSocketService.chatUrl = server.chatDesk().url().replace("%1$s", String.valueOf(bob.getId()));
        WebSocketService service = Robolectric.buildService(WebSocketService.class).create().get();

        service.client.connectBlocking(5, TimeUnit.SECONDS);
        until(() -> service.client.isClosed());
    }

    @Test
    public void anAgreementPushedOverTheSocketRefreshesTheFriendList() throws Exception {
        QueryDataReponse me = logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        WebSocketService service = connectedSocket(me);
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(xfkj.elvalia.R.id.recylist);

        call(me, "friend/request", "{\"userId\":" + bob.getId() + "}");
        // me requests and bob agrees by HTTP. The agreement reaches this app over the socket,
        // which makes the friend list reload to one row.
        call(bob, "friend/agree", "{\"userId\":" + me.getId() + "}");
        until(() -> list.getAdapter().getItemCount() == 1);
        service.client.closeBlocking();
    }
}
