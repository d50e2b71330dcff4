/*
 * Holds only constants; a full setting name is the prefix joined to one suffix, so
 * StringUtil.getValue(key, serverUrl) reads the property themes.serverUrl.
 */
package unnamed;

/**
 * Names of the settings (Java system properties) that hold the theme server's address. key is
 * the prefix that they share: -Dthemes.serverUrl=..., -Dthemes.imageHost=..., -Dthemes.folder=...
 */
public class StringKeys
{
	public static final String key = "themes.";
	/** The SOAP endpoint. */
	public static final String serverUrl = "serverUrl";
	/** The base URL of the server's files, ending in "/". */
	public static final String imageHost = "imageHost";
	/** The server folder that holds this app's files. */
	public static final String folder = "folder";
}
