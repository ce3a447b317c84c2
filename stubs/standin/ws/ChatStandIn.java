// Stand-in for the live-chat websocket server of the backend (/CorpChat/socketServer.do), which cannot be had.
// The app builds the socket URL from its REST base URL (same host and port), so this stand-in is the front of
// both: it listens on 127.0.0.1, hands websocket upgrades on /CorpChat/socketServer.do to its chat server
// (Java-WebSocket) and pipes every other connection unchanged to the REST stand-in. The chat server keeps one
// room per subjectId: on connect it sends the login status and the user's standing ("10"), answers history
// requests "21" with "23" (older than the given sequence, newest first), relays chat messages "20" to every
// client of the room as "22" and counts likes "30", telling the room "31". Rooms start from the "liveChat" key
// of stubs/standin/seed.json; sender names come from its "accounts".
package standin.ws;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ChatStandIn {

    public static final String SOCKET_PATH = "/CorpChat/socketServer.do";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** One chat room: its messages (oldest first, each with its sequence) and its likes. */
    private static final class Room {
        final List<JsonObject> messages = new ArrayList<JsonObject>();
        long likes;
    }

    /** What a connection said about itself in its query. */
    private static final class Client {
        String subjectId;
        String userId;
        String schoolId;
    }

    private final int requestedPort;
    private final int restPort;
    private final Map<String, Room> rooms = new HashMap<String, Room>();
    private final Map<String, String> names = new HashMap<String, String>();
    private final Map<String, String> photos = new HashMap<String, String>();
    private final Set<String> forbidden = new HashSet<String>();
    private final Set<String> blacklist = new HashSet<String>();
    private final Set<String> guests = new HashSet<String>();
    private long sequence;

    private ChatServer chat;
    private ServerSocket front;
    private volatile boolean running;

    /** A front on the given port (0 = any free port) for the REST stand-in on restPort, seeded from the classpath. */
    public ChatStandIn(int port, int restPort) {
        this(port, restPort, new InputStreamReader(ChatStandIn.class.getResourceAsStream("/standin/seed.json"), UTF8));
    }

    public ChatStandIn(int port, int restPort, Reader seedReader) {
        this.requestedPort = port;
        this.restPort = restPort;
        JsonObject seed = new JsonParser().parse(seedReader).getAsJsonObject();
        if (seed.has("accounts")) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject();
                names.put(a.get("profileId").getAsString(), a.get("name").getAsString());
            }
        }
        if (seed.has("liveChat")) {
            for (Map.Entry<String, JsonElement> room : seed.getAsJsonObject("liveChat").entrySet()) {
                JsonObject spec = room.getValue().getAsJsonObject();
                Room r = room(room.getKey());
                if (spec.has("likes")) {
                    r.likes = spec.get("likes").getAsLong();
                }
                if (spec.has("messages")) {
                    for (JsonElement m : spec.getAsJsonArray("messages")) {
                        JsonObject message = m.getAsJsonObject().deepCopy();
                        message.addProperty("sequence", String.valueOf(++sequence));
                        r.messages.add(message);
                    }
                }
                if (spec.has("forbidden")) {
                    for (JsonElement id : spec.getAsJsonArray("forbidden")) {
                        forbidden.add(id.getAsString());
                    }
                }
            }
        }
    }

    public synchronized void start() throws IOException {
        final CountDownLatch started = new CountDownLatch(1);
        chat = new ChatServer(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), started);
        chat.setReuseAddr(true);
        chat.start();
        try {
            if (!started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("chat server did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort));
        running = true;
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "chat-standin-front");
        accept.setDaemon(true);
        accept.start();
    }

    public synchronized void stop() {
        running = false;
        try {
            if (front != null) {
                front.close();
            }
            if (chat != null) {
                chat.stop(1000);
            }
        } catch (IOException | InterruptedException ignored) {
            // closing anyway
        }
    }

    public int getPort() {
        return front.getLocalPort();
    }

    /** The base URL the app is to use: REST calls and the chat socket both go through it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Runs the front: ChatStandIn [port [restPort]] (defaults 8090 and the REST stand-in's 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        int rest = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ChatStandIn standIn = new ChatStandIn(port, rest);
        standIn.start();
        System.out.println("chat stand-in on " + standIn.getBaseUrl() + " (REST behind it on port " + rest + ")");
    }

    // ------------------------------------------------------------------ back office

    /** Mutes (or unmutes) a user in every room: "10" says forbidden and chat messages are refused. */
    public synchronized void setForbidden(String userId, boolean muted) {
        if (muted) {
            forbidden.add(userId);
        } else {
            forbidden.remove(userId);
        }
    }

    /** Marks a user as not of the company (a guest may watch but not speak). */
    public synchronized void setGuest(String userId, boolean guest) {
        if (guest) {
            guests.add(userId);
        } else {
            guests.remove(userId);
        }
    }

    public synchronized long getLikes(String subjectId) {
        return room(subjectId).likes;
    }

    /** Texts of the room's messages, oldest first. */
    public synchronized List<String> getMessages(String subjectId) {
        List<String> texts = new ArrayList<String>();
        for (JsonObject m : room(subjectId).messages) {
            texts.add(m.get("message").getAsString());
        }
        return texts;
    }

    // ------------------------------------------------------------------ front: route and pipe

    private void acceptLoop() {
        while (running) {
            final Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    route(client);
                }
            }, "chat-standin-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    /** Reads the request head, picks the chat server or the REST stand-in by its path and pipes both ways. */
    private void route(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            if (head == null) {
                client.close();
                return;
            }
            String requestLine = new String(head, 0, Math.max(0, indexOf(head, "\r\n")), UTF8);
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1] : "";
            int query = path.indexOf('?');
            String plainPath = query < 0 ? path : path.substring(0, query);
            int port = plainPath.endsWith(SOCKET_PATH) ? chat.getPort() : restPort;
            final Socket upstream = new Socket(InetAddress.getByName("127.0.0.1"), port);
            upstream.getOutputStream().write(head);
            upstream.getOutputStream().flush();
            pipe(upstream.getInputStream(), client.getOutputStream(), client, upstream);
            pipe(in, upstream.getOutputStream(), client, upstream);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already gone
            }
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        byte[] buf = new byte[16384];
        int len = 0;
        while (len < buf.length) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            buf[len++] = (byte) b;
            if (len >= 4 && buf[len - 4] == '\r' && buf[len - 3] == '\n' && buf[len - 2] == '\r' && buf[len - 1] == '\n') {
                byte[] head = new byte[len];
                System.arraycopy(buf, 0, head, 0, len);
                return head;
            }
        }
        throw new IOException("request head too long");
    }

    private static int indexOf(byte[] data, String text) {
        return new String(data, UTF8).indexOf(text);
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    int n;
                    while ((n = from.read(buf)) >= 0) {
                        to.write(buf, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                    // the other side closed
                } finally {
                    try {
                        a.close();
                        b.close();
                    } catch (IOException ignored) {
                        // closing anyway
                    }
                }
            }
        }, "chat-standin-pipe");
        t.setDaemon(true);
        t.start();
    }

    // ------------------------------------------------------------------ chat rooms

    private Room room(String subjectId) {
        Room r = rooms.get(subjectId);
        if (r == null) {
            r = new Room();
            rooms.put(subjectId, r);
        }
        return r;
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> values = new HashMap<String, String>();
        int q = resource.indexOf('?');
        if (q < 0) {
            return values;
        }
        for (String pair : resource.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                values.put(key, URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                values.put(key, value);
            }
        }
        return values;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static JsonObject envelope(String msgType, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("msgType", msgType);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private synchronized JsonObject personInfo(Client c) {
        JsonObject info = new JsonObject();
        info.addProperty("umUser", c.userId != null && !c.userId.isEmpty() && !guests.contains(c.userId));
        info.addProperty("blacklist", blacklist.contains(c.userId));
        info.addProperty("forbidden", forbidden.contains(c.userId));
        return info;
    }

    /** The page of history older than the given sequence ("0" or empty = the newest), newest first. */
    private synchronized JsonObject history(Client c, JsonObject request) {
        Room r = room(c.subjectId);
        long before = Long.MAX_VALUE;
        String sequenceText = request.has("sequence") ? request.get("sequence").getAsString() : "0";
        try {
            long s = Long.parseLong(sequenceText);
            if (s > 0) {
                before = s;
            }
        } catch (NumberFormatException ignored) {
            // treated as the newest page
        }
        int limit = 10;
        if (request.has("limit")) {
            try {
                limit = Integer.parseInt(request.get("limit").getAsString());
            } catch (NumberFormatException ignored) {
                // default page size
            }
        }
        JsonArray page = new JsonArray();
        long min = 0;
        long max = 0;
        for (int i = r.messages.size() - 1; i >= 0 && page.size() < limit; i--) {
            JsonObject m = r.messages.get(i);
            long s = Long.parseLong(m.get("sequence").getAsString());
            if (s < before) {
                page.add(m.deepCopy());
                max = Math.max(max, s);
                min = min == 0 ? s : Math.min(min, s);
            }
        }
        JsonObject reply = envelope("23", page);
        reply.addProperty("maxSequence", String.valueOf(max));
        reply.addProperty("minSequence", String.valueOf(min));
        reply.addProperty("total", String.valueOf(r.messages.size()));
        return reply;
    }

    /** A chat message from the client; null (and an error to the sender) when the sender may not speak. */
    private synchronized JsonObject post(Client c, JsonObject request) {
        if (forbidden.contains(c.userId) || blacklist.contains(c.userId) || guests.contains(c.userId)) {
            return null;
        }
        JsonObject m = new JsonObject();
        m.addProperty("userId", c.userId);
        String name = names.get(c.userId);
        m.addProperty("nickname", name != null ? name : c.userId);
        m.addProperty("message", request.has("message") ? request.get("message").getAsString() : "");
        m.addProperty("sendTime", now());
        String photo = photos.get(c.userId);
        m.addProperty("photo", photo != null ? photo : "");
        m.addProperty("sequence", String.valueOf(++sequence));
        room(c.subjectId).messages.add(m);
        return m;
    }

    private synchronized long like(Client c) {
        return ++room(c.subjectId).likes;
    }

    private final class ChatServer extends WebSocketServer {
        private final CountDownLatch started;

        ChatServer(InetSocketAddress address, CountDownLatch started) {
            super(address);
            this.started = started;
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> q = query(handshake.getResourceDescriptor());
            Client c = new Client();
            c.subjectId = q.get("subjectId");
            c.userId = q.get("userId");
            c.schoolId = q.get("schoolId");
            if (c.subjectId == null || c.subjectId.isEmpty()) {
                JsonObject status = new JsonObject();
                status.addProperty("name", "loginStatus");
                status.addProperty("statusCode", "10000400");
                conn.send(status.toString());
                conn.close();
                return;
            }
            conn.setAttachment(c);
            JsonObject status = new JsonObject();
            status.addProperty("name", "loginStatus");
            status.addProperty("statusCode", "10000200");
            conn.send(status.toString());
            conn.send(envelope("10", personInfo(c)).toString());
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            Client c = conn.getAttachment();
            if (c == null) {
                return;
            }
            JsonObject request;
            try {
                request = new JsonParser().parse(message).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String type = request.has("msgType") ? request.get("msgType").getAsString() : "";
            if ("21".equals(type)) {
                conn.send(history(c, request).toString());
            } else if ("20".equals(type)) {
                JsonObject m = post(c, request);
                if (m == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("code", "10000501");
                    error.addProperty("info", "forbidden");
                    conn.send(envelope("40", error).toString());
                    return;
                }
                toRoom(c.subjectId, envelope("22", m).toString());
            } else if ("30".equals(type)) {
                JsonObject amount = new JsonObject();
                amount.addProperty("amount", String.valueOf(like(c)));
                toRoom(c.subjectId, envelope("31", amount).toString());
            } else if ("50".equals(type)) {
                conn.send(envelope("51", null).toString());
            }
        }

        private void toRoom(String subjectId, String text) {
            for (WebSocket other : getConnections()) {
                Client oc = other.getAttachment();
                if (oc != null && subjectId.equals(oc.subjectId) && other.isOpen()) {
                    other.send(text);
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }
    }
}
