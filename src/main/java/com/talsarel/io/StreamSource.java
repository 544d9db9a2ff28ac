package com.talsarel.io;

import java.io.InputStream;

/**
 * A named place that bytes can be read from.
 */
public interface StreamSource {
	/** Where the bytes come from, for messages. */
	public String getDescription();

	/** A new stream, or null when there is none. */
	public InputStream getInputStream();

	/** The last part of the description, such as a file name. */
	public String getName();
}
