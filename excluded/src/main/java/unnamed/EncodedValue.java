/*
 * Base type for decoded values. It parses a byte array into a value through ValueReader and
 * ValueParser, and it narrows a value to a requested subclass, failing with a message that names
 * both classes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

public abstract class EncodedValue implements Comparable {
    public int getTypeCode() {
        return 0;
    }

    public abstract int getMajorType();

    // Upper three bits of the initial byte
    public static int getTagClass(byte b) {
        // The mask is needed because >> keeps the sign: byte 0xA3 is -93, -93 >> 5 is -3, and -3 &
        // 7 gives 5, the bits 101.
        return b >> 5 & 7;
    }

    public final EncodedValue castTo(final Class clazz) throws TypeMismatchException {
        if (!clazz.isInstance(this)) {
            throw new TypeMismatchException(ObjectHelper.concat("Expected a ", clazz.getName(), " value, but got ", getClass().getName()));
        }
        return (EncodedValue) clazz.cast(this);
    }

    public static EncodedValue parseFrom(byte... bArr) throws EncodingException {
        bArr.getClass();
        byte[] encodedValue = Arrays.copyOf(bArr, bArr.length);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encodedValue);
        ValueReader reader = new ValueReader(byteArrayInputStream);
        try {
            return ValueParser.parse(reader);
        } finally {
            // A failure to close is ignored, so it never replaces the parse result or the parse
            // exception.
            try {
                reader.close();
            } catch (IOException unused) {
            }
        }
    }
}
