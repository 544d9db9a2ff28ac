/*
 * A StreamSource for a classpath resource. The path identifies it, serves as its description and
 * decides equality. The name is the last slash-separated segment, computed once in the
 * constructor. getInputStream opens the resource relative to this class.
 */
package com.talsarel.io;

import com.talsarel.parse.Tokenizer;

import java.io.InputStream;
import java.util.List;

public class ResourceStreamSource implements StreamSource {

	private final String path;
	private final String name;

	public ResourceStreamSource(String path) {
		this.path = path;
		this.name = extractNameFromPath(this.path);
	}

	public String getDescription() {
		return path;
	}

	public InputStream getInputStream() {
		try {
			// getResourceAsStream returns null for a missing resource. A path without a leading
			// slash resolves relative to this class's package.
			return ResourceStreamSource.class.getResourceAsStream(path);
		}
		catch (Exception e) {
			return null;
		}
	}

	public String getName() {
		return name;
	}

	private final static Tokenizer.IsContent SLASH_DELIMITED = new Tokenizer.IsContent() {
		public boolean isContent(char ch) {
			return (ch != '/');
		}
	};

	/**
	 * The slash is the only character marked as non-content, and the last token returned is taken
	 * as the name. A path that yields no tokens makes list.get(-1) throw.
	 */
	private static String extractNameFromPath(String path) {
		path = path.trim();
		Tokenizer t = new Tokenizer();
		t.setIsContent(SLASH_DELIMITED);
		List<String> list = t.getTokenStrings(path, false);
		String name = list.get(list.size() - 1);
		return name.trim();
	}

	public String toString() {
		return getDescription();
	}

	/**
	 * Two sources are equal exactly when their path strings are equal; the name is not compared.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (!(o instanceof ResourceStreamSource)) {
			return false;
		}
		return this.path.equals(((ResourceStreamSource) o).path);
	}
}
