/*
 * Represents one network message: a type byte plus either an outgoing buffer filled by the write
 * methods or an incoming buffer read by the read methods, depending on which constructor made it.
 * Outgoing packets are either framed into bytes by toCompressedBytes or handed to NetworkSession
 * by sendIfConnected or send, and these call closeStreams once the packet has been serialised or
 * sent. The static builders make an outgoing packet of a fixed type with one leading byte already
 * written. Checked exceptions from most stream calls pass up unchecked through rethrow.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class NetPacket implements Cloneable {

    /**
     * Written as the first byte of plain frames and the second byte of compressed ones.
     */
    public byte type;
    /**
     * Set only by the two-argument constructor; the read methods assume it is present.
     */
    public TaggedValue inBuffer = null;
    /**
     * Set only by the one-argument constructor; every write method casts its secondary stream to
     * DataOutputStream.
     */
    public TaggedHolder outBuffer = null;

    public NetPacket(byte type) {
        this.type = type;
        this.outBuffer = new TaggedHolder();
    }

    public NetPacket(byte type, byte[] data) {
        this.type = type;
        this.inBuffer = new TaggedValue(data);
    }

    /** A request of the -123 family: sub is its first byte (as createWithByteD). */
    public static NetPacket create(byte sub) {
        return createWithByteD(sub);
    }

    // =================================================================
    // Compact builders (single-byte payload)
    // =================================================================

    public static NetPacket createWithByteA(byte value) throws IOException {
        // The A, B and C builders differ only in their type byte (-111, -122, -112) and let
        // IOException from writeByte escape as a checked exception, unlike createWithByteD.
        NetPacket packet = new NetPacket((byte) -111);
        ((DataOutputStream) packet.outBuffer.secondary).writeByte(value);
        return packet;
    }

    public static NetPacket createWithByteB(byte value) throws IOException {
        NetPacket packet = new NetPacket((byte) -122);
        ((DataOutputStream) packet.outBuffer.secondary).writeByte(value);
        return packet;
    }

    public static NetPacket createWithByteC(byte value) throws IOException {
        NetPacket packet = new NetPacket((byte) -112);
        ((DataOutputStream) packet.outBuffer.secondary).writeByte(value);
        return packet;
    }

    public static NetPacket createWithByteD(byte value) {
        // Routing failures through rethrow lets create call this without a throws clause.
        try {
            NetPacket packet = new NetPacket((byte) -123);
            ((DataOutputStream) packet.outBuffer.secondary).writeByte(value);
            return packet;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // =================================================================
    // Outbound packet building
    // =================================================================

    public void writeByte2(int value) {
        try {
            ((DataOutputStream) this.outBuffer.secondary).writeByte(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void writeShort3(int value) {
        try {
            ((DataOutputStream) this.outBuffer.secondary).writeShort(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void writeInt3(int value) {
        try {
            ((DataOutputStream) this.outBuffer.secondary).writeInt(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike the other writers, this one declares IOException instead of going through rethrow, so
     * callers must handle it.
     */
    public void writeLong2(long value) throws IOException {
        ((DataOutputStream) this.outBuffer.secondary).writeLong(value);
    }

    public void writeBoolean2(boolean value) {
        try {
            ((DataOutputStream) this.outBuffer.secondary).writeBoolean(value);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Writes the length followed by the bytes.
    public void writeBytes(byte[] data) {
        // The four-byte length comes first, matching what readBytes expects; a null array fails at
        // data.length and that exception is rethrown unchanged.
        try {
            TaggedHolder out = this.outBuffer;
            ((DataOutputStream) out.secondary).writeInt(data.length);
            ((DataOutputStream) out.secondary).write(data);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // =================================================================
    // Inbound packet reading
    // =================================================================

    public byte readByte() throws IOException {
        return this.inBuffer.readByte2();
    }

    public short readUnsignedByte() throws IOException {
        return this.inBuffer.readUnsignedByte2();
    }

    public int readInt2() throws IOException {
        return this.inBuffer.readInt3();
    }

    public long readLong2() throws IOException {
        TaggedValue in = this.inBuffer;
        return ((DataInputStream) in.value).readLong();
    }

    public boolean readBoolean() throws IOException {
        return this.inBuffer.readBoolean2();
    }

    public int readLength() throws IOException {
        return this.inBuffer.readUnsignedShort2();
    }

    public String readString() throws IOException {
        return this.inBuffer.readString();
    }

    public short readShort() throws IOException {
        return this.inBuffer.readShort2();
    }

    // Reads a length followed by that many bytes.
    public byte[] readBytes() throws IOException {
        TaggedValue taggedValue = this.inBuffer;
        DataInputStream in = (DataInputStream) taggedValue.value;
        int length = in.readInt();
        // The prefix is checked against the bytes still available before allocating, so a negative
        // or oversized length raises IOException instead of allocating an array the stream cannot
        // fill.
        if (length < 0 || length > in.available()) {
            throw new IOException("Invalid byte array length: " + length);
        }
        byte[] bytes = new byte[length];
        in.read(bytes);
        return bytes;
    }

    // =================================================================
    // Compression / Serialization
    // =================================================================

    // Serializes the outgoing data; payloads over 99 bytes are deflated when that makes them smaller.
    public byte[] toCompressedBytes() {
        byte[] result;
        try {
            // A packet built for reading has no outBuffer and yields null; the finally block still
            // runs closeStreams.
            if (this.outBuffer == null) {
                return null;
            }
            ((DataOutputStream) this.outBuffer.secondary).flush();
            byte[] rawData = this.outBuffer.toByteArray2();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int rawLength = rawData.length;
            // Payloads of 100 bytes or more are always long enough for the four-byte header copy
            // below.
            if (rawData.length > 99) {
                Deflater deflater = new Deflater();
                deflater.setLevel(9);
                deflater.setInput(rawData);
                deflater.finish();
                // These four bytes only reserve room: both compressed branches overwrite them with
                // a marker, the type and a length.
                stream.write(rawData, 0, 4); // verbatim 4-byte header
                byte[] buf = new byte[1024];
                while (!deflater.finished()) {
                    int compressedLength = deflater.deflate(buf);
                    stream.write(buf, 0, compressedLength);
                }
                deflater.end();
                result = stream.toByteArray();
                // Large compressed output gets a six-byte header: marker -128, type, then the
                // compressed length (total minus the four reserved bytes) as four big-endian
                // bytes; a 40004-byte result gives 40000, written as 0, 0, 156, 64.
                if (result.length > 32767) {
                    int skipped = result.length - 4;
                    stream.reset();
                    stream.write(new byte[]{(byte) -128, this.type}); // marker bytes
                    stream.write(result);
                    result = stream.toByteArray();
                    result[2] = (byte) ((skipped >> 24) & 255);
                    result[3] = (byte) ((skipped >> 16) & 255);
                    result[4] = (byte) ((skipped >> 8) & 255);
                    result[5] = (byte) (skipped & 255);
                } else if (result.length < rawData.length) {
                    int skipped = result.length - 4;
                    result[0] = (byte) -80; // marker byte 1
                    result[1] = this.type;
                    result[2] = (byte) ((skipped >> 8) & 255);
                    result[3] = (byte) (skipped & 255);
                } else {
                    // When deflating does not help, the packet falls back to the plain frame used
                    // for small payloads.
                    stream.reset();
                    stream.write(new byte[]{this.type, (byte) (rawLength >> 8), (byte) rawLength});
                    stream.write(rawData);
                    result = stream.toByteArray();
                }
            } else {
                // Plain frame: type, a two-byte big-endian length, then the raw bytes, so
                // rawLength 50 gives the header type, 0, 50; only the low 16 bits of the length
                // are written.
                stream.write(new byte[]{this.type, (byte) (rawLength >> 8), (byte) rawLength});
                stream.write(rawData);
                result = stream.toByteArray();
            }
            stream.close();
        } catch (Exception exception) {
            // Any failure during serialisation returns null instead of propagating.
            return null;
        } finally {
            this.closeStreams();
        }
        return result;
    }

    /**
     * Each buffer is checked for null, so this works on incoming and outgoing packets alike.
     */
    public void closeStreams() {
        TaggedValue inTagged = this.inBuffer;
        if (inTagged != null) {
            inTagged.closeStream();
        }
        TaggedHolder outTagged = this.outBuffer;
        if (outTagged != null) {
            outTagged.close2();
        }
    }

    // =================================================================
    // Sending
    // =================================================================

    public void sendIfConnected() {
        // When not connected, the packet is neither sent nor closed.
        if (!NetworkSession.getInstance().isConnected()) {
            return;
        }
        NetworkSession.getInstance().send(this);
        this.closeStreams();
    }

    // Reconnects the session, waits up to 20 times 500 ms for it, then queues this packet.
    public void send() {
        try {
            // Tears down the current session, empties its queue and installs a fresh
            // NetworkSession that inherits the old message handler; startWorkers runs only after
            // _instance has been replaced.
            NetworkSession.getInstance().disconnect();
            NetworkSession.getInstance().queue.clear();
            TaggedValue handler = NetworkSession.getInstance().messageHandler;
            (NetworkSession._instance = new NetworkSession()).messageHandler = handler;
            GameDataManager.getInstance().startWorkers();

            // Polls at most 20 times, so the wait ends after about 10 seconds; an interrupt only
            // cuts one sleep short.
            int attempts = 20;
            while (attempts > 0 && !NetworkSession.getInstance().isConnected()) {
                attempts--;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {
                }
            }
            // Still disconnected after the wait: the session is disconnected again and the packet
            // is closed without being sent.
            if (!NetworkSession.getInstance().isConnected()) {
                NetworkSession.getInstance().disconnect();
                this.closeStreams();
                return;
            }
        } catch (Exception exception) {
        }
        // An exception in the reconnect steps skips the connection check, and the packet is still
        // passed to send.
        NetworkSession.getInstance().send(this);
        this.closeStreams();
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares inBuffer and outBuffer with the
     * original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return (NetPacket) super.clone();
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts a checked
        // exception here without a throws clause; the method never returns, and callers write
        // throw rethrow(...) only so the compiler sees the branch end.
        throw (T) thrown;
    }

}
