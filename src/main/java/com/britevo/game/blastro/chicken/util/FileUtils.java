package com.britevo.game.blastro.chicken.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Closes the stream, if any, and ignores a failure to close it.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing more can be done
			}
		}
	}
}
