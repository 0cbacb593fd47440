/*
 * Static helpers shared across the game: integer geometry on points and rectangles, text
 * formatting for durations, clock times and grouped numbers, random numbers, cached file handles,
 * and network checks. The geometry methods build on one another: lineIntersection filters its
 * result through pointInBox, computeCorner solves its two linear systems through solveLinear, and
 * distance delegates to chebyshevDistance. The time helpers built on currentTime (currentSeconds,
 * dayOfWeekIndex) read the shared timeOffset, so changing it shifts them together. requestBytes
 * and sendBytesWithAck use the same request framing over a TaggedHolder: a one-byte name length,
 * then the UTF-8 name, then their own payload. Both return null or false on failure instead of
 * throwing.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class MiscUtils {

   /**
    * Milliseconds added to the system clock by currentTime; currentSeconds and dayOfWeekIndex
    * inherit the shift.
    */
   public static long timeOffset;
   /**
    * Single shared generator behind randomBoolean, randomInt and randomInRange.
    */
   public static Random random = new Random();
   /**
    * Maps prefixed path keys to FileHandle objects; the "external" and "internal" prefixes keep
    * the two lookups from colliding, and entries are never removed.
    */
   public static Hashtable fileHandleCache = new Hashtable();
   public static int port = 30000;

   // Rotates the target around the origin by the given angle (in degrees).
   public static Point2 offsetPoint(Point3 origin, Point3 target, int angle) {
      // Java's % keeps the sign, so the next step folds negatives into 0..359; for example, -90
      // becomes 270 and 450 becomes 90.
      angle %= 360;
      if(angle < 0) {
         angle = 360 + angle;
      }

      Point2 result = new Point2(0, 0);
      // baseAngle comes from atan2, so it lies in -180..180 whole degrees. When origin equals target
      // the radius is 0 and atan2 gives 0.
      int baseAngle = (int)Math.toDegrees(Math.atan2((double)origin.x - (double)target.x, (double)origin.y - (double)target.y));
      double radius = Math.sqrt(Math.abs(((double)origin.x - (double)target.x) * ((double)origin.x - (double)target.x)) + Math.abs(((double)origin.y - (double)target.y) * ((double)origin.y - (double)target.y)));
      // Rebuilds the target from the whole-degree angle; the gap to the real target is kept in
      // offsetX/offsetY and added back after rotation, so an angle of 0 maps back onto the target.
      // Example: origin (0,0) and target (10,0) give baseAngle -90, radius 10 and offsets 0, and
      // an angle of 90 yields (0,-10).
      result.x = (short)((int)((double)origin.x - radius * Math.sin(Math.toRadians((double)baseAngle))));
      result.y = (short)((int)((double)origin.y - radius * Math.cos(Math.toRadians((double)baseAngle))));
      int offsetX = target.x - result.x;
      int offsetY = target.y - result.y;
      int rotatedAngle = (baseAngle + angle) % 360;
      result.x = (short)((int)((double)offsetX + (double)origin.x - radius * Math.sin(Math.toRadians((double)rotatedAngle))));
      result.y = (short)((int)((double)offsetY + (double)origin.y - radius * Math.cos(Math.toRadians((double)rotatedAngle))));
      return result;
   }

   public static byte[] requestBytes(String name) {
      TaggedHolder holder = null;
      DataInputStream input = null;
      OutputStream output = null;

      byte[] data;
      try {
         // Request framing is one byte holding the UTF-8 name length, then the name bytes; the
         // reply is a four-byte big-endian length read by readInt, followed by that many payload
         // bytes.
         holder = new TaggedHolder(GameDataManager.getInstance().clientName, GameDataManager.getInstance().screenScaleMode);
         input = holder.openInputStream();
         output = holder.openOutputStream();
         byte[] nameBytes = name.getBytes("UTF-8");
         output.write(new byte[]{(byte)nameBytes.length});
         output.write(nameBytes);
         output.flush();
         int remaining = input.readInt();
         // A negative length is rejected before anything is read or allocated.
         if(remaining < 0) {
            throw new IOException("Invalid payload length: " + remaining);
         }

         ByteArrayOutputStream received = new ByteArrayOutputStream();
         byte[] buffer = new byte[3072];
         // read the payload in chunks of at most 3072 bytes, waiting until data is available
         while(remaining > 0) {
            int chunk;
            if(remaining - 3072 > 0) {
               chunk = 3072;
            } else {
               chunk = remaining;
            }

            // Blocks for a single byte when nothing is buffered, so the end of the stream throws.
            // The loop ends only once every announced byte has arrived or a read throws.
            int available = input.available();
            if(available == 0) {
               received.write(input.readByte());
               --remaining;
               continue;
            }

            // Never asks for more than the stream reports as buffered, so readFully is not left
            // waiting for bytes beyond the current chunk.
            if(chunk > available) {
               chunk = available;
            }

            input.readFully(buffer, 0, chunk);
            received.write(buffer, 0, chunk);
            remaining -= chunk;
         }

         data = received.toByteArray();
      } catch (Exception e) {
         data = null;
      } finally {
         try {
            if(input != null) {
               input.close();
            }

            if(output != null) {
               output.close();
            }

            if(holder != null) {
               holder.close2();
            }

         } catch (Exception closeError) {
            // A failure while closing also returns null, discarding a payload that was read
            // completely.
            return null;
         }
      }

      return data;
   }

   public static boolean hasSpecialState() {
      // True only while the game context's scheduler is a PageReader instance.
      return GameDataManager.getInstance().gameContext.scheduler instanceof PageReader;
   }

   public static Point3 lineIntersection(Point3 start1, Point3 end1, Point3 start2, Point3 end2) {
      double x0 = (double)start1.x;
      double x1 = (double)end1.x;
      double x2 = (double)start2.x;
      double x3 = (double)end2.x;
      double y0 = (double)start1.y;
      double y1 = (double)end1.y;
      double y2 = (double)start2.y;
      double y3 = (double)end2.y;
      double denominator = (x0 - x1) * (y2 - y3) - (y0 - y1) * (x2 - x3);
      Point3 intersection;
      // A zero denominator means the two lines are parallel or coincide, so there is no single
      // crossing point.
      if(denominator == 0.0D) {
         intersection = null;
      } else {
         double numeratorX = (x0 * y1 - y0 * x1) * (x2 - x3) - (x0 - x1) * (x2 * y3 - y2 * x3);
         double numeratorY = (x0 * y1 - y0 * x1) * (y2 - y3) - (y0 - y1) * (x2 * y3 - y2 * x3);
         // This is the crossing of the two infinite lines, truncated toward zero to integer
         // coordinates.
         intersection = Point3.of((int)(numeratorX / denominator), (int)(numeratorY / denominator));
      }

      // Keeps the point only if it lies inside the bounding boxes of both segments, which turns
      // the line test into a segment test; for example, (0,0)-(10,10) and (0,10)-(10,0) give
      // denominator -200 and meet at (5,5).
      return intersection != null && pointInBox(intersection.x, intersection.y, start1, end1) && pointInBox(intersection.x, intersection.y, start2, end2)?intersection:null;
   }

   public static short rotationFromCode(byte code) {
      // Codes 1 to 7 map to fixed multiples of 90 degrees and any other code gives 0; codes 1 to 6
      // return the negation of angleFromCode for the same code.
      switch(code) {
      case 1:
         return -180;
      case 2:
         return -90;
      case 3:
         return -270;
      case 4:
         return 180;
      case 5:
         return 90;
      case 6:
         return 270;
      case 7:
         return -360;
      default:
         return 0;
      }
   }

   public static String[] splitString(String text, String separator) {
      Vector parts = new Vector();

      int index;
      // Splits on literal text, not a regex; consecutive separators produce empty parts, so "a,,b"
      // split on "," gives ["a", "", "b"], and text without the separator gives a one-element
      // array.
      while((index = text.indexOf(separator)) >= 0) {
         parts.addElement(text.substring(0, index));
         text = text.substring(separator.length() + index);
      }

      parts.addElement(text);
      String[] result = new String[parts.size()];
      parts.copyInto(result);
      return result;
   }

   public static String formatDateTime(long millis) {
      // Creates a new formatter on each call, pinned to a fixed time zone so the output does not
      // depend on the device's zone.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      format.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
      return format.format(new Date(millis));
   }

   public static int colorForLevel(int level) {
      // Levels 1 to 5 map to fixed packed colour values; any other level returns 0.
      switch(level) {
      case 1:
         return -2303742;
      case 2:
         return -16663468;
      case 3:
         return -16744706;
      case 4:
         return -2031616;
      case 5:
         return -4275264;
      default:
         return 0;
      }
   }

   // Tries to connect to port + 1, retrying with a longer timeout up to the fifth attempt.
   public static boolean canConnect(String host, int port, int maxAttempts) {
      Socket sock = null;

      boolean connected;
      try {
         sock = new Socket();
         InetSocketAddress addr = new InetSocketAddress(host, port + 1);
         // The connect and read timeout grows with the attempt number, one second per attempt.
         int timeout = maxAttempts * 1000;
         sock.connect(addr, timeout);
         sock.setSoTimeout(timeout);
         connected = sock.isConnected();
      }
      catch (Exception e) {
         connected = false;
      } finally {
         try {
            // The socket is created as the first step inside the try, so it is closed here even
            // when connect fails.
            sock.close();
         }
         catch (Exception ex)
         {
         }
      }

      if (connected) {
         return true;
      }

      // Starting from 1, this allows at most five attempts with timeouts of 1 to 5 seconds, about
      // 15 seconds in the worst case.
      if (maxAttempts < 5) {
         return canConnect(host, port, maxAttempts + 1);
      }
      return false;
   }

   public static String trimTrailing(String text) {
      int end;
      // Walks back from the last character past whitespace; an empty or all-whitespace string ends
      // at -1 and yields "".
      for(end = text.length() - 1; end >= 0 && Character.isWhitespace(text.charAt(end)); --end) {
      }

      return text.substring(0, end + 1);
   }

   public static long currentTime() {
      return System.currentTimeMillis() + timeOffset;
   }

   public static int dayOfWeekIndex() {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(currentTime());
      int index = 0;
      // Field 7 is Calendar.DAY_OF_WEEK, with Sunday as 1. The switch turns it into a Monday-based
      // index: Monday falls through to the default 0, Tuesday gives 1, and so on up to Sunday at
      // 6.
      switch(calendar.get(7)) {
      case 1:
         index = 6;
         break;
      case 3:
         index = 1;
         break;
      case 4:
         index = 2;
         break;
      case 5:
         index = 3;
         break;
      case 6:
         index = 4;
         break;
      case 7:
         index = 5;
      }

      return index;
   }

   public static boolean randomBoolean() {
      boolean result;
      // nextInt(2) yields 0 or 1 with equal odds.
      if(random.nextInt(2) != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   // Prefixes the Base64 text with the key, shifts every byte by the key length and encodes again.
   public static String encodeSecret(String text) {
      try {
         String key = MainGame.deviceId;
         // The key prefix is the device id; decodeSecret needs the same id to reverse this.
         byte[] bytes = (key + Base64Coder.encodeString(text)).getBytes("UTF-8");

         for(int i = 0; i < bytes.length; ++i) {
            // Byte addition wraps around; decodeSecret subtracts the same key length.
            bytes[i] += key.length();
         }

         // encodeLines breaks its output into lines, and the newlines are swapped for '#' so the
         // result is a single line.
         return Base64Coder.encodeLines(bytes).replaceAll("\n", "#");
      } catch (Exception e) {
         return null;
      }
   }

   public static int randomInt(int bound) {
      // Returns 0..bound-1; a zero or negative bound yields 0 instead of the
      // IllegalArgumentException that nextInt would throw.
      return bound <= 0?0:random.nextInt(bound);
   }

   public static int distance(Point3 first, Point3 second) {
      // Chebyshev distance: the larger of the x and y gaps, so a diagonal step counts as one.
      return chebyshevDistance(first.x, first.y, second.x, second.y);
   }

   public static boolean isReachable(String host, int port) {
      // Starts the retry chain of canConnect at attempt 1, which targets port + 1.
      return canConnect(host, port, 1);
   }

   public static String formatHourMinute(int seconds) {
      // The hours branch shows hours and zero-padded minutes and drops the seconds, so 3725
      // becomes "1:02". In the minutes branch 125 becomes "2:05", under a minute 7 becomes
      // "00:07", and negative input gives "0".
      if(seconds >= 3600) {
         int hours = seconds / 3600;
         int minutes = seconds % 3600 / 60;
         if(minutes == 0) {
            return hours + ":00";
         }

         return new StringBuilder().append(hours).append(":").append(minutes < 10?(Object)StringConcat2.concat("0", minutes):(Object)Integer.valueOf(minutes)).toString();
      } else if(seconds >= 60) {
         int minutes = seconds / 60;
         int rest = seconds % 60;
         if(rest == 0) {
            return minutes + ":00";
         }

         return new StringBuilder().append(minutes).append(":").append(rest < 10?(Object)StringConcat2.concat("0", rest):(Object)Integer.valueOf(rest)).toString();
      } else if(seconds >= 0) {
         int rest = seconds % 60;
         return StringBuilderFactory.newBuilder("00:").append(rest < 10?(Object)StringConcat2.concat("0", rest):(Object)Integer.valueOf(rest)).toString();
      }

      return "0";
   }

   public static int randomInRange(int min, int max) {
      // Inclusive on both ends: (3, 5) returns 3 + nextInt(3), which is one of 3, 4 or 5. When max
      // is below min, randomInt gets a non-positive bound and min is returned.
      return max == min && max == 0?0:min + randomInt(max - min + 1);
   }

   // Solves a1*x + b1*y = c1, a2*x + b2*y = c2 by Cramer's rule; null when there is no unique solution.
   public static double[] solveLinear(double a1, double b1, double c1, double a2, double b2, double c2) {
      double determinant;
      // Cramer's rule; the determinant a1*b2 - a2*b1 is zero for parallel or identical equations,
      // which gives null.
      double[] solution = !((determinant = a1 * b2 - a2 * b1) == 0.0D)?new double[]{(b2 * c1 - b1 * c2) / determinant, (a1 * c2 - a2 * c1) / determinant}:null;
      return solution;
   }

   public static int ceilDiv(int dividend, int divisor) {
      // Rounds up for positive operands: 7 and 2 give 3 + 1 = 4, while 6 and 2 give 3. A zero
      // divisor throws ArithmeticException.
      return dividend / divisor + (dividend % divisor == 0?0:1);
   }

   public static int absDiff(int first, int second) {
      return abs(first - second);
   }

   public static short angleFromCode(byte code) {
      // Unknown codes return -360; codes 1 to 6 mirror rotationFromCode with the sign flipped, and
      // code 7 returns 0.
      switch(code) {
      case 1:
         return 180;
      case 2:
         return 90;
      case 3:
         return 270;
      case 4:
         return -180;
      case 5:
         return -90;
      case 6:
         return -270;
      case 7:
         return 0;
      default:
         return -360;
      }
   }

   public static String spacedDigits(int value) {
      String digits = String.valueOf(value);
      if(value < 100) {
         digits = StringUtil.concat("0", digits);
      }

      com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();

      for(int i = 0; i < digits.length(); ++i) {
         // Every digit after the first is preceded by a dot.
         if(i == 0) {
            builder.append(digits.charAt(i));
         } else {
            builder.append(StringBuilderFactory.newBuilder(".").append(digits.charAt(i)).toString());
         }
      }

      return builder.toString();
   }

   public static String twoDigits(int value) {
      String text;
      // Pads single digits to two characters, so 5 becomes "05"; values of 10 or more are
      // unchanged.
      if(value < 10) {
         text = "0" + value;
      } else {
         text = value + "";
      }

      return text;
   }

   public static void drawBorder(Graphics graphics, int width, int height) {
      // Draws two one-pixel rectangles: the outer one on the edge of the area, the inner one inset
      // by one pixel on every side.
      graphics.setColor(8732953);
      graphics.drawRect(0, 0, width - 1, height - 1);
      graphics.setColor(6501888);
      graphics.drawRect(1, 1, width - 2 - 1, height - 2 - 1);
   }

   public static String formatLongTime(int seconds) {
      int hours = 0;
      int minutes;
      // Splits seconds into minutes and leftover seconds; minutes become hours only above 60, and
      // hours become days only above 24.
      if(seconds >= 60) {
         minutes = seconds / 60;
         seconds %= 60;
      } else {
         minutes = 0;
      }

      if(minutes > 60) {
         hours = minutes / 60;
         minutes %= 60;
      }

      int days = 0;
      if(hours > 24) {
         days = hours / 24;
         hours %= 24;
      }

      String text;
      // With at least a day it shows days and hours; under an hour it shows "mm:ss", so 125 gives
      // "02:05"; otherwise it shows hours and minutes with the localized words from
      // GameTextStrings.
      if(days > 0) {
         StringBuilder dayPart = StringBuilderFactory.newBuilder(StringConcat2.concat("", days)).append(" ").append(GameTextStrings.daysWord);
         StringBuilder fullText = StringBuilderFactory.newBuilder(dayPart.toString()).append(hours).append(" ");
         text = GameTextStrings.hoursSuffix;
         text = fullText.append(text).toString();
      } else if(hours <= 0) {
         text = "";
         if(minutes <= 9) {
            text = text + "0";
         }

         text = StringUtil.concat(text + minutes, ":");
         text = seconds <= 9?text + "0" + seconds:text + seconds;
      } else {
         StringBuilder hourPart = StringBuilderFactory.newBuilder(StringConcat2.concat("", hours)).append(" ").append(GameTextStrings.hoursWord);
         StringBuilder fullText = StringBuilderFactory.newBuilder(hourPart.toString()).append(minutes).append(" ");
         text = GameTextStrings.minutesWord;
         text = fullText.append(text).toString();
      }

      return text;
   }

   // Tries a plain socket connection first, then falls back to an HTTPS HEAD request.
   public static boolean isHostReachable(String host, int port) {
      Socket socket = null;
      boolean reachable = true;

      try {
         try {
            // The plain socket is tried first with a three-second connect timeout, and success
            // returns at once.
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 3000);
            return true;
         } catch (Exception e) {
         }

         int responseCode;
         try {
            // As a fallback it sends an HTTPS HEAD request to the host root with three-second
            // connect and read timeouts; an IOException here means unreachable.
            HttpURLConnection connection;
            (connection = (HttpURLConnection) (new URL("https://" + host)).openConnection()).setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("HEAD");
            responseCode = connection.getResponseCode();
            connection.disconnect();
         } catch (IOException e) {
            return false;
         }

         // Only status codes from 200 to 399 count as reachable, so redirects pass.
         if(200 > responseCode || responseCode > 399) {
            reachable = false;
         }

         return reachable;
      } finally {
         try {
            // Runs on every exit path, including the early returns, so the socket created above is
            // released.
            socket.close();
         } catch (Exception e) {
         }

      }
   }

   // Subtracts the (byte-truncated) array length from every byte; 100 is used when that length is 0.
   public static byte[] unshiftBytes(byte[] input) {
      byte[] result;
      if(input != null) {
         try {
            byte shift;
            // The shift is the length cast to a byte: 3 bytes subtract 3, 300 bytes subtract 44,
            // and 256 bytes give 0, which is replaced by 100.
            if((shift = (byte)input.length) == 0) {
               shift = 100;
            }

            result = new byte[input.length];

            for(int i = 0; i < input.length; ++i) {
               // Byte subtraction wraps, so each result fits in a byte.
               result[i] = (byte)(input[i] - shift);
            }

            return result;
         } catch (Exception e) {
            result = null;
            return result;
         }
      } else {
         result = null;
         return result;
      }
   }

   public static FileHandle getExternalFile(String path) {
      // A handle is created once per path and served from the cache afterwards.
      String cacheKey = StringUtil.concat("external", path);
      if(fileHandleCache.get(cacheKey) != null) {
         return (FileHandle)fileHandleCache.get(cacheKey);
      }

      FileHandle handle = Gdx.files.external(path);
      fileHandleCache.put(cacheKey, handle);
      return handle;
   }

   public static String formatDurationText(int seconds) {
      String text;
      // Only more than 86400 seconds uses days, so exactly one day falls into the hours branch as
      // 24 hours. For example, 90061 seconds gives 1 day, 1 hour and 1 minute, and the seconds are
      // dropped.
      if(seconds > 86400) {
         int days = seconds / 86400;
         int rest = seconds % 86400;
         int hours = rest / 3600;
         int minutes = rest % 3600 / 60;
         if(minutes == 0) {
            text = days + GameTextStrings.dayHourSeparator + hours + " " + GameTextStrings.hoursWord;
         } else {
            text = days + GameTextStrings.dayHourSeparator + hours + " " + GameTextStrings.hoursWord + " " + minutes + " " + GameTextStrings.minutesWord;
         }
      } else if(seconds >= 3600) {
         int hours = seconds / 3600;
         int minutes = seconds % 3600 / 60;
         if(minutes == 0) {
            text = hours + " " + GameTextStrings.hoursWord;
         } else {
            text = hours + " " + GameTextStrings.hoursWord + " " + minutes + " " + GameTextStrings.minutesWord;
         }
      } else if(seconds >= 60) {
         int minutes = seconds / 60;
         int rest = seconds % 60;
         if(rest == 0) {
            text = minutes + " " + GameTextStrings.minutesWord;
         } else {
            text = minutes + " " + GameTextStrings.minutesWord + " " + rest + " " + GameTextStrings.secondWord;
         }
      } else if(seconds >= 0) {
         // Under a minute it shows only seconds; negative input is shown as 0 seconds.
         text = seconds % 60 + " " + GameTextStrings.secondWord;
      } else {
         text = StringBuilderFactory.newBuilder("0 ").append(GameTextStrings.secondWord).toString();
      }

      return text;
   }

   public static byte[] readFileBytes(String filePath) {
      FileInputStream fileInputStream = null;
      byte[] data = null;
      try {

         File inputFile = new File(filePath);
         // A missing file returns null without throwing.
         if (inputFile.exists()) {
            fileInputStream = new FileInputStream(inputFile);
            // The file length is cast to int and read with a single read call into a buffer of
            // that size.
            int length = (int) inputFile.length();
            data = new byte[length];
            fileInputStream.read(data, 0, length);
         }
      }
      catch (Exception ex)
      {
         data = null;
      } finally {
         try {
            if (fileInputStream != null) {
               fileInputStream.close();
            }

         }
         catch (Exception e) {
         }
      }
      return data;
   }

   // Reverses the first 51 bytes in place; arrays too short for that are left unchanged.
   public static byte[] reverseHeader(byte[] input) {
      try {
         int length;
         // At most 51 bytes are handled, and the copy writes reversed[50 - i], so index 50 must
         // exist.
         if((length = input.length) > 51) {
            length = 51;
         }

         byte[] reversed = new byte[length];

         int i;
         for(i = 0; i < length; ++i) {
            // For arrays of 51 bytes or more, byte 0 swaps with byte 50, byte 1 with byte 49, and
            // so on, and bytes past index 50 are untouched; for shorter arrays the first write
            // throws and is caught.
            reversed[50 - i] = input[i];
         }

         for(i = 0; i < length; ++i) {
            input[i] = reversed[i];
         }
      } catch (Exception e) {
      }

      return input;
   }

   public static String formatClockTime(int seconds) {
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(new Date((long)seconds * 1000L + 946573200129L));
      // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, read in the default time zone after
      // the seconds are added to a fixed millisecond base.
      return twoDigits(calendar.get(11)) + ":" + twoDigits(calendar.get(12));
   }

   public static String addThousandsSeparators(String number) {
      try {
         // Parsing only validates: non-numeric text, including the empty string, is returned
         // unchanged.
         Long.parseLong(number);
      } catch (Exception e) {
         return number;
      }

      String result = "";
      String sign;
      char first;
      // Character 45 is '-'; the sign is removed before grouping and put back at the end.
      if((first = number.charAt(0)) == 45) {
         number = number.substring(1);
         sign = "-";
      } else {
         sign = "";
      }

      for(int i = number.length() - 1; i >= 0; --i) {
         // Builds from the right, inserting a dot before every third digit, so "1234567" becomes
         // "1.234.567" and "-1234" becomes "-1.234".
         result = (number.length() - 1 - i) % 3 == 0 && number.length() - 1 - i > 0?number.charAt(i) + "." + result:number.charAt(i) + result;
      }

      return StringUtil.concat(sign, result);
   }

   public static boolean sendBytesWithAck(byte[] message, String name) {
      TaggedHolder holder = null;
      DataInputStream inputStream = null;
      OutputStream streamOut = null;

      boolean success;
      try {
         holder = new TaggedHolder(GameDataManager.getInstance().clientName, GameDataManager.getInstance().screenScaleMode);
         inputStream = holder.openInputStream();
         streamOut = holder.openOutputStream();

         // Uses the same name framing as requestBytes, followed by a four-byte message length and
         // the message itself.
         byte[] body = name.getBytes("UTF-8");
         streamOut.write(new byte[]{(byte)body.length});
         streamOut.write(body);

         int messageLength = message.length;
         // big-endian length prefix
         streamOut.write(new byte[]{(byte)(messageLength >>> 24), (byte)(messageLength >>> 16), (byte)(messageLength >>> 8), (byte)messageLength});

         streamOut.write(message);
         streamOut.flush();
         // The server answers with one byte, and only the value 1 counts as success.
         success = inputStream.readByte() == 1;
      }
      catch (Exception e)
      {
         return false;
      } finally
      {
         try {
            if(inputStream != null) {
               inputStream.close();
            }

            if(streamOut != null) {
               streamOut.close();
            }

            if(holder != null) {
               holder.close2();
            }
         } catch (Exception closeError) {
            // Errors while closing also report failure.
            return false;
         }
      }

      return success;
   }

   public static byte[] inflateBytes(byte[] input) {
      byte[] result;
      Inflater inflater = new Inflater();
      inflater.setInput(input);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];

      try {
         while(!inflater.finished()) {
            int count = inflater.inflate(buffer);
            // Zero output while more input or a dictionary is needed means the data is truncated
            // or needs a preset dictionary; throwing here ends a loop that would otherwise never
            // finish.
            if(count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
               throw new DataFormatException("Incomplete compressed input");
            }
            output.write(buffer, 0, count);
         }

         result = output.toByteArray();
      } catch (Exception e) {
         // Input that does not inflate is returned as it is, so data that was never compressed
         // comes back unchanged.
         result = input;
      } finally {
         // end releases the Inflater's native resources on every path.
         inflater.end();
         try {
            output.close();
         } catch (Exception e) {
         }

      }

      return result;
   }

   public static int chebyshevDistance(int x1, int y1, int x2, int y2) {
      int dx = abs(x1 - x2);
      int dy = abs(y1 - y2);
      // For example, (0,0) and (3,4) give 4.
      return dx > dy?dx:dy;
   }

   public static int currentSeconds() {
      // Whole seconds of the shifted clock, truncated to int.
      return (int)(currentTime() / 1000L);
   }

   public static String formatShortDuration(int seconds) {
      int hours = 0;
      int minutes;
      if(seconds >= 60) {
         minutes = seconds / 60;
         seconds %= 60;
      } else {
         minutes = 0;
      }

      // Splits the time the same way as formatLongTime but with compact suffixes: 3725 gives 62
      // minutes and 5 seconds, then 1 hour and 2 minutes, shown as "1h2'"; under an hour, 125
      // gives "02:05".
      if(minutes > 60) {
         hours = minutes / 60;
         minutes %= 60;
      }

      int days = 0;
      if(hours > 24) {
         days = hours / 24;
         hours %= 24;
      }

      String text;
      if(days > 0) {
         text = StringBuilderFactory.newBuilder(StringUtil.concat(StringConcat2.concat("", days), "d")).append(hours).append("h").toString();
      } else if(hours > 0) {
         text = StringBuilderFactory.newBuilder(StringUtil.concat(StringConcat2.concat("", hours), "h")).append(minutes).append("'").toString();
      } else {
         text = "";
         if(minutes <= 9) {
            text = text + "0";
         }

         text = StringUtil.concat(text + minutes, ":");
         text = seconds <= 9?text + "0" + seconds:text + seconds;
      }

      return text;
   }

   public static int abs(int value) {
      return value <= 0?-value:value;
   }

   public static String formatNumber(int value) {
      // Groups digits with dots, so 1234567 gives "1.234.567".
      return addThousandsSeparators(String.valueOf(value));
   }

   public static String decodeSecret(String encoded) {
      try {
         String key = MainGame.deviceId;
         // Undoes encodeSecret step by step: it restores the newlines, Base64-decodes, subtracts
         // the key length from every byte, removes every occurrence of the key, and then decodes
         // the inner Base64.
         byte[] bytes = Base64Coder.decodeLines(encoded.replaceAll("#", "\n"));

         for(int i = 0; i < bytes.length; ++i) {
            bytes[i] -= key.length();
         }

         // Any '#' in the decoded text becomes a newline; any exception, such as malformed Base64,
         // returns null.
         return Base64Coder.decodeString((new String(bytes, "UTF-8")).replaceAll(key, "")).replaceAll("#", "\n");
      } catch (Exception e) {
         return null;
      }
   }

   public static String formatDateMinute(long millis) {
      // Uses the same fixed time zone as formatDateTime, without seconds.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
      format.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
      return format.format(new Date(millis));
   }

   public static int scaleByFactor(int value) {
      // The value is multiplied by (f+1)/f. With scaleFactor 4, 100 becomes 125.
      return Settings.getInstance().isScaled()?(int)((float)(GameDataManager.getInstance().scaleFactor + 1) / (float)GameDataManager.getInstance().scaleFactor * (float)value):value;
   }

   public static boolean pointInBox(int x, int y, Point3 corner1, Point3 corner2) {
      // The test is inclusive on both axes and does not depend on corner order; the second half of
      // each axis test covers equal coordinates, so a zero-width box still contains the points on
      // its line.
      if(corner2.x > corner1.x && corner1.x <= x && x <= corner2.x || corner1.x >= corner2.x && corner1.x >= x && x >= corner2.x) {
         if(corner2.y > corner1.y && corner1.y <= y && y <= corner2.y || corner1.y >= corner2.y && corner1.y >= y && y >= corner2.y) {
            return true;
         }
      }

      return false;
   }

   public static boolean rectContains(int left, int top, int right, int bottom, int x, int y) {
      boolean contains;
      // All four edges are inclusive.
      if(left <= x && x <= right && top <= y && y <= bottom) {
         contains = true;
      } else {
         contains = false;
      }

      return contains;
   }

   public static Color colorFromArgb(long argb) {
      // Extracts each 8-bit channel from a packed ARGB value, with alpha in bits 24 to 31, red in
      // 16 to 23, green in 8 to 15 and blue in 0 to 7, and scales each to 0..1.
      float red = (float)((argb & 16711680L) >> 16) / 255.0F;
      float green = (float)((argb & 65280L) >> 8) / 255.0F;
      float blue = (float)(argb & 255L) / 255.0F;
      float alpha = (float)((argb & 4278190080L) >> 24) / 255.0F;
      return new Color(red, green, blue, alpha);
   }

   public static String capitalizeTruncate(String text, int maxLength) {
      // Upper-cases the first character and lower-cases the rest, then cuts to maxLength and adds
      // "...", so "hELLO world" with 5 gives "Hello...". The text needs at least one character.
      text = text.substring(0, 1).toUpperCase() + text.substring(1, text.length()).toLowerCase();
      return text.length() > maxLength?text.substring(0, maxLength) + "...":text;
   }

   public static String replaceHash(String text, String replacement) {
      // replaceAll treats the replacement as a regex replacement string, so a '$' or backslash in
      // it has special meaning.
      return text.replaceAll("#", replacement);
   }

   public static String formatFloat(int value) {
      // Divides by 1000 as a float, so 1500 gives "1.5" and 2000 gives "2.0".
      return "" + (float)value / 1000.0F;
   }

   public static String formatLongNumber(long value) {
      return addThousandsSeparators(String.valueOf(value));
   }

   public static String md5Hex(String text) {
      com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder();

      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         digest.update(text.getBytes("UTF8"));
         byte[] hash = digest.digest();

         for(int i = 0; i < hash.length; ++i) {
            // Each byte becomes two lowercase hex digits, with a zero added below 16, so a full
            // digest yields 32 characters; an exception returns whatever was built so far,
            // possibly empty.
            if((hash[i] & 255) < 16) {
               builder.append("0");
            }

            builder.append(Long.toString(hash[i] & 255, 16));
         }
      } catch (Exception e) {
      }

      return builder.toString();
   }

   public static FileHandle getInternalFile(String filePath)
   {
      FileHandle result;
      // On iOS the path is flattened with underscores, resolved through PixmapHelper.soundPath and
      // loaded as an external file; on other platforms an internal handle is cached.
      if(Gdx.app.getType() == Application.ApplicationType.iOS) {
         result = getExternalFile(PixmapHelper.soundPath(filePath.replace("/", "_")));
      } else {
         String cacheKey = StringUtil.concat("internal", filePath);
         // Bare file names are looked up under "resource/", while paths that already contain a
         // slash are used as given; the cache key uses the original name.
         String path = filePath.contains("/")?filePath:StringUtil.concat("resource/", filePath);
         if(fileHandleCache.get(cacheKey) != null) {
            result = (FileHandle)fileHandleCache.get(cacheKey);
         } else {
            FileHandle fileHandle = Gdx.files.internal(path);
            fileHandleCache.put(cacheKey, fileHandle);
            result = fileHandle;
         }
      }

      return result;
   }

   public static boolean isNullOrEmpty(String text) {
      boolean empty;
      // Text made only of whitespace does not count as empty here.
      if(text != null && !text.equals("")) {
         empty = false;
      } else {
         empty = true;
      }

      return empty;
   }

   public static boolean hasInternet() {
      // The second host is probed only when the first fails; each probe can take several seconds
      // because of its three-second timeouts.
      return isHostReachable("google.com", 80) || isHostReachable("facebook.com", 80);
   }

   // Projects the point onto the line through lineStart and lineEnd; null when the foot lies outside the segment's box (with a 2-unit margin).
   public static Point3 computeCorner(Point3 point, Point3 lineStart, Point3 lineEnd) {
      Point3 foot;
      try {
         // With b fixed at 1, this solves m*x + c = y through both endpoints, giving line = {slope
         // m, intercept c}. A vertical segment has a zero determinant, so line is null and the
         // dereference below ends in the catch, which returns null.
         double[] line = solveLinear((double)lineStart.x, 1.0D, (double)lineStart.y, (double)lineEnd.x, 1.0D, (double)lineEnd.y);
         Point3 direction = Point3.of(lineEnd.x - lineStart.x, lineEnd.y - lineStart.y);
         int maxX = lineStart.x > lineEnd.x ? lineStart.x : lineEnd.x;
         int maxY = lineStart.y > lineEnd.y ? lineStart.y : lineEnd.y;
         int minX = lineStart.x < lineEnd.x ? lineStart.x : lineEnd.x;
         int minY = lineStart.y < lineEnd.y ? lineStart.y : lineEnd.y;
         // Intersects the line m*x - y = -c with the perpendicular through point, dx*x + dy*y =
         // dx*px + dy*py, calling solveLinear once for x and once for y. For example, segment
         // (0,0)-(10,0) and point (4,7) give foot (4,0).
         foot = Point3.of((int)solveLinear(line[0], -1.0D, -line[1], (double)direction.x, (double)direction.y, (double)(direction.x * point.x + direction.y * point.y))[0], (int)solveLinear(line[0], -1.0D, -line[1], (double)direction.x, (double)direction.y, (double)(direction.x * point.x + direction.y * point.y))[1]);
         // A foot up to 2 units outside the segment's box still counts.
         if(foot.x < minX - 2 || foot.x > maxX + 2 || foot.y < minY - 2 || foot.y > maxY + 2) {
            foot = null;
         }
      } catch (Exception e) {
         foot = null;
      }

      return foot;
   }

   public static boolean rectsOverlap(int left1, int top1, int right1, int bottom1, int left2, int top2, int right2, int bottom2) {
      // Edges are inclusive: the first half tests whether the first rectangle's sides fall within
      // the second on both axes, and the second half tests the reverse. Touching rectangles such
      // as (0,0,10,10) and (10,5,20,15) therefore count as overlapping.
      return (left2 <= left1 && left1 <= right2 || left2 <= right1 && right1 <= right2 || left1 <= left2 && right1 >= right2)
            && (top2 <= top1 && top1 <= bottom2 || top2 <= bottom1 && bottom1 <= bottom2 || top1 <= top2 && bottom1 >= bottom2)
            || (left1 <= left2 && left2 <= right1 || left1 <= right2 && right2 <= right1 || left2 <= left1 && right2 >= right1)
            && (top1 <= top2 && top2 <= bottom1 || top1 <= bottom2 && bottom2 <= bottom1 || top2 <= top1 && bottom2 >= bottom1);
   }

   public static String formatDateTimeShort(long millis) {
      Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(new Date(millis));
      // The output reads dd/MM/yyyy HHhmm' in the default time zone; Calendar months are
      // zero-based, hence the + 1.
      String hour = twoDigits(calendar.get(11));
      String minute = twoDigits(calendar.get(12));
      return twoDigits(calendar.get(5)) + "/" + twoDigits(calendar.get(2) + 1) + "/" + calendar.get(1) + " " + hour + "h" + minute + "'";
   }

   public static int euclideanDistance(int x1, int y1, int x2, int y2) {
      int dx = x1 - x2;
      int dy = y1 - y2;
      // Truncated Euclidean distance, so (0,0) and (3,4) give 5.
      return (int)Math.sqrt(abs(dy * dy) + abs(dx * dx));
   }
}
