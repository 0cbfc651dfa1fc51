package help;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class help {

	/** a copy of the array with the new length, of the same element type */
	public static Object resizeArray(Object[] old, int length) {
		// Keeps the element type, so the result can be cast back: a String[] of 3 resized to 5
		// gives a String[] ending in two nulls.
		Object[] n = (Object[]) Array.newInstance(old.getClass().getComponentType(), length);
		System.arraycopy(old, 0, n, 0, Math.min(old.length, length));
		return n;
	}

	public static void copyfile(String from, String to) {
		try {
			Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			// A failed copy is only logged; the caller gets no sign of it.
			log.adderr("help", "copyfile: " + e);
		}
	}
}
