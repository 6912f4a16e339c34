/*
 * Covers the friend screens, using accounts created at the test server: the friend list and its
 * request badge, deleting a friend, adding by id, and agreeing to or rejecting requests. Server
 * state is set up through call as the other accounts, and the screens are built with Robolectric.
 * Checks wait with until because the lists fill from asynchronous HTTP replies. Results are
 * confirmed both on screen and at the server, through the chat desk's friendship view and the
 * friend/list or friend/requests calls.
 */
package addfriend.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import q.rorbin.badgeview.QBadgeView;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.api.HttpHelper;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;

public class FriendsTest extends AppTest {

    private void request(QueryDataReponse from, long to) throws IOException {
        // Sends a friend request from the given account to the user with id to, the same way that
        // account's app would.
        call(from, "friend/request", "{\"userId\":" + to + "}");
    }

    private static String text(RecyclerView list, int row, int id) {
        // Measuring and laying out in a 1000 by 2000 area makes the RecyclerView create child
        // views, which it does not do before layout, so getChildAt(row) works for rows inside that
        // area.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void friendListShowsFriendsAndOpenRequestsAndOpensTheOtherScreens() throws Exception {
        QueryDataReponse me = logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        QueryDataReponse ann = account("ann@example.com");
        request(bob, me.getId());
        call(me, "friend/agree", "{\"userId\":" + bob.getId() + "}");
        request(ann, me.getId());

        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylist);
        // bob is an agreed friend and ann only asked, so the list shows one row while the stored
        // request records number two.
        until(() -> list.getAdapter().getItemCount() == 1 && DBHelper.getAddUserResponse().size() == 2);
        assertEquals("bob", text(list, 0, R.id.tv_nickname));
        // The badge counts only the open request, ann's, so it reads 1.
        until(() -> "1".equals(findBadge(activity).getText().toString()));

        activity.findViewById(R.id.img_btn_right).performClick();
        // Each tap is checked against the next started intent, so the two asserts must stay in
        // this order.
        assertEquals(AddFriendActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_right).performClick();
        assertEquals(SystemMessageActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private static QBadgeView findBadge(FriendListActivity activity) {
        // The badge is found without an id, as a QBadgeView among the children of the right-hand
        // icon's parent; the search fails the test if there is none.
        android.view.ViewGroup bar = (android.view.ViewGroup) activity.findViewById(R.id.img_right).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof QBadgeView) {
                return (QBadgeView) bar.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }

    @Test
    public void deletingAFriendChangesBothLists() throws Exception {
        QueryDataReponse me = logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        request(bob, me.getId());
        call(me, "friend/agree", "{\"userId\":" + bob.getId() + "}");

        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylist);
        until(() -> list.getAdapter().getItemCount() == 1);
        // Layout is needed again here so that row 0 has a view to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Deleting from the row removes the friendship at the server for both sides: the desk no
        // longer links them, and bob's own friend list comes back empty.
        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        until(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(server.chatDesk().areFriends(bob.getId(), me.getId()));
        assertEquals("[]", JsonParser.parseString(call(bob, "friend/list", null)).getAsJsonObject().get("data").toString());
    }

    private void addById(AddFriendActivity activity, String id) {
        // Opens the id dialog, types the id and confirms; the dialog is the latest one Robolectric
        // recorded.
        activity.findViewById(R.id.tv_input_friend_id_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userid)).setText(id);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addFriendByIdSendsTheRequestButNotForOwnOrBadIds() throws Exception {
        QueryDataReponse me = logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        ActivityController<AddFriendActivity> controller = Robolectric.buildActivity(AddFriendActivity.class).setup();
        AddFriendActivity activity = controller.get();

        addById(activity, String.valueOf(me.getId()));
        // Your own id is caught on the device with a toast.
        assertEquals(activity.getString(R.string.not_add_self_friend), toast());
        addById(activity, "12ab");
        // The toast for 12ab carries the NumberFormatException text from parsing the id.
        assertTrue(toast().contains("NumberFormatException"));

        addById(activity, String.valueOf(bob.getId()));
        // A valid id sends the request and sets result code 890 on the screen; bob's pending
        // requests then list me.
        until(() -> org.robolectric.Shadows.shadowOf(activity).getResultCode() == 890);
        JsonArray requests = JsonParser.parseString(call(bob, "friend/requests", null))
                .getAsJsonObject().getAsJsonArray("data");
        assertEquals(1, requests.size());
        assertEquals((long) me.getId(), requests.get(0).getAsJsonObject().get("userId").getAsLong());
    }

    @Test
    public void requestsAreAgreedOrRejectedAndTheServerIsTold() throws Exception {
        QueryDataReponse me = logIn("me@example.com");
        QueryDataReponse bob = account("bob@example.com");
        QueryDataReponse ann = account("ann@example.com");
        request(bob, me.getId());
        request(ann, me.getId());
        // Fetches the requests into the database, so the screen built next has two undone rows.
        HttpHelper.getInstance().queryAddUserList();
        until(() -> DBHelper.getAddUserResponseOfUnDo().size() == 2);

        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recylist);
        // Row 0 is ann, who asked last, so the newest request is listed first.
        assertEquals(activity.getString(R.string.add_user_list_label, "ann"), text(list, 0, R.id.tv_add_friend_tips));
        // Both clicks go out before waiting. The rows keep their places and show their new labels
        // once no request is undone.
        list.getChildAt(0).findViewById(R.id.btn_reject).performClick();
        list.getChildAt(1).findViewById(R.id.btn_agree).performClick();
        until(() -> DBHelper.getAddUserResponseOfUnDo().isEmpty());
        assertEquals(activity.getString(R.string.already_reject), text(list, 0, R.id.tv_label));
        assertEquals(activity.getString(R.string.already_agree2), text(list, 1, R.id.tv_label));
        // Only the agreed request makes a friendship at the server.
        assertTrue(server.chatDesk().areFriends(bob.getId(), me.getId()));
        assertFalse(server.chatDesk().areFriends(ann.getId(), me.getId()));
    }
}
