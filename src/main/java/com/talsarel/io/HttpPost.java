/*
 * Sends a POST request to an http-prefixed URL and returns the whole response body. The public
 * entry points turn a string or byte array into an input stream. The private reqBytes copies that
 * stream byte by byte into the connection, then reads the full response through Util.readAllBytes.
 * reqChars decodes those bytes back into characters. The timeout, browser User-Agent, content
 * type, cookie and extra headers are read from fields at request time, so any change to them must
 * happen before the request.
 */
package com.talsarel.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// Convenience wrapper around URLConnection 
public class HttpPost {

	private final URL url;
	private int secondsBeforeTimeout = 10;
	private String optionalSessionCookie = null;
	private boolean pretendToBeBrowser = false;
	private List<String> requestProperties = new ArrayList<String>();
	private String mimeType = null; 

	public HttpPost(URL url) {
		if (url == null) {
			throw new IllegalArgumentException();
		}
		// This is a prefix test, so "https" URLs are accepted and "ftp" URLs throw.
		if (!url.getProtocol().startsWith("http")) {
			throw new IllegalArgumentException();
		}
		this.url = url;
	}

	public void setSecondsBeforeTimeout(int secondsBeforeTimeout) {
		this.secondsBeforeTimeout = secondsBeforeTimeout;
	}

	public void setPretendToBeBrowser(boolean pretendToBeBrowser) {
		this.pretendToBeBrowser = pretendToBeBrowser;
	}

	public CharSequence reqChars(String postData) throws IOException {
		byte[] responseBytes = reqBytes(postData);
		ByteArrayInputStream bais = new ByteArrayInputStream(responseBytes); 
		// Decodes with the platform default charset, whatever Content-Type the server sent.
		Reader reader = new InputStreamReader(bais); 
		CharSequence responseChars = readAll(reader);
		return responseChars;
	}

	public byte[] reqBytes(String postData) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// With no charset given, the writer encodes in the platform default. Closing it flushes
		// the encoded bytes into baos before toByteArray reads them.
		Writer writer = new OutputStreamWriter(baos);
		writer.write(postData);
		writer.close(); 
		byte[] responseBytes = reqBytes(baos.toByteArray());
		return responseBytes;
	}

	public byte[] reqBytes(byte[] postData) throws IOException {
		return this.reqBytes(new ByteArrayInputStream(postData));
	}

	private byte[] reqBytes(InputStream postInputStream) throws IOException {
		OutputStream outputStream = null;
		InputStream responseInputStream = null;
		try {
			// openConnection does not connect yet, so every setting below must be applied before
			// connect and getOutputStream.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			// time before failure
			int timeoutMillis = 1000 * secondsBeforeTimeout;
			// Applied as the connect timeout only; e.g. the default 10 seconds gives 10000 ms.
			connection.setConnectTimeout(timeoutMillis);

			// allow zero interaction
			connection.setAllowUserInteraction(false);

			// boiler plate stuff - we want to send input and read result
			connection.setDoInput(true);
			connection.setDoOutput(true);

			// set request type
			connection.setRequestMethod("POST");

			// set cookie, if applicable
			if (optionalSessionCookie != null)
				connection.setRequestProperty("Cookie", optionalSessionCookie);

			// identify as a desktop browser
			if (pretendToBeBrowser)
			{
				String pretendUserAgent = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB;     rv:1.9.2.13) Gecko/20101203 Firefox/3.6.13 (.NET CLR 3.5.30729)";
				connection.setRequestProperty("User-Agent", pretendUserAgent);
			}
			
			
			if(mimeType != null){				
				connection.setRequestProperty("Content-Type", mimeType);
			}
			
			connection.setRequestProperty("Content-Language", "en-US");

			// custom headers, stored as alternating keys and values
			{
				int i = 0;
				// Consumes names and values two at a time; e.g. ["Accept","text/plain"] sets one
				// header. These are set last, so a pair with the same name replaces an earlier
				// header such as Content-Language. A list of odd length makes the second get
				// throw.
				while (i < requestProperties.size()) {
					String key = requestProperties.get(i++);
					String val = requestProperties.get(i++);
					connection.setRequestProperty(key, val);
				}
			}

			// make request
			connection.connect();

			outputStream = connection.getOutputStream();

			int nextByte;
			int byteCount = 0;
			while ((nextByte = postInputStream.read()) >= 0) {
				byteCount += 1;
				outputStream.write(nextByte);
			}

			// Closing the request body here ends the upload before the response is read. The
			// finally block closes it again in case an exception skipped this line.
			Util.closeQuietly(outputStream);

			// For HTTP error statuses, HttpURLConnection throws an IOException here instead of
			// returning a stream.
			responseInputStream = connection.getInputStream();

			byte[] result = Util.readAllBytes(responseInputStream);

			return result;
		} finally {
			// Closes the stream the caller passed in as well as the connection streams, on success
			// and on failure.
			Util.closeQuietly(postInputStream);
			Util.closeQuietly(outputStream);
			Util.closeQuietly(responseInputStream);
		}
	}

	/**
	 * Reads one char at a time into a StringBuilder, which is returned as the CharSequence. The
	 * reader is closed even if reading fails.
	 */
	public static CharSequence readAll(Reader reader) throws IOException {
		StringBuilder b = new StringBuilder();
		try {
			int nextChar;
			while ((nextChar = reader.read()) >= 0) {
				b.append((char) nextChar);
			}
		} finally {
			Util.closeQuietly(reader);
		}
		return b;
	}

}
