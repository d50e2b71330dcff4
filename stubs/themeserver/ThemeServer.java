/*
 * Stand-in for the theme server, which can't be had: a small SOAP and file server of our own on
 * this machine, over a data folder.
 *   get_url_as_asked (category, subcategory): the URLs, at this server, of the files in
 *     <category>/<subcategory>/
 *   GetAppsData (PackageId, FolderName): the names of the files in <PackageId>/<FolderName>/
 *   any other method, or a missing folder: a SOAP Fault (HTTP 500)
 *   GET /path: the file at that path.
 * Run alone: java themeserver.ThemeServer [data folder] [port]; it prints the settings to pass.
 */
package themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import unnamed.StringKeys;

public class ThemeServer implements HttpHandler
{
	static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	final File root;
	final HttpServer server;

	/**
	 * Serves root on the loopback address; port 0 takes a free one.
	 */
	public ThemeServer(File root, int port) throws IOException
	{
		this.root = root;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** This server's base URL, ending in "/". */
	public String url()
	{
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
	}

	/** Points the app's settings at this server. */
	public void setSettings(String folder)
	{
		System.setProperty(StringKeys.key + StringKeys.serverUrl, url() + "soap");
		System.setProperty(StringKeys.key + StringKeys.imageHost, url());
		System.setProperty(StringKeys.key + StringKeys.folder, folder);
	}

	public void stop()
	{
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			if ("GET".equals(exchange.getRequestMethod()))
			{
				File file = new File(root, exchange.getRequestURI().getPath());
				if (!file.isFile())
				{
					reply(exchange, 404, "text/plain", "not found");
					return;
				}
				reply(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()),
						Files.readAllBytes(file.toPath()));
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENVELOPE_NS, "Body").item(0);
			Element call = firstElement(body.getFirstChild());
			String method = call.getLocalName();
			String[] names;
			if (method.equals("get_url_as_asked"))
			{
				String folder = param(call, "category") + "/" + param(call, "subcategory");
				names = list(folder);
				for (int i = 0; i < names.length; i++)
				{
					names[i] = url() + folder + "/" + names[i];
				}
			} else if (method.equals("GetAppsData"))
			{
				names = list(param(call, "PackageId") + "/" + param(call, "FolderName"));
			} else
			{
				throw new IllegalArgumentException("unknown method " + method);
			}
			StringBuilder result = new StringBuilder();
			for (String name : names)
			{
				result.append("<string>").append(escape(name)).append("</string>");
			}
			reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\""
					+ call.getNamespaceURI() + "\"><" + method + "Result>" + result + "</" + method
					+ "Result></" + method + "Response>"));
		} catch (Exception e)
		{
			reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server"
					+ "</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>"));
		}
	}

	private String[] list(String folder) throws IOException
	{
		String[] names = new File(root, folder).list();
		if (names == null)
		{
			throw new IOException("no folder " + folder);
		}
		Arrays.sort(names);
		return names;
	}

	private static Element firstElement(Node node)
	{
		while (!(node instanceof Element))
		{
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String param(Element call, String name)
	{
		return call.getElementsByTagNameNS("*", name).item(0).getTextContent();
	}

	private static String escape(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String envelope(String body)
	{
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENVELOPE_NS
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	private static void reply(HttpExchange exchange, int status, String type, Object body)
			throws IOException
	{
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException
	{
		File root = new File(args.length > 0 ? args[0] : "stubs/themeserver/data");
		ThemeServer server = new ThemeServer(root, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("Serving " + root + " at " + server.url() + "; run the app with -Dthemes.serverUrl="
				+ server.url() + "soap -Dthemes.imageHost=" + server.url() + " -Dthemes.folder=apps");
	}
}
