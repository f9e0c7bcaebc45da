/*
 * Reads variable-length integers whose length is encoded by the position of the first set bit in
 * the leading byte, as in EBML. readVarint() reads the leading byte, finds the length, reads the
 * remaining bytes into scratch and combines them with assembleValue(). state and length survive
 * between calls, so a call that throws while reading the remaining bytes can be repeated without
 * re-reading the leading byte.
 */
package unnamed;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public final class VarintReader {
    /**
     * Holds 128, 64, ..., 1; entry i is the marker bit for a length of i + 1 bytes.
     */
    public static final long[] VARINT_MASKS;
    /**
     * 0 means the next call reads a new leading byte; 1 means length is known and the rest is
     * still to read.
     */
    public int state;
    public int length;
    public final byte[] scratch = new byte[8];

    static {
        long[] masks = new long[8];
        long mask = 128;
        for (int i = 0; i < 8; i++) {
            masks[i] = mask;
            mask >>= 1;
        }
        VARINT_MASKS = masks;
    }

    public static long assembleValue(byte[] bytes, int length, boolean removeLengthMask) {
        // The & 255 undoes sign extension of Java's signed bytes.
        long value = ((long) bytes[0]) & 255;
        if (removeLengthMask) {
            // Clearing the marker bit gives the value without its length marker. Example: bytes
            // 0x40 0x05 with length 2 give 0x0005 = 5, or 0x4005 when the mask is kept.
            value &= ~VARINT_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (((long) bytes[i]) & 255);
        }
        return value;
    }

    public final long readVarint(ExtractorInput extractorInput, boolean allowEndOfInput, boolean removeLengthMask, int maxLength) throws IOException {
        byte[] bytes = this.scratch;
        if (this.state == 0) {
            if (!extractorInput.readFully(bytes, 0, 1, allowEndOfInput)) {
                // -1 signals end of input before any byte was read, which only happens when
                // allowEndOfInput is true.
                return -1;
            }
            int firstByte = bytes[0] & 255;
            int foundLength = -1;
            int index = 0;
            while (true) {
                if (index >= 8) {
                    break;
                } else if ((VARINT_MASKS[index] & ((long) firstByte)) != 0) {
                    foundLength = index + 1;
                    break;
                } else {
                    index++;
                }
            }
            this.length = foundLength;
            if (foundLength == -1) {
                ParserErrors.reportMalformed("No valid varint length mask found");
                // A zero leading byte has no marker bit, so it is reported as malformed and 0 is
                // returned with state left at 0.
                return 0;
            }
            this.state = 1;
        }
        int currentLength = this.length;
        if (currentLength > maxLength) {
            this.state = 0;
            // -2 means the length exceeds maxLength; state resets but the remaining bytes stay
            // unread.
            return -2;
        }
        if (currentLength != 1) {
            extractorInput.readFully(bytes, 1, currentLength - 1);
        }
        this.state = 0;
        return assembleValue(bytes, this.length, removeLengthMask);
    }
}
