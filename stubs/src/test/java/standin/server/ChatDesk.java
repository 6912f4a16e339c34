/*
 * Part of the stand-in for the app's server (see StandInServer): friends, friend requests and voice
 * messages, in memory, with the chat socket (Java-WebSocket's server) that pushes them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * GET /friend/list, /friend/requests; POST /friend/request, /friend/agree, /friend/reject,
 * /friend/delete (each {userId}) and /chat/send {content,to,type,duration}. The socket at
 * ws://127.0.0.1:port/websocket/{userId}/{token with '-' for ' '} gets the pushes
 * {"topic":..., "body":...}: addFriendRequest, addFriendAgree, delFriend, receiveMsg.
 */
public class ChatDesk {
    private final StandInServer server;
    private final Map<Long, Set<Long>> friends = new ConcurrentHashMap<>();
    /** Per user, per requester: the request {id,userId,nickname,status}. */
    private final Map<Long, Map<Long, JsonObject>> requests = new ConcurrentHashMap<>();
    private final Map<Long, WebSocket> sockets = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    /** Every voice message sent: {from, to, content, duration}. */
    private final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final WebSocketServer socketServer = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String[] parts = handshake.getResourceDescriptor().split("/");
            String token = parts.length < 4 ? "" : parts[3].replaceFirst("-", " ");
            Long user = server.sessionUser(token);
            if (user == null || !parts[2].equals(String.valueOf(user))) {
                conn.close(1008, "not logged in");
                return;
            }
            conn.setAttachment(user);
            sockets.put(user, conn);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            Object user = conn.getAttachment();
            if (user != null) {
                sockets.remove(user, conn);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    };

    ChatDesk(StandInServer server) {
        this.server = server;
        socketServer.setReuseAddr(true);
        server.route("/friend/list", "GET", call -> friendList(call.userId()));
        server.route("/friend/requests", "GET", call ->
                new ArrayList<>(requests.getOrDefault(call.userId(), new ConcurrentHashMap<>()).values()));
        server.route("/friend/request", "POST", this::request);
        server.route("/friend/agree", "POST", call -> answer(call, 1));
        server.route("/friend/reject", "POST", call -> answer(call, 2));
        server.route("/friend/delete", "POST", this::delete);
        server.route("/chat/send", "POST", this::send);
    }

    void start() {
        socketServer.start();
        try {
            started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void stop() {
        try {
            socketServer.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The socket address as WebSocketService.chatUrl takes it (%1$s user id, %2$s token). */
    public String url() {
        return "ws://127.0.0.1:" + socketServer.getPort() + "/websocket/%1$s/%2$s";
    }

    /** Whether the user has the socket open. */
    public boolean online(long userId) {
        return sockets.containsKey(userId);
    }

    public List<JsonObject> messages() {
        return new ArrayList<>(messages);
    }

    public boolean areFriends(long a, long b) {
        return friends.getOrDefault(a, ConcurrentHashMap.newKeySet()).contains(b);
    }

    private JsonArray friendList(long user) {
        JsonArray list = new JsonArray();
        for (long friend : friends.getOrDefault(user, ConcurrentHashMap.newKeySet())) {
            JsonObject item = new JsonObject();
            item.addProperty("friendUserId", friend);
            item.addProperty("friendNickname", server.nickname(friend));
            list.add(item);
        }
        return list;
    }

    private synchronized Object request(StandInServer.Call call) throws IOException {
        long me = call.userId();
        long target = call.field("userId").getAsLong();
        if (server.nickname(target) == null) {
            throw new StandInServer.ApiError(404, "No such user");
        }
        if (target == me) {
            throw new StandInServer.ApiError(400, "Cannot add yourself");
        }
        if (areFriends(me, target)) {
            throw new StandInServer.ApiError(409, "Already friends");
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", ids.incrementAndGet());
        request.addProperty("userId", me);
        request.addProperty("nickname", server.nickname(me));
        request.addProperty("status", 0);
        requests.computeIfAbsent(target, u -> new ConcurrentHashMap<>()).put(me, request);
        push(target, "addFriendRequest", user(me));
        return null;
    }

    private synchronized Object answer(StandInServer.Call call, int status) throws IOException {
        long me = call.userId();
        long from = call.field("userId").getAsLong();
        JsonObject request = requests.getOrDefault(me, new ConcurrentHashMap<>()).get(from);
        if (request == null || request.get("status").getAsInt() != 0) {
            throw new StandInServer.ApiError(404, "No open request from this user");
        }
        request.addProperty("status", status);
        if (status == 1) {
            friends.computeIfAbsent(me, u -> ConcurrentHashMap.newKeySet()).add(from);
            friends.computeIfAbsent(from, u -> ConcurrentHashMap.newKeySet()).add(me);
            push(from, "addFriendAgree", user(me));
            return request;
        }
        return null;
    }

    private synchronized Object delete(StandInServer.Call call) throws IOException {
        long me = call.userId();
        long other = call.field("userId").getAsLong();
        if (!areFriends(me, other)) {
            throw new StandInServer.ApiError(404, "Not friends");
        }
        friends.get(me).remove(other);
        friends.get(other).remove(me);
        push(other, "delFriend", new JsonPrimitive(me));
        return null;
    }

    private Object send(StandInServer.Call call) throws IOException {
        long me = call.userId();
        long to = call.field("to").getAsLong();
        if (!areFriends(me, to)) {
            throw new StandInServer.ApiError(403, "Not friends");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("from", me);
        msg.add("content", call.field("content"));
        msg.add("duration", call.field("duration"));
        push(to, "receiveMsg", msg);
        msg.addProperty("to", to);
        messages.add(msg);
        return null;
    }

    private JsonObject user(long id) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("nickname", server.nickname(id));
        return user;
    }

    private void push(long userId, String topic, com.google.gson.JsonElement body) {
        WebSocket socket = sockets.get(userId);
        if (socket != null && socket.isOpen()) {
            JsonObject frame = new JsonObject();
            frame.addProperty("topic", topic);
            frame.add("body", body);
            socket.send(frame.toString());
        }
    }
}
