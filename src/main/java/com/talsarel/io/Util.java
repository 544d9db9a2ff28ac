/*
 * Static I/O helpers that inherit closeQuietly from Closer. They read a StreamSource into a Swing
 * Document, using an editor kit chosen by file extension, and extract its text. They also drain
 * streams into byte arrays under a size cap, read lines, and read or write whole files, returning
 * caller-given error text on failure.
 */
package com.talsarel.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

public class Util extends Closer {

	// --- text

	public static String getAllText(Document document) {
		try {
			// Offsets 0 and getLength always lie within the document, so the BadLocationException
			// branch is not expected to run.
			return document.getText(0, document.getLength());
		}
		catch (javax.swing.text.BadLocationException e) {
			assert (false);
			return null;
		}
	}

	public static String readText(StreamSource streamSource) {
		Document document = readDocument(streamSource);
		return document == null ? null : getAllText(document);
	}

	// --- bytes

	public static byte[] readAllBytes(InputStream inputStream) throws IOException {
		// The default cap is 10^9 bytes.
		final int defaultGigaByte = 1000000000; 
		return readAllBytes(inputStream, defaultGigaByte); 
	}
	
	
	/**
	 * Reads in 8192-byte chunks and checks the limit after each chunk. With a limit of 10000 and a
	 * 12000-byte stream, the second chunk brings the size to 12000 and the method throws. A stream
	 * of exactly sizeLimit bytes passes. The input stream is not closed here; the caller keeps
	 * ownership.
	 */
	public static byte[] readAllBytes(InputStream inputStream, int sizeLimit) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		byte[] b = new byte[8192]; 

		int count; 
		while ((count = inputStream.read(b)) >= 0) {
			baos.write(b, 0, count);
			if (baos.size() > sizeLimit) { 
				baos = null; 
				throw new IOException("inputstream longer than " + sizeLimit + " bytes");
			}
		}
		return baos.toByteArray();
	}
	
	// --- document

	public static Document readDocument(StreamSource streamSource) {
		String name = streamSource.getName();
		
		EditorKit kit = null;
		// The extension test is case-sensitive, so "A.RTF" falls through to DefaultEditorKit and
		// is read as plain text.
		if (name.endsWith(".rtf")) {
			kit = new RTFEditorKit();
		}
		else if (name.endsWith(".htm") || name.endsWith(".html")) {
			kit = new HTMLEditorKit();
		} else {
			kit = new DefaultEditorKit();
		}
		
		// A missing source gives null, and the stream is closed after reading.
		try (InputStream inputStream = streamSource.getInputStream()) {
			if (inputStream == null) {
				return null;
			}
			Document document = kit.createDefaultDocument();
			// Inserts the whole stream at offset 0 of a freshly created empty document.
			kit.read(inputStream, document, 0);
			return document;
		}
		catch (BadLocationException e) {
			assert(false);
			return null;
		}
		catch (IOException e) {
			// Read failures are printed and returned as null, just like a missing source, so
			// callers such as readText cannot tell the two apart.
			System.out.println("Can't read " + streamSource.getDescription());
			return null;
		}
	}

	// --- stream of lines

	public static List<String> readLines(BufferedReader r) {
		List<String> lines = new ArrayList<String>();
		try {
			String line;
			while ((line = r.readLine()) != null) {
				lines.add(line);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	/**
	 * Closing the BufferedReader also closes the wrapped InputStream. Text is decoded with the
	 * platform default charset.
	 */
	public static List<String> readLines(InputStream inputStream) throws IOException {
		InputStreamReader r = new InputStreamReader(inputStream);
		BufferedReader b = new BufferedReader(r);
		List<String> lines = readLines(b);
		b.close();
		return lines;
	}

	// --- file

	public static void write(CharSequence chars, File f) throws java.io.IOException {

		// Replaces any existing file contents, using the platform default charset. The writer is
		// closed even when writing fails.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
			writer.write(chars.toString(), 0, chars.length());
		}

	}
	
	/**
	 * Any failure, including a missing file, returns errorText. On success, readAll(Reader, ...)
	 * closes the reader.
	 */
	public static CharSequence readAll(File file, CharSequence errorText) {

		try {
			Reader reader = new FileReader(file);
			return readAll(reader, errorText);
		}
		catch(Exception ex) {
			return errorText;
		}
		
	};
	
	public static CharSequence readAll(Reader reader, CharSequence errorText) {
		char[] buffer = null; 
		
		try {

			buffer = new char[65536];
			int numCharsRead;
			StringBuilder stringBuilder = new StringBuilder();
			// Reads in chunks of 65536 chars until read returns -1. If an exception occurs midway,
			// the text read so far is discarded and errorText is returned instead.
			while ( (numCharsRead = reader.read(buffer, 0, buffer.length)) > 0) {
				stringBuilder.append(buffer, 0, numCharsRead);
			}
			return(stringBuilder);
		}
		catch(Exception ex)
		{
			return(errorText);			
		}
		finally
		{
			Closer.closeQuietly(reader);
			buffer = null;
		}		
	}
	
}
