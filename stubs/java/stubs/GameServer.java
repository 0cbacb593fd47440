// Stand-in for the game server: a small TCP server on 127.0.0.1, game port 7011 and status port
// 7012 (the client's reachability probe only connects). It reads the client's frames (NetPacket's
// plain, -80 and -128 forms), hands each request to the handler registered for its command byte
// (or for its command and first byte, for the -123/-122 families), and answers by the numbers of
// the client's dispatcher (TaggedValue.handleMessage). The parts of the game add their handlers
// and keep their own small state; they hold no game rules beyond what each job needs.
package stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import unnamed.TaggedValue;

public final class GameServer {
    /** Answers one request; in stands after the command byte (and after the sub-byte, when the
     *  handler was registered for one). */
    public interface Handler {
        void handle(Client client, In in) throws IOException;
    }

    private static GameServer instance;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    public final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Every request received, as "type" or "type/sub", for a look at what the client sent. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Told of each client whose connection closed. */
    public final List<java.util.function.Consumer<Client>> closed = new CopyOnWriteArrayList<>();

    /** The one server of this process on 7011/7012, with every part's handlers. */
    public static synchronized GameServer start() throws IOException {
        if (instance == null) {
            instance = new GameServer();
            MapPart.register(instance);
            GameWorld.register(instance);
            MenuPart.register(instance);
            SocialPart.register(instance);
            ItemPart.register(instance);
            ShopPart.register(instance);
            instance.listen(7011);
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        WebStandIn.start();
        start();
        Thread.currentThread().join();
    }

    public GameServer on(int type, Handler handler) {
        return put(type & 0xff, handler);
    }

    public GameServer on(int type, int sub, Handler handler) {
        return put((type & 0xff) << 8 | (sub & 0xff) | 0x10000, handler);
    }

    /** A request that several parts take reaches each, in the order they registered, from its start. */
    private GameServer put(int key, Handler handler) {
        handlers.merge(key, handler, (first, next) -> (client, in) -> {
            in.mark(Integer.MAX_VALUE);
            first.handle(client, in);
            in.reset();
            next.handle(client, in);
        });
        return this;
    }

    private void listen(int port) throws IOException {
        ServerSocket game = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ServerSocket status = new ServerSocket(port + 1, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                status.accept().close();
            }
        });
        daemon(() -> {
            while (true) {
                Client client = new Client(game.accept());
                clients.add(client);
                daemon(() -> serve(client));
            }
        });
    }

    private static void daemon(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException e) {
                // the socket closed
            }
        }, "game-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    private interface Loop {
        void run() throws IOException;
    }

    private void serve(Client client) throws IOException {
        try (Socket socket = client.socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int type = in.readByte();
                byte[] data;
                if (type == -80) {
                    type = in.readByte();
                    data = inflate(in, in.readUnsignedShort());
                } else if (type == -128) {
                    type = in.readByte();
                    data = inflate(in, in.readInt());
                } else if (type == -84 || type == 123 || type == 124 || type == 125 || type == -83 || type == -82) {
                    // NetworkSession's raw messages: x, y (-84 walk, 123 stop), or one byte
                    data = new byte[type == -84 || type == 123 ? 4 : 1];
                    in.readFully(data);
                } else {
                    data = new byte[in.readUnsignedShort()];
                    in.readFully(data);
                }
                Handler handler = data.length > 0 ? handlers.get((type & 0xff) << 8 | (data[0] & 0xff) | 0x10000) : null;
                In request = new In(data);
                if (handler != null) {
                    request.readByte();
                    received.add(type + "/" + data[0]);
                } else {
                    handler = handlers.get(type & 0xff);
                    received.add(String.valueOf(type));
                }
                if (handler != null) {
                    handler.handle(client, request);
                }
            }
        } finally {
            clients.remove(client);
            closed.forEach(listener -> listener.accept(client));
        }
    }

    private static byte[] inflate(DataInputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        in.readFully(data);
        return new InflaterInputStream(new ByteArrayInputStream(data)).readAllBytes();
    }

    /** One connected client, with the state the parts keep for it. */
    public static final class Client {
        final Socket socket;
        public final Map<String, Object> state = new ConcurrentHashMap<>();

        Client(Socket socket) {
            this.socket = socket;
        }

        public synchronized void send(Out message) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(message.frame());
            out.flush();
        }

        public void close() throws IOException {
            socket.close();
        }
    }

    /** A request's payload, read as the client writes it (TaggedHolder.writeString's table form). */
    public static final class In extends DataInputStream {
        public In(byte[] data) {
            super(new ByteArrayInputStream(data));
        }

        public String readString() throws IOException {
            int length = readUnsignedByte();
            if (length == 0) {
                return readUTF();
            }
            StringBuilder text = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                int code = readUnsignedByte();
                text.append(TaggedValue.CHARS.charAt(code < TaggedValue.CHARS.length() ? code : 0));
            }
            return text.toString();
        }
    }

    /** A message to the client; strings go in the UTF form that TaggedValue.readString reads. */
    public static final class Out extends DataOutputStream {
        private final int type;
        private final boolean raw;

        /** A framed message: type, length, payload (deflated past 65535 bytes). */
        public Out(int type) {
            this(type, false);
        }

        /** raw: type and payload with no length, as NetworkSession reads -84, 123 and -86. */
        public Out(int type, boolean raw) {
            super(new ByteArrayOutputStream());
            this.type = type;
            this.raw = raw;
        }

        public Out string(String text) throws IOException {
            writeByte(0);
            writeUTF(text);
            return this;
        }

        byte[] frame() throws IOException {
            byte[] data = ((ByteArrayOutputStream) out).toByteArray();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(frame);
            header.writeByte(raw || data.length <= 65535 ? type : -128);
            if (!raw && data.length > 65535) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                try (DeflaterOutputStream deflater = new DeflaterOutputStream(packed)) {
                    deflater.write(data);
                }
                header.writeByte(type);
                header.writeInt(packed.size());
                data = packed.toByteArray();
            } else if (!raw) {
                header.writeShort(data.length);
            }
            header.write(data);
            return frame.toByteArray();
        }
    }
}
