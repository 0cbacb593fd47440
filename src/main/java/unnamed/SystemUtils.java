/*
 * Static helpers. parseMetadata walks a table directory in a ByteBuffer to find a tagged block and
 * returns an OffsetReader set on a record inside it. getMainHandler builds a main-thread Handler,
 * and createExecutor builds a single-thread executor.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SystemUtils {

   public static OffsetReader parseMetadata(ByteBuffer data) throws IOException {
      // Reading through a duplicate shares the content but leaves the caller's position, limit and
      // byte order unchanged.
      final ByteBuffer dup = data.duplicate();
      final ContextWrapperImpl buf = new ContextWrapperImpl(dup);
      buf.skip(4);

      // read number of table entries
      int numEntries;
      numEntries = dup.getShort() & 0xffff;
      // A count above 100 is rejected as malformed before any entry is read.
      if (numEntries > 100) {
         throw new IOException("Cannot read metadata.");
      }
      buf.skip(6);

      // find the offset of the matching table entry
      long skip = -1L;
      // The first entry whose tag matches gives the block's offset; if none matches, skip stays
      // -1.
      for (int i = 0; i < numEntries; i++) {
         int tagType = ((ByteBuffer) buf.buffer).getInt();
         buf.skip(4);
         long dirOffset = buf.readUnsignedInt();
         buf.skip(4);

         if (1835365473 == tagType) {
            skip = dirOffset;
            break;
         }
      }
      if (skip != -1) {
         // read metadata
         buf.skip((int) (skip - ((ByteBuffer) buf.buffer).position()));
         // Skips 12 header bytes, then reads the count of sub-entries. Each sub-entry holds a tag,
         // an offset relative to the block start and one ignored value.
         buf.skip(12);
         long numSkipEntries = buf.readUnsignedInt();
         for (int i = 0; i < numSkipEntries; i++) {
            int tagType = ((ByteBuffer) buf.buffer).getInt();
            long valueOffset = buf.readUnsignedInt();
            buf.readUnsignedInt();

            // Either accepted tag selects the record, and its offset plus the block offset gives
            // an absolute position.
            if (1164798569 == tagType || 1701669481 == tagType) {
               ((Buffer) dup).position((int) (valueOffset + skip));

               final OffsetReader bounds = new OffsetReader();
               // From here dup is read little-endian. The int at the record start is itself an
               // offset, so the reader starts at record position plus that value, e.g. a record at
               // 200 holding 8 starts at 208.
               dup.order(ByteOrder.LITTLE_ENDIAN);
               final int ix = dup.getInt(dup.position());
               bounds.init(dup.position() + ix, dup);
               return bounds;
            }
         }
      }
      // Reached when no table tag matched or when the block had no record with an accepted tag.
      throw new IOException("Cannot read metadata.");
   }

   public static Handler getMainHandler() {
      // From API 28 an asynchronous Handler is created on the main looper; older versions get a
      // plain Handler.
      if (Build.VERSION.SDK_INT >= 28) {
         return HandlerFactory.createAsync(Looper.getMainLooper());
      }
      return new Handler(Looper.getMainLooper());
   }

   public static ThreadPoolExecutor createExecutor(String prefix) {
      // single worker thread that times out when idle
      NamedThreadFactory factory = new NamedThreadFactory(prefix);
      // Core size 0 with maximum 1 and an unbounded deque means tasks queue up and run one at a
      // time; the idle thread exits after 15 seconds.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), factory);
      executor.allowCoreThreadTimeOut(true);
      return executor;
   }

}
