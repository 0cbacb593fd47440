/*
 * Keeps two untyped slots, primary and secondary, whose contents depend on the kind each
 * constructor sets. Kind 0 holds an EditText with an emoji edit helper; a caller-chosen kind holds
 * a TextView with a TaggedValue, except kind 2, which has none. Kinds 3 and 7 hold an Intent with
 * a Bundle or URI list, 4 a FrameLayout, 5 color and position arrays, 6 a font request callback
 * and Handler, 8 two strings, 9 a DataOutputStream, and 10 a connected Socket. Methods cast the
 * slots without checking kind, so each one fits only holders from its matching constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class TaggedHolder {
   /**
    * Set once per constructor; branching methods test only for 0 or 9 and treat every other value
    * alike.
    */
   public final int kind;

   public Object primary;
   public Object secondary;

   /**
    * Reads the boolean at index 14 of AppCompatTextView's styleable and forwards it. It stays true when
    * the attribute is absent. Kind 0 reads the context from primary as an EditText, any other kind
    * as a TextView.
    */
   public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
      int kind = this.kind;
      boolean enabled = true;
      TypedArray array;
      switch(kind) {
      case 0:
         array = ((EditText)this.primary).getContext().obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);

         try {
            if (array.hasValue(14)) {
               enabled = array.getBoolean(14, true);
            }
         } finally {
            array.recycle();
         }

         this.dispatchBoolean(enabled);
         return;
      default:
         array = ((TextView)this.primary).getContext().obtainStyledAttributes(attrs, androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);

         try {
            if (array.hasValue(14)) {
               enabled = array.getBoolean(14, true);
            }
         } finally {
            array.recycle();
         }

         this.dispatchBoolean(enabled);
      }

   }

   /**
    * A result code of 0 delivers the typeface; any other code is posted as a failure reason. Both
    * go through the stored handler.
    */
   public void applyState(int resultCode, Typeface typeface) {
      if (resultCode == 0) {
         this.setTypeface(typeface);
      } else {
         this.postValue(resultCode);
      }
   }

   /**
    * Kind 0 toggles the edit-text helper directly; other kinds reach the text-view helper held in
    * the TaggedValue's value field.
    */
   public void dispatchBoolean(boolean enabled) {
      switch(this.kind) {
      case 0:
         ((EmojiEditTextHelper)this.secondary).setEnabled(enabled);
         return;
      default:
         ((EmojiTextViewHelper)((TaggedValue)this.secondary).value).setEnabled(enabled);
      }
   }

   /**
    * Overwrites the stored intent's data, so the URI stays for later launches, then starts it with
    * the bundle as options.
    */
   public void setDataUri(Context context, Uri uri) {
      ((Intent)this.primary).setData(uri);
      ContextCompat.startActivity(context, (Intent)this.primary, (Bundle)this.secondary);
   }

   public boolean isEnabled() {
      return ((FrameLayout)this.secondary).isEnabled();
   }

   /**
    * Kind 9 closes the data stream before its byte buffer; other kinds close the input stream from
    * openInputStream before the socket. Null slots are skipped, and close errors are ignored.
    */
   public void close2() {
      switch(this.kind) {
      case 9:
         try {
            if ((DataOutputStream)this.secondary != null) {
               ((DataOutputStream)this.secondary).close();
            }

            if ((ByteArrayOutputStream)this.primary != null) {
               ((ByteArrayOutputStream)this.primary).close();
            }
         } catch (Exception e) {
         }
         break;
      default:
         try {
            if ((InputStream)this.secondary != null) {
               ((InputStream)this.secondary).close();
            }

            if ((Socket)this.primary != null) {
               ((Socket)this.primary).close();
               return;
            }
         } catch (Exception e) {
            return;
         }
      }

   }

   /**
    * Stops sit at 0 and 1; the three-color form adds a middle stop at 0.5.
    */
   public TaggedHolder(int startColor, int endColor) {
      this.kind = 5;
      this.primary = new int[]{startColor, endColor};
      this.secondary = new float[]{0.0F, 1.0F};
   }

   public TaggedHolder(int startColor, int centerColor, int endColor) {
      this.kind = 5;
      this.primary = new int[]{startColor, centerColor, endColor};
      this.secondary = new float[]{0.0F, 0.5F, 1.0F};
   }

   public TaggedHolder(FontsContractCompat.FontRequestCallback holder, Handler handler) {
      this.kind = 6;
      this.primary = holder;
      this.secondary = handler;
   }

   public TaggedHolder(Intent intent, Bundle bundle) {
      this.kind = 3;
      this.primary = intent;
      this.secondary = bundle;
   }

   public TaggedHolder(Intent intent, ArrayList<Uri> uris) {
      this.kind = 7;
      this.primary = intent;
      this.secondary = uris;
   }

   public TaggedHolder(EditText editText) {
      this.kind = 0;
      this.primary = editText;
      this.secondary = new EmojiEditTextHelper(editText, false);
   }

   /**
    * Kind 2 stores only the view; every other kind also wraps it in a TaggedValue with flag false,
    * which dispatchBoolean reads.
    */
   public TaggedHolder(TextView textView, int kind) {
      this.kind = kind;
      if (kind != 2) {
         this.primary = textView;
         this.secondary = new TaggedValue(textView, false);
      } else {
         this.primary = textView;
      }
   }

   public TaggedHolder(FrameLayout cardView) {
      this.kind = 4;
      this.secondary = cardView;
   }

   /**
    * No byte buffer is kept for a supplied stream, so toByteArray2 and saveTo don't fit this form;
    * close2 closes only the stream.
    */
   public TaggedHolder(DataOutputStream stream) {
      this.kind = 9;
      this.primary = null;
      this.secondary = null;
      this.secondary = stream;
   }

   /**
    * Connects during construction, with MiscUtils.port as the connect timeout; any failure
    * propagates unchecked from the constructor.
    */
   public TaggedHolder(String host, int port) {
      this.kind = 10;
      try {
         this.primary = new Socket();
         InetSocketAddress address = new InetSocketAddress(host, port);
         ((Socket)this.primary).connect(address, MiscUtils.port);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public TaggedHolder(String first, String second) {
      this.kind = 8;
      this.primary = first;
      this.secondary = second;
   }

   /**
    * Positions are read by the same index as colors, so the positions list needs at least as many
    * entries; a null element fails on unboxing.
    */
   public TaggedHolder(List<Integer> colors, List<Float> positions) {
      this.kind = 5;
      int size = colors.size();
      this.primary = new int[size];
      this.secondary = new float[size];

      for(int index = 0; index < size; ++index) {
         ((int[])this.primary)[index] = (Integer)colors.get(index);
         ((float[])this.secondary)[index] = (Float)positions.get(index);
      }

   }

   /**
    * The input stream is kept in secondary so that close2 can close it before the socket; calling
    * this again replaces it.
    */
   public DataInputStream openInputStream() {
      try {
         this.secondary = ((Socket)this.primary).getInputStream();
         return new DataInputStream((InputStream)this.secondary);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public void setTypeface(Typeface typeface) {
      FontsContractCompat.FontRequestCallback holder = (FontsContractCompat.FontRequestCallback)this.primary;
      Handler handler = (Handler)this.secondary;
      handler.post(() -> holder.onTypefaceRetrieved(typeface));
   }

   // Writes each character as its index in the character table; empty or long strings fall back to UTF.
   public void writeString(String text) {
      try {
         // Format: one length byte (1 to 255), then one table index per character; otherwise a 0
         // byte, which no table-encoded string starts with, followed by writeUTF's two-byte length
         // and bytes. An empty string thus writes 0, 0, 0.
         if (text.length() > 0 && text.length() <= 255) {
            ((DataOutputStream)this.secondary).writeByte(text.length());

            for(int index = 0; index < text.length(); ++index) {
               int code = " 0123456789+-*='\"\\/_?.,ˋˊ~ˀ:;|<>[]{}!@#$%^&*()a\u00E1\u00E0\u1EA3\u00E3\u1EA1\u00E2\u1EA5\u1EA7\u1EA9\u1EAB\u1EAD\u0103\u1EAF\u1EB1\u1EB3\u1EB5\u1EB7bcd\u0111e\u00E9\u00E8\u1EBB\u1EBD\u1EB9\u00EA\u1EBF\u1EC1\u1EC3\u1EC5\u1EC7fghi\u00ED\u00EC\u1EC9\u0129\u1ECBjklmno\u00F3\u00F2\u1ECF\u00F5\u1ECD\u00F4\u1ED1\u1ED3\u1ED5\u1ED7\u1ED9\u01A1\u1EDB\u1EDD\u1EDF\u1EE1\u1EE3pqrstu\u00FA\u00F9\u1EE7\u0169\u1EE5\u01B0\u1EE9\u1EEB\u1EED\u1EEF\u1EF1vxy\u00FD\u1EF3\u1EF7\u1EF9\u1EF5zwA\u00C1\u00C0\u1EA2\u00C3\u1EA0\u00C2\u1EA4\u1EA6\u1EA8\u1EAA\u1EAC\u0102\u1EAE\u1EB0\u1EB2\u1EB4\u1EB6BCD\u0110E\u00C9\u00C8\u1EBA\u1EBC\u1EB8\u00CA\u1EBE\u1EC0\u1EC2\u1EC4\u1EC6FGHI\u00CD\u00CC\u1EC8\u0128\u1ECAJKLMNO\u00D3\u00D2\u1ECE\u00D5\u1ECC\u00D4\u1ED0\u1ED2\u1ED4\u1ED6\u1ED8\u01A0\u1EDA\u1EDC\u1EDE\u1EE0\u1EE2PQRSTU\u00DA\u00D9\u1EE6\u0168\u1EE4\u01AF\u1EE8\u1EEA\u1EEC\u1EEE\u1EF0VXY\u00DD\u1EF2\u1EF6\u1EF8\u1EF4ZW".indexOf(text.charAt(index));
               // Characters missing from the table are written as 0, the same byte as the table's
               // first character, so a reader cannot tell them apart.
               if (code < 0) {
                  code = 0;
               }

               ((DataOutputStream)this.secondary).writeByte(code);
            }
         } else {
            ((DataOutputStream)this.secondary).writeByte(0);
            ((DataOutputStream)this.secondary).writeUTF(text);
         }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }

   }

   /**
    * Snapshot of all bytes written so far; needs the buffer made by the no-argument constructor.
    */
   public byte[] toByteArray2() {
      return ((ByteArrayOutputStream)this.primary).toByteArray();
   }

   public DataOutputStream openOutputStream() {
      try {
         return new DataOutputStream(((Socket)this.primary).getOutputStream());
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public void setCardPadding(int left, int top, int right, int bottom) {
      FrameLayout cardView = (FrameLayout)this.secondary;
      cardView.setPadding(left, top, right, bottom);
   }

   /**
    * Passes the buffered bytes to Prefs.saveBytes, then closes both streams and nulls the slots so
    * a later close2 skips them. Exceptions from any step are swallowed.
    */
   public void saveTo(String key) {
      try {
         Prefs.saveBytes(key, ((ByteArrayOutputStream)this.primary).toByteArray());
         if ((DataOutputStream)this.secondary != null) {
            ((DataOutputStream)this.secondary).close();
            this.secondary = null;
         }

         if ((ByteArrayOutputStream)this.primary != null) {
            ((ByteArrayOutputStream)this.primary).close();
            this.primary = null;
         }
      } catch (Exception e) {
      }

   }

   /**
    * Writes the low 16 bits as two big-endian bytes; writeInt2 writes four, and writeBoolean
    * writes one.
    */
   public void writeShort2(int value) {
      try {
         ((DataOutputStream)this.secondary).writeShort(value);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   /**
    * Failure path for kind 6: posts a TaskRunnable3 carrying this holder, the callback and the
    * reason to the handler.
    */
   public void postValue(int reason) {
      FontsContractCompat.FontRequestCallback holder = (FontsContractCompat.FontRequestCallback)this.primary;
      Handler handler = (Handler)this.secondary;
      handler.post(new TaskRunnable3(this, holder, reason));
   }

   public void writeBoolean(boolean value) throws IOException {
      ((DataOutputStream)this.secondary).writeBoolean(value);
   }

   public void writeInt2(int value) throws IOException {
      ((DataOutputStream)this.secondary).writeInt(value);
   }

   /**
    * Kind 9 with its own buffer: everything written through secondary accumulates in primary for
    * toByteArray2 or saveTo.
    */
   public TaggedHolder() {
      this.kind = 9;
      this.primary = null;
      this.secondary = null;
      this.primary = new ByteArrayOutputStream();
      this.secondary = new DataOutputStream((ByteArrayOutputStream)this.primary);
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so checked throwables pass through; the
      // RuntimeException return type only lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
