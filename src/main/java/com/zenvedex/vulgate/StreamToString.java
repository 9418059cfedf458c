package com.zenvedex.vulgate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream, such as a book's raw text, into one String. The raw texts are UTF-8.
 */
public class StreamToString {
	public String convertStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
		// Decoding once at the end keeps a UTF-8 character that spans two reads whole.
		return out.toString("UTF-8");
	}
}
