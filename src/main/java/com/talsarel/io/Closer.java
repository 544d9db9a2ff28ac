package com.talsarel.io;

import java.io.Closeable;
import java.io.IOException;

public class Closer {

	/**
	 * Closes it, ignoring null and any IOException.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		}
		catch (IOException ignored) {
			// Nothing more can be done with it.
		}
	}
}
