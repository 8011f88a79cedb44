/*
 * Resolves document names against the base URL and reads a whole document as UTF-8 text lines.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

/** Reads the switch's documents relative to the code base. */
public class Connection {

	private final URL base;

	public Connection(URL base) {
		this.base = base;
	}

	public URL url(String name) throws MalformedURLException {
		// Uses standard relative resolution, so a name replaces the base's last path segment
		// unless the base ends in '/'.
		return new URL(base, name);
	}

	public List<String> read(String name) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(url(name).openStream(), "UTF-8"))) {
			// Lines come without their terminators, and try-with-resources closes the stream even
			// when reading fails.
			return reader.lines().collect(Collectors.toList());
		}
	}
}
