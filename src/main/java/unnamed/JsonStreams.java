/*
 * Bridges appendables to the Writer API and wraps JSON reading and writing behind one codec.
 * Parsing maps an empty input to a default value and turns reader, number and I/O failures into
 * unchecked exceptions.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;

public final class JsonStreams {
  public static Writer asWriter(Appendable appendable) {
    // An existing Writer is returned as it is; any other Appendable is wrapped.
    return appendable instanceof Writer?(Writer)appendable:new AppendableWriter(appendable);
  }

  static final class AppendableWriter extends Writer {
    private final Appendable appendable;
    private final CharBufferSequence charBuffer = new CharBufferSequence();

    private AppendableWriter(Appendable appendable) {
      this.appendable = appendable;
    }

    /**
     * Close and flush do nothing; the wrapped Appendable keeps its own state.
     */
    public void close() {
    }

    public void flush() {
    }

    public void write(int c) throws IOException {
      this.appendable.append((char)c);
    }

    public void write(char[] chars, int offset, int length) throws IOException {
      // One sequence object is reused for every call; the appendable reads chars offset to
      // offset+length from it, and length() reports the whole array.
      this.charBuffer.chars = chars;
      this.appendable.append(this.charBuffer, offset, offset + length);
    }

    static class CharBufferSequence implements CharSequence {
      char[] chars;

      public char charAt(int index) {
        return this.chars[index];
      }

      public int length() {
        return this.chars.length;
      }

      public CharSequence subSequence(int start, int end) {
        // Copies the range, so the result stays valid after the next write swaps the array.
        return new String(this.chars, start, end - start);
      }
    }
  }

  public static void writeJson(AbstractValueType value, JsonOutput output) throws IOException {
    JsonCodec.ELEMENT.write(output, value);
  }

  public static AbstractValueType parseJson(JsonInput input) throws WrappedRuntimeException {
    // Stays true only if peek hits end of input before any token, telling an empty document apart
    // from one cut off mid-value.
    boolean isEmpty = true;

    AbstractValueType result;
    try {
      input.peek();
      isEmpty = false;
      result = JsonCodec.ELEMENT.read(input);
    } catch (EOFException e) {
      // an empty document yields the default value
      if(isEmpty) {
        // Empty input yields the default instance; end of input after peek succeeds becomes a
        // parse error.
        return DefaultInstance.INSTANCE;
      } else {
        throw new JsonParseException(e);
      }
    } catch (JsonReaderException e) {
      throw new JsonParseException(e);
    } catch (IOException e) {
      throw new JsonIoException(e);
    } catch (NumberFormatException e) {
      throw new JsonParseException(e);
    }

    return result;
  }
}
