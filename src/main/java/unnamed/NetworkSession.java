/*
 * Holds one shared network session. Outgoing messages become byte arrays in a Vector queue, and
 * queueLock is notified to wake whatever drains it. readMessage parses framed incoming messages,
 * inflates compressed ones and unpacks batches recursively, then dispatchMessage routes them to
 * resource, data or general handlers. disconnect informs the handler, clears the queue, closes the
 * streams and interrupts the worker threads. The set* methods build small fixed-layout commands
 * directly and skip sending while disableSending is positive.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Vector;

public class NetworkSession
{
	public Thread writerThread;
	public Thread readerThread;
	public Thread heartbeatThread;
	public Thread initThread;
	/**
	 * Ready-to-send byte arrays; index 0 is used for priority insertion.
	 */
	public Vector queue;
	public Object queueLock;
	/**
	 * When set, disconnect reports onDisconnected rather than onConnectionLost, and isConnected
	 * returns false.
	 */
	public boolean closing;
	public TaggedHolder outConnection;
	public TaggedHolder inConnection;
	public boolean isRunning;
	public boolean isReady;
	public int serverSequence;
	/**
	 * Counts only payload bytes read from the live stream, not bytes read back from inflated
	 * batches.
	 */
	public int bytesReceived;
	public int clientSequence;
	/**
	 * Any value above zero makes every set* command return without queuing.
	 */
	public static int disableSending;
	public static int suppressLevel;
	public TaggedValue dataInput;
	public TaggedValue messageHandler;
	public Object readLock;
	public static NetworkSession _instance;
	public boolean paused;
	
	public NetworkSession()
	{
		super();
		this.queue = new Vector<>();
		this.queueLock = new Object();
		this.readLock = new Object();
	}
	
	public static NetworkSession getInstance()
	{
		if (NetworkSession._instance == null)
		{
			// Created lazily on the first call; later calls return the same object.
			NetworkSession._instance = new NetworkSession();
		}
		return NetworkSession._instance;
	}
	
	// Puts a text message at the head of the outgoing queue.
	public static void sendPriorityText(final NetworkSession session, final String text)
	{
		try
		{
			Objects.requireNonNull(session);
			// A type -127 message carries the sender name, then the UTF-8 text bytes.
			final NetPacket msg = new NetPacket((byte) -127);
			final String sender = ClientInfo.senderName;
			msg.outBuffer.writeString(sender);
			msg.writeBytes(text.getBytes("UTF-8"));
			session.queue.insertElementAt(msg.toCompressedBytes(), 0);
		}
		catch (Throwable ex)
		{
			// Rethrows checked exceptions such as an unsupported encoding without declaring them.
			throw sneakyThrow(ex);
		}
	}
	
	public boolean isConnected()
	{
		return this.isRunning && !this.closing;
	}
	
	public void send(final NetPacket msg)
	{
		// When the session is not running, the message is dropped without notice.
		if (this.isRunning)
		{
			this.queue.addElement(msg.toCompressedBytes());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
		}
	}
	
	public final void readMessage(final TaggedValue in, final boolean fromBuffer) throws IOException
	{
		// The header forms are: -128 gives an inner type and an int length, -80 an inner type and
		// a signed short length, -79 a message count and a signed short length, and any other type
		// an unsigned short length. Types -86, -84 and 123 are handled inline and read no length.
		byte type = in.readByte();
		int length;
		short count;
		byte innerType;
		if (type != -128)
		{
			if (type == -86)
			{
				// A kick ends the automatic login (resetStage) that would take the account back.
				GameDataManager.resetStage = 0;
				// Pending outgoing data is dropped before the connection closes.
				this.queue.clear();
				getInstance().disconnect();
				this.messageHandler.onConnectionLost();
				return;
			}
			if (type == -84)
			{
				final GameSession gameSession = GameSession.getInstance();
				final int entityId = in.readInt();
				final short x = in.readShort();
				final short y = in.readShort();
				Objects.requireNonNull(gameSession);
				try
				{
					final Player entity = gameSession.findEntity(entityId);
					if (entity != null)
					{
						entity.setPosition(x, y, true);
					}
				}
				catch (Exception ex)
				{}
				return;
			}
			if (type == 123)
			{
				final GameSession gameSession = GameSession.getInstance();
				final int entityId = in.readInt();
				final short x = in.readShort();
				final short y = in.readShort();
				Objects.requireNonNull(gameSession);
				try
				{
					final Player entity = gameSession.findEntity(entityId);
					if (entity != null)
					{
						entity.setPosition(x, y, false);
					}
				}
				catch (Exception ex)
				{}
				return;
			}
			if (type == -80)
			{
				// compressed message: real type followed by a short length
				innerType = in.readByte();
				// A signed short, so a value above 32767 reads as negative and fails the length
				// check below.
				length = in.readShort();
				count = 0;
			}
			else if (type == -79)
			{
				// compressed batch: message count followed by a short length
				count = in.readShort();
				length = in.readShort();
				innerType = 0;
			}
			else
			{
				// Unsigned, so plain messages can carry up to 65535 bytes.
				length = in.readUnsignedShort();
				count = 0;
				innerType = 0;
			}
		}
		else
		{
			// large message: real type followed by an int length
			innerType = in.readByte();
			length = in.readInt();
			count = 0;
		}
		// Negative lengths from the int or signed-short forms are rejected before allocation.
		if (length < 0)
		{
			throw new IOException("Invalid message length: " + length);
		}
		final byte[] data = new byte[length];
		// A batch's bytes are already in memory, so one read suffices.
		if (fromBuffer)
		{
			((DataInputStream) in.value).read(data, 0, length);
		}
		else
		{
			// Reads at most 2048 bytes per pass and never more than the connection's stream
			// reports available, polling every 1 ms while nothing is available; e.g. length 5000
			// with ample data reads 2048, 2048, then 904.
			int offset = 0;
			while (length > 0)
			{
				int chunk;
				if (length - 2048 <= 0)
				{
					chunk = length;
				}
				else
				{
					chunk = 2048;
				}
				final int available = ((InputStream) this.outConnection.secondary).available();
				// An interrupt during the sleep is swallowed and polling continues.
				if (available == 0)
				{
					try
					{
						Thread.sleep(1L);
					}
					catch (InterruptedException ex)
					{}
					continue;
				}
				if (chunk > available)
				{
					chunk = available;
				}
				((DataInputStream) in.value).read(data, offset, chunk);
				offset += chunk;
				this.bytesReceived += chunk;
				length -= chunk;
			}
		}
		if (type == -79)
		{
			// The inflated batch is parsed count times with fromBuffer true, so each inner message
			// goes through the same header rules.
			final TaggedValue batch = new TaggedValue(MiscUtils.inflateBytes(data));
			for (int i = 0; i < count; i++)
			{
				this.readMessage(batch, true);
			}
			batch.close();
		}
		else
		{
			// Payloads of -80 and -128 messages are inflated and tagged with innerType; all other
			// types wrap the raw data under the outer type.
			this.dispatchMessage(type != -80 && type != -128 ? new NetPacket(type, data) : new NetPacket(innerType, MiscUtils.inflateBytes(data)));
		}
	}
	
	/**
	 * Types -112 and -111 carry their real sub-type in the first payload byte, which replaces
	 * msg.type before routing. Handler exceptions are swallowed, and the message streams are
	 * closed in every case.
	 */
	public final void dispatchMessage(final NetPacket msg)
	{
		try
		{
			if (msg.type == -112)
			{
				msg.type = msg.readByte();
				this.handleResourceRequest(msg);
			}
			else if (msg.type == -111)
			{
				msg.type = msg.readByte();
				this.handleDataMessage(msg);
			}
			else
			{
				this.messageHandler.onMessage(msg);
			}
		}
		catch (Exception ex)
		{}
		finally
		{
			msg.closeStreams();
		}
	}
	
	/**
	 * Sub-type 1 stores the fetched bytes under "tree_" plus the map id, 3 stores the remaining
	 * bytes under "arr_map_" plus the map id, 5 disposes text drawers and 4 resets game state.
	 * After any sub-type, even an unknown one, the entity map's progress is advanced if the map
	 * exists.
	 */
	public final void handleDataMessage(final NetPacket msg) throws IOException
	{
		switch (msg.type)
		{
			case 1:
			{
				final int mapId = msg.readShort();
				Prefs.saveBytes("tree_" + mapId, Prefs.fetchBytes(msg.readString(), null, null, new int[1], new int[1], 2));
				break;
			}
			case 3:
			{
				final int mapId = msg.readShort();
				Prefs.saveBytes("arr_map_" + mapId, msg.inBuffer.readAvailable());
				break;
			}
			case 5:
			{
				TextDrawer.disposeAll();
				break;
			}
			case 4:
			{
				GameSession.getInstance().resetState();
				break;
			}
		}
		final GameSession gameSession = GameSession.getInstance();
		if (gameSession.entityMap != null)
		{
			gameSession.entityMap.incrementProgress();
		}
	}
	
	public final void handleResourceRequest(final NetPacket msg) throws IOException
	{
		// Sub-types 5 to 9 each send request 13 to 17 and then a reply: 5 for sub-type 5 and 6 for
		// sub-types 6 to 9. Other sub-types send nothing.
		int reply;
		switch (msg.type)
		{
			case 5:
			{
				Objects.requireNonNull(GameDataManager.getInstance());
				NetPacket.create((byte) 13).send();
				reply = 5;
				break;
			}
			case 6:
			{
				Objects.requireNonNull(GameDataManager.getInstance());
				NetPacket.create((byte) 14).send();
				reply = 6;
				break;
			}
			case 7:
			{
				Objects.requireNonNull(GameDataManager.getInstance());
				NetPacket.create((byte) 15).send();
				reply = 6;
				break;
			}
			case 8:
			{
				Objects.requireNonNull(GameDataManager.getInstance());
				NetPacket.create((byte) 16).send();
				reply = 6;
				break;
			}
			case 9:
			{
				Objects.requireNonNull(GameDataManager.getInstance());
				NetPacket.create((byte) 17).send();
				reply = 6;
				break;
			}
			default:
				return;
		}
		NetPacket.createWithByteC((byte) reply).send();
	}
	
	public void disconnect()
	{
		try
		{
			// The handler is chosen from closing and isRunning before both flags are reset below.
			if (this.closing)
			{
				this.messageHandler.onDisconnected();
			}
			else if (this.isRunning)
			{
				this.messageHandler.onConnectionLost();
			}
			this.isRunning = false;
			this.closing = false;
			this.queue.removeAllElements();
			final TaggedHolder out = this.outConnection;
			if (out != null)
			{
				out.close2();
				this.outConnection = null;
			}
			final TaggedValue input = this.dataInput;
			if (input != null)
			{
				input.close();
				this.dataInput = null;
			}
			final TaggedHolder in = this.inConnection;
			if (in != null)
			{
				in.close2();
				this.inConnection = null;
			}
			// Wakes any thread waiting on queueLock after the connection state has changed.
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
		}
		catch (Exception ex)
		{
			// A failure while closing returns here and skips the thread interrupts below.
			return;
		}
		// Each thread is interrupted in its own try, so one failure does not stop the others.
		try
		{
			final Thread thread = this.writerThread;
			if (thread != null)
			{
				thread.interrupt();
				this.writerThread = null;
			}
		}
		catch (Exception ex)
		{}
		try
		{
			final Thread thread = this.readerThread;
			if (thread != null)
			{
				thread.interrupt();
				this.readerThread = null;
			}
		}
		catch (Exception ex)
		{}
		try
		{
			final Thread thread = this.heartbeatThread;
			if (thread != null)
			{
				thread.interrupt();
				this.heartbeatThread = null;
			}
		}
		catch (Exception ex)
		{}
		try
		{
			final Thread thread = this.initThread;
			if (thread != null)
			{
				thread.interrupt();
				this.initThread = null;
			}
		}
		catch (Exception ex)
		{}
	}
	
	/**
	 * Queues raw bytes 124 and paramInt, uncompressed and without the isRunning check used by
	 * send. writeByte keeps only the low 8 bits of paramInt.
	 */
	public void setScreen(final int paramInt)
		{
		try
		{
			if(NetworkSession.disableSending>0) return;
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(byteOut);
			out.writeByte(124);
			out.writeByte(paramInt);
			this.queue.add(byteOut.toByteArray());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
			try
			{
				out.close();
				byteOut.close();
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex2)
		{}
	}
	
	public void setMode(final int paramInt)
	{
		try
		{
			if(NetworkSession.disableSending>0) return;
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(byteOut);
			// Same layout as setScreen with command byte 125.
			out.writeByte(125);
			out.writeByte(paramInt);
			this.queue.add(byteOut.toByteArray());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
			try
			{
				out.close();
				byteOut.close();
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex2)
		{}
	}
		
		public void setWeaponId(final int paramInt)
	{
		try
		{
			if(NetworkSession.disableSending>0) return;
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(byteOut);
			// Same two-byte layout with command byte -83.
			out.writeByte(-83);
			out.writeByte(paramInt);
			this.queue.add(byteOut.toByteArray());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
			try
			{
				out.close();
				byteOut.close();
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex2)
		{}
	}
	
	public void setShipId(final int paramInt)
	{
		try
		{
			if(NetworkSession.disableSending>0) return;
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(byteOut);
			// Same two-byte layout with command byte -82.
			out.writeByte(-82);
			out.writeByte(paramInt);
			this.queue.add(byteOut.toByteArray());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
			try
			{
				out.close();
				byteOut.close();
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex2)
		{}
	}
	
	
	public void setMousePosition(final short paramInt1, final short paramInt2)
	{
		try
		{
			if(NetworkSession.disableSending>0) return;
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(byteOut);
			// Five bytes: -84 and two shorts, the same type code readMessage handles for incoming
			// positions.
			out.writeByte(-84);
			out.writeShort(paramInt1);
			out.writeShort(paramInt2);
			this.queue.add(byteOut.toByteArray());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
			try
			{
				out.close();
				byteOut.close();
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex2)
		{}
	}
	
	public void setMouseWorldPosition(final short paramInt1, final short paramInt2)
	{
		try
		{
			if(NetworkSession.disableSending>0) return;
			final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			final DataOutputStream out = new DataOutputStream(byteOut);
			// Same five-byte layout with 123, also an incoming position type.
			out.writeByte(123);
			out.writeShort(paramInt1);
			out.writeShort(paramInt2);
			this.queue.add(byteOut.toByteArray());
			synchronized (this.queueLock)
			{
				this.queueLock.notify();
			}
			try
			{
				out.close();
				byteOut.close();
			}
			catch (Exception ex)
			{
			}
		}
		catch (Exception ex2)
		{}
	}
	
	/**
	 * T is inferred as RuntimeException at the call site, so checked exceptions escape undeclared.
	 * The return type lets callers write throw sneakyThrow(ex).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
