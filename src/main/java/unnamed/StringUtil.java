/*
 * Reads one theme-server setting from the JVM system properties on each call, with no caching.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class StringUtil
{
	/**
	 * The setting named key + name, or null when it is unset. The exceptions are those that the
	 * callers catch.
	 */
	public static String getValue(String key, String name) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException
	{
		// Plain concatenation, so a null name becomes the text "null" in the property name; an
		// unset property gives null, which callers must check.
		return System.getProperty(key + name);
	}
}
