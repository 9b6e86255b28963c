package app.util;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Generates random 22-character URL-safe Base64 IDs.
 */

public final class IdGenerator {

	public static final byte TAG_BITS = Byte.parseByte("01110000", 2);

	public static final byte LOW_MASK = Byte.parseByte("00001111", 2);

	public static String generateId() {
		UUID uuid = UUID.randomUUID();

		// 17 bytes: the 16 UUID bytes plus a slot for the relocated first byte.
		ByteBuffer bb = ByteBuffer.wrap(new byte[17]);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());

		byte[] raw = bb.array();

		// Keep the first byte at the end and force its high nibble to 0111.
		raw[16] = raw[0];
		raw[0] = (byte) (TAG_BITS | (raw[0] & LOW_MASK));

		String beforeSubstring = new String(Base64.encode(raw, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
				Charset.defaultCharset());

		// 17 bytes encode to 23 characters; keeping 22 (132 bits) drops the last 4 bits of the
		// copied byte.
		String finalId = beforeSubstring.substring(0, 22);

		return finalId;
	}
}
