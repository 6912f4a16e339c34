package xfkj.elvalia.utils.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.util.Base64;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import addfriend.ui.FriendListActivity;
import app.ble.manager.BluetoothSppManager;
import app.ble.manager.ProtocolPacker;
import standin.watch.StandInWatch;
import testsupport.AppTest;
import websocket.service.WebSocketService;
import xfkj.elvalia.db.DBHelper;
import xfkj.elvalia.model.sever.reponse.QueryDataReponse;

/** Voice chat with the watch over its SPP link (0x24), opened by the friend page. */
public class VoiceChatTest extends AppTest {

    private QueryDataReponse me;
    private final List<QueryDataReponse> friends = new ArrayList<>();
    private StandInWatch watch;
    private WebSocketService socket;
    private ActivityController<FriendListActivity> page;

    @Before
    public void friendsAndSocket() throws Exception {
        // statics outlive tests: the 5 s throttle of the friend-list sync holds an earlier test's stamp
        Field stamp = ChatHttpUtils.class.getDeclaredField("lastRequestTime");
        stamp.setAccessible(true);
        // Zero makes the next sync treat the last request as long past.
        stamp.setLong(null, 0);
        me = logIn("me@example.com");
        // A static, so hangUp resets it to null.
        WebSocketService.chatUrl = server.chatDesk().url();
        socket = Robolectric.buildService(WebSocketService.class).create().get();
        // binding creates the service, as the system would
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WebSocketService.class), socket.onBind(null));
    }

    @After
    public void hangUp() throws Exception {
        // page and watch stay null when a test never opens the link.
        if (page != null) {
            page.destroy();
        }
        if (watch != null) {
            watch.hangUpSpp();
        }
        // the helpers' own 10 s time-outs end a sync whose last ack the link took down with it
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Waits for the client to close, so no socket from this test stays open.
        socket.client.closeBlocking();
        WebSocketService.chatUrl = null;
    }

    private QueryDataReponse befriend(String email) throws Exception {
        QueryDataReponse friend = account(email);
        call(me, "friend/request", "{\"userId\":" + friend.getId() + "}");
        call(friend, "friend/agree", "{\"userId\":" + me.getId() + "}");
        // friends keeps creation order; tests index into it, so friends.get(10) is "f10".
        friends.add(friend);
        return friend;
    }

    /** The watch linked (it tells its classic address), then the friend page opens the SPP link. */
    private void openVoiceLink() throws Exception {
        watch = linkWatch();
        watch.listenSpp();
        page = Robolectric.buildActivity(FriendListActivity.class).setup();
        // Waits until the SPP link is up and the chat desk shows the user online.
        until(() -> BluetoothSppManager.getInstance().isConnected() && server.chatDesk().online(me.getId()));
    }

    /** The 0x24 frames the app wrote under {@code key} whose value starts with {@code first} (-1: any). */
    private List<byte[]> written(int key, int first) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] frame : watch.frames()) {
            // Byte 3 is the command and byte 5 the key; two length bytes follow, so byte 8 is the
            // first value byte.
            if (frame[3] == 0x24 && frame[5] == key && (first < 0 || frame[8] == first)) {
                list.add(frame);
            }
        }
        return list;
    }

    private static byte[] clip(int size) {
        byte[] amr = new byte[size];
        for (int i = 0; i < size; i++) {
            // A fixed pattern, i * 7 + 200 cut to 8 bits, so same-size clips match byte for byte.
            amr[i] = (byte) (i * 7 + 200);
        }
        return amr;
    }

    @Test
    public void linkUpSyncsOwnUserAndFriendsInPagesOfTenThenTheirCount() throws Exception {
        // Eleven friends, one more than a page of ten, force a second page.
        for (int i = 0; i < 11; i++) {
            befriend("f" + i + "@example.com");
        }
        openVoiceLink();
        until(() -> watch.listTotal() == 11);

        assertEquals("me", watch.owner().get(me.getId()));
        assertEquals(11, watch.contacts().size());
        assertEquals("f10", watch.contacts().get(friends.get(10).getId()));
        List<byte[]> pages = written(1, 0);
        assertEquals(2, pages.size());
        // Bytes 9 and 10 read 1, 10 on the first page and 2, 1 on the second, so 11 users split as
        // 10 + 1.
        assertArrayEquals(new byte[]{1, 10}, new byte[]{pages.get(0)[9], pages.get(0)[10]});
        assertArrayEquals(new byte[]{2, 1}, new byte[]{pages.get(1)[9], pages.get(1)[10]});
    }

    @Test
    public void aClipFromTheWatchIsTakenInPartsAckedAndSentToTheServer() throws Exception {
        QueryDataReponse bob = befriend("bob@example.com");
        openVoiceLink();
        byte[] amr = clip(250);

        watch.sendClip(bob.getId(), amr, 4);
        until(() -> server.chatDesk().messages().size() == 1);

        JsonObject sent = server.chatDesk().messages().get(0);
        assertEquals(me.getId().longValue(), sent.get("from").getAsLong());
        assertEquals(bob.getId().longValue(), sent.get("to").getAsLong());
        assertEquals(4, sent.get("duration").getAsInt());
        assertArrayEquals(amr, Base64.decode(sent.get("content").getAsString(), Base64.DEFAULT));
        // go-ahead (status 1, index 0), then each of the 3 parts acked with its index
        List<byte[]> replies = written(4, 4);
        assertEquals(4, replies.size());
        assertEquals(1, replies.get(0)[11]);
        assertEquals(3, replies.get(3)[10]);
        assertEquals(0, replies.get(3)[11]);
        // The clip is also stored locally under bob with its duration.
        assertEquals(4, DBHelper.queryVoiceChats(bob.getId()).get(0).getDuration());
    }

    @Test
    public void aClipPushedByTheServerIsKeptAndTheHistorySyncedToTheWatchThreeToAPacket() throws Exception {
        QueryDataReponse bob = befriend("bob@example.com");
        openVoiceLink();
        // Three sent records with durations 1, 2, 3 come before the push, so the history ends with
        // four.
        for (int i = 1; i <= 3; i++) {
            ChatModel sent = new ChatModel(me.getId(), bob.getId(), (byte) 0, (byte) 0, "sent" + i + ".amr");
            sent.setDuration((byte) i);
            DBHelper.saveVoiceChat(sent);
        }

        call(bob, "chat/send", "{\"content\":\"" + Base64.encodeToString(clip(40), Base64.NO_WRAP)
                + "\",\"to\":" + me.getId() + ",\"type\":0,\"duration\":4}");
        until(() -> watch.history().size() == 4);

        for (int i = 0; i < 4; i++) {
            // Expected row (i, i/3, i+1): the middle byte runs 0, 0, 0, 1 (three to a group), and
            // the last gives the durations 1, 2, 3 plus 4 from the push.
            assertArrayEquals(new byte[]{(byte) i, (byte) (i / 3), (byte) (i + 1)}, watch.history().get(i));
        }
        List<byte[]> packets = written(6, -1);
        assertEquals(3, packets.size());
        assertArrayEquals(new byte[]{2, 1}, new byte[]{packets.get(2)[8], packets.get(2)[9]});
        // Record 3 is the pushed clip; its file holds the Base64-decoded bytes.
        assertArrayEquals(clip(40), com.blankj.utilcode.util.FileIOUtils.readFile2BytesByStream(
                DBHelper.queryVoiceChats(bob.getId()).get(3).getPath()));
    }

    @Test
    public void aReceivedClipIsSentToTheWatchInPartsWhenItAsksToPlayIt() throws Exception {
        QueryDataReponse bob = befriend("bob@example.com");
        openVoiceLink();
        byte[] amr = clip(320);
        call(bob, "chat/send", "{\"content\":\"" + Base64.encodeToString(amr, Base64.NO_WRAP)
                + "\",\"to\":" + me.getId() + ",\"type\":0,\"duration\":2}");
        until(() -> watch.history().size() == 1);

        watch.askToPlay(bob.getId(), 0);
        until(() -> watch.clips().size() == 1);

        assertArrayEquals(amr, watch.clips().get(0));
        List<byte[]> parts = written(4, 2);
        assertEquals(3, parts.size());
        // The last part holds 8 header bytes, 7 value overhead bytes (the leading 2, a 2-byte
        // index and a 4-byte check code) and 20 data bytes, the remainder of 320.
        assertEquals(8 + 7 + 20, parts.get(2).length);
        // A single frame whose value starts with 3 follows the parts.
        assertEquals(1, written(4, 3).size());
    }

    @Test
    public void clipsAskedForDuringASendGoOutInTurnPastAMissingFileAndAStaleSend() throws Exception {
        QueryDataReponse bob = befriend("bob@example.com");
        openVoiceLink();
        // Sizes 40, 50 and 60 tell the stored clips apart.
        for (int size = 40; size <= 60; size += 10) {
            call(bob, "chat/send", "{\"content\":\"" + Base64.encodeToString(clip(size), Base64.NO_WRAP)
                    + "\",\"to\":" + me.getId() + ",\"type\":0,\"duration\":2}");
        }
        until(() -> DBHelper.queryVoiceChats(bob.getId()).size() == 3);
        List<ChatModel> chats = DBHelper.queryVoiceChats(bob.getId());
        byte[] last = FileIOUtils.readFile2BytesByStream(chats.get(2).getPath());
        for (ChatModel chat : chats) {
            ChatSyncHelper.getInstance().syncVoice(chat);
        }
        // The second file is deleted while queued; the watch gets two clips, the second equal to
        // the third record, so the missing file is skipped.
        assertTrue(new File(chats.get(1).getPath()).delete());
        until(() -> watch.clips().size() == 2);
        assertArrayEquals(last, watch.clips().get(1));

        // a send with no write for over 30 s gives way to the clip asked for next
        ChatSyncHelper.getInstance().syncVoice(chats.get(0));
        Field stamp = ChatSyncHelper.class.getDeclaredField("lastSendTime");
        stamp.setAccessible(true);
        // A stamp 1 ms after the epoch puts the last write far beyond 30 s, so the send of
        // chats.get(0) counts as stale.
        stamp.setLong(null, 1);
        ChatSyncHelper.getInstance().syncVoice(chats.get(2));
        until(() -> watch.clips().size() == 3);
        assertArrayEquals(last, watch.clips().get(2));
    }

    @Test
    public void listPagesAndPartCheckCodes() throws Exception {
        openVoiceLink();
        // with no friends the watch's list is cleared; exactly ten users fit one page
        until(() -> written(5, -1).size() == 1);
        List<WatchUser> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten users with ids 100–109 fill exactly one page.
            ten.add(new WatchUser(100 + i, "u" + i, (byte) 0));
        }
        SynUserListHelper.getInstance().syncUserList(ten);
        until(() -> watch.listTotal() == 10);
        assertEquals(1, written(1, 0).size());

        // a part carries its index, its data and the sum of its bytes
        byte[] part = ProtocolPacker.getVoiceChatData((short) 1, new byte[]{(byte) 0xFF, 2}, ChatHelper.calCheckCode(new byte[]{(byte) 0xFF, 2}));
        // Check code: 0xFF + 2 = 255 + 2 = 257 = 0x101, sent big-endian as 0, 0, 1, 1, so bytes
        // are summed unsigned; before it come the leading 2, index 1 as 0, 1, and the data.
        assertArrayEquals(new byte[]{2, 0, 1, (byte) 0xFF, 2, 0, 0, 1, 1}, java.util.Arrays.copyOfRange(part, 8, part.length));
    }
}
