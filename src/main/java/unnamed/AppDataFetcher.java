/*
 * Each public method follows the same order: optionally relax StrictMode, read the server address
 * with StringUtil.getValue, fill a SoapObject with named properties, send it through
 * HttpTransportSE, then cast envelope.getResponse() to a SoapObject and convert its properties
 * with toString. Failures are printed and swallowed rather than thrown. Callers get an empty
 * array, or a list holding only the items built before the failure. The packageManager field is
 * set by the two list loaders from the given Activity and read by isPackageInstalled.
 * buildImageUrls makes no SOAP call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the server address through StringUtil, sends SOAP requests built with ksoap2's types,
 * and turns each reply into strings or AppItem lists.
 */
@SuppressLint("DefaultLocale")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class AppDataFetcher
{
	/**
	 * Set from the Activity at the start of loadInstalledApps and loadRecommendedApps;
	 * isPackageInstalled reads it, so it must be assigned before that call.
	 */
	PackageManager packageManager;

	/**
	 * Asks the get_url_as_asked operation for the URLs of one category and subcategory and returns
	 * the reply's properties as strings, in reply order. It returns an empty array, not null, when
	 * the reply cannot be read, which includes a SOAP fault, a null response and a reply that is
	 * not a SoapObject.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] fetchCategoryUrls(String category,
			String subcategory)
	{
		// When AppConfig.strictMode is set, replaces this thread's StrictMode policy with one that
		// permits everything, so the blocking HTTP call below is not flagged on the calling
		// thread.
		if (AppConfig.strictMode)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String URL = null;
		try
		{
			// If getValue throws, the assignment is skipped and URL stays null.
			URL = "" + StringUtil.getValue(StringKeys.key, StringKeys.serverUrl);
		} catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1)
		{
			e1.printStackTrace();
		} catch (InvalidKeyException e1)
		{
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1)
		{
			e1.printStackTrace();
		} catch (BadPaddingException e1)
		{
			e1.printStackTrace();
		}
		Log.w("msg", "URL " + URL);

		SoapObject request = new SoapObject("ns_keyboarddictionary",
				"get_url_as_asked");

		// 110 is ksoap2's SoapEnvelope.VER11, so the request is built as SOAP 1.1.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		PropertyInfo categoryProperty = new PropertyInfo();
		categoryProperty.setName("category");
		categoryProperty.setValue(category);
		request.addProperty(categoryProperty);
		PropertyInfo subCategoryProperty = new PropertyInfo();
		subCategoryProperty.setName("subcategory");
		subCategoryProperty.setValue(subcategory);
		request.addProperty(subCategoryProperty);

		envelope.setOutputSoapObject(request);

		PropertyInfo actionProperty = new PropertyInfo();
		actionProperty.setName("CallActionName");
		actionProperty.setValue("name");
		request.addProperty(actionProperty);

		// Selects ksoap2's .NET-style serialization; it has to be set before call() writes the
		// request.
		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try
		{
			// A SocketTimeoutException or XmlPullParserException triggers exactly one more
			// identical call, while a plain IOException does not. However the call ends, any
			// failure to read the response below becomes an empty array.
			androidHttpTransport.call("ns_keyboarddictionary/get_url_as_asked", envelope);
		} catch (SocketTimeoutException e)
		{
			try
			{
				androidHttpTransport.call("ns_keyboarddictionary/get_url_as_asked", envelope);
			} catch (IOException e1)
			{
				e1.printStackTrace();
			} catch (XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			try
			{
				androidHttpTransport.call("ns_keyboarddictionary/get_url_as_asked", envelope);
			} catch (IOException e1)
			{
				e1.printStackTrace();
			} catch (XmlPullParserException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		String urls[] = null;
		try
		{
			// A null response makes getPropertyCount throw, and a reply that is not a SoapObject
			// fails the cast; both land in the Exception catch and give an empty array.
			SoapObject res = (SoapObject) envelope.getResponse();
			urls = new String[res.getPropertyCount()];
			for (int id = 0; id < res.getPropertyCount(); id++)
			{
				urls[id] = res.getProperty(id).toString();
			}
		} catch (SoapFault e)
		{
			urls = new String[0];
			e.printStackTrace();
		} catch (Exception e)
		{
			urls = new String[0];
			e.printStackTrace();
		}
		return urls;
	}

	/**
	 * Builds seven image URLs, one for each file m1.png to m7.png under imageHost + folder + "/" +
	 * AppConstants.folderName + "/" + imgName. For imgName "blue" the third entry ends in
	 * "/blue/m3.png". If any getValue call throws, the whole result is an empty array rather than
	 * a partial one.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] buildImageUrls(String imgName)
	{
		if (AppConfig.strictMode)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String imageUrls[];
		try
		{
			imageUrls = new String[7];
			for (int i = 0; i < 7; i++)
			{
				imageUrls[i] = StringUtil.getValue(StringKeys.key,
						StringKeys.imageHost)
						+ StringUtil.getValue(StringKeys.key,
								StringKeys.folder)
						+ "/"
						+ AppConstants.folderName
						+ "/" + imgName + "/" + "m" + (i + 1) + ".png";
			}
		} catch (Exception e)
		{
			imageUrls = new String[0];
		}
		return imageUrls;
	}

	/**
	 * Sends GetAppsData with PackageId set to the folder value and FolderName set to
	 * AppConstants.folderName. For each index of AppListData.names it adds an AppItem with the
	 * name and icon at that index and a Play Store details link for AppListData.packageNames at
	 * that index. The reply entry at the same index is split into a package name, which is logged
	 * together with whether it is installed. Any exception stops the loop and returns the list
	 * built so far.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<AppItem> loadInstalledApps(
			Activity activity)
	{
		// Assigned first because isPackageInstalled, called inside the loop, reads this field.
		packageManager = activity.getPackageManager();
		ArrayList<AppItem> ldata = new ArrayList<AppItem>();
		if (AppConfig.strictMode)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String URL = null;
		try
		{
			URL = StringUtil.getValue(StringKeys.key, StringKeys.serverUrl);
		} catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1)
		{
			e1.printStackTrace();
		} catch (InvalidKeyException e1)
		{
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1)
		{
			e1.printStackTrace();
		} catch (BadPaddingException e1)
		{
			e1.printStackTrace();
		}
		SoapObject request = new SoapObject("GetAppsData",
				"GetAppsData");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		PropertyInfo packageIdProperty = new PropertyInfo();
		packageIdProperty.setName("PackageId");
		// If getValue throws here, the PackageId property is still added to the request, only
		// without a value.
		try
		{
			packageIdProperty.setValue(StringUtil.getValue(StringKeys.key,
					StringKeys.folder));
		} catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1)
		{
			e1.printStackTrace();
		} catch (InvalidKeyException e1)
		{
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1)
		{
			e1.printStackTrace();
		} catch (BadPaddingException e1)
		{
			e1.printStackTrace();
		}
		request.addProperty(packageIdProperty);

		PropertyInfo folderProperty = new PropertyInfo();
		folderProperty.setName("FolderName");
		folderProperty.setValue(AppConstants.folderName);
		request.addProperty(folderProperty);

		PropertyInfo actionProperty = new PropertyInfo();
		actionProperty.setName("CallActionName");
		actionProperty.setValue("name");
		request.addProperty(actionProperty);

		// Add the object to the serialized object
		envelope.setOutputSoapObject(request);

		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try
		{
			// No retry here; a failed call leaves the parsing below to fall into its catch blocks.
			androidHttpTransport.call("GetAppsData/GetAppsData",
					envelope);
		} catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		try
		{
			SoapObject res = (SoapObject) envelope
					.getResponse();
			String tmpPackname[] = new String[res.getPropertyCount()];
			for (int id = 0; id < AppListData.names.length; id++)
			{
				tmpPackname[id] = res.getProperty(id).toString();
				// Cuts at the last dot, so "com.example.game.png" gives "com.example.game". An
				// entry with no dot makes lastIndexOf return -1, substring throws, and the catch
				// ends the loop.
				String packagename = tmpPackname[id].substring(0,
						tmpPackname[id].lastIndexOf("."));
				Log.w("msg", "isAppInsatlled " + packagename + "--"
						+ isPackageInstalled(packagename));

				/* Split name */
				String tmpName = tmpPackname[id].substring(0,
						tmpPackname[id].lastIndexOf("."));
				// Keeps the part after the last remaining dot and upper-cases its first letter, so
				// "com.example.game" becomes "Game". An empty part makes substring(0, 1) throw.
				tmpName = tmpName.substring(tmpName.lastIndexOf(".") + 1,
						tmpName.length());
				tmpName = tmpName.substring(0, 1).toUpperCase()
						+ tmpName.substring(1, tmpName.length());
				Log.w("msg",
						"7---"
								+ StringUtil.getValue(StringKeys.key,
										StringKeys.imageHost)
								+ StringUtil.getValue(StringKeys.key,
										StringKeys.folder) + "/"
								+ AppConstants.folderName + "/"
								+ packagename + ".png");
				ldata.add(new AppItem(AppListData.names[id],
						AppListData.icons[id], "http://play.google.com/store/apps/details?id="
								+ AppListData.packageNames[id]));
			}// for
		} catch (SoapFault e)
		{
			e.printStackTrace();
		} catch (NullPointerException n)
		{
			Log.e("main", "null pointer " + n);
		} catch (Exception n)
		{
			Log.e("main", "null pointer " + n);
		}
		return ldata;
	}

	/**
	 * Sends the same GetAppsData request as loadInstalledApps, but with FolderName fixed to
	 * "Recommanded". Every reply entry becomes an AppItem with the trimmed name, icon 0 and the
	 * URL imageHost + folder + "/Recommanded/" + the full entry with its extension. An entry that
	 * fails to parse stops the loop, and the items added before it are returned.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public ArrayList<AppItem> loadRecommendedApps(
			Activity activity, String folderName)
	{
		packageManager = activity.getPackageManager();
		ArrayList<AppItem> ldata = new ArrayList<AppItem>();

		if (AppConfig.strictMode)
		{

			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		String URL = null;
		try
		{
			URL = StringUtil.getValue(StringKeys.key, StringKeys.serverUrl);
		} catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1)
		{
			e1.printStackTrace();
		} catch (InvalidKeyException e1)
		{
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1)
		{
			e1.printStackTrace();
		} catch (BadPaddingException e1)
		{
			e1.printStackTrace();
		}
		SoapObject request = new SoapObject("GetAppsData",
				"GetAppsData");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

		// Property which holds input parameters
		PropertyInfo packageIdProperty = new PropertyInfo();

		packageIdProperty.setName("PackageId");
		try
		{
			packageIdProperty.setValue(StringUtil.getValue(StringKeys.key,
					StringKeys.folder));
		} catch (NoSuchAlgorithmException e1)
		{
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1)
		{
			e1.printStackTrace();
		} catch (InvalidKeyException e1)
		{
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1)
		{
			e1.printStackTrace();
		} catch (BadPaddingException e1)
		{
			e1.printStackTrace();
		}
		request.addProperty(packageIdProperty);

		PropertyInfo folderProperty = new PropertyInfo();
		folderProperty.setName("FolderName");

		folderProperty.setValue("Recommanded");
		request.addProperty(folderProperty);

		PropertyInfo actionProperty = new PropertyInfo();
		actionProperty.setName("CallActionName");
		actionProperty.setValue("name");
		request.addProperty(actionProperty);

		// Add the object to the serialized object
		envelope.setOutputSoapObject(request);

		envelope.dotNet = true;

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		try
		{
			// This call also catches any other Exception, so nothing thrown here leaves the
			// method; a missing reply is handled by the parsing catches below.
			androidHttpTransport.call("GetAppsData/GetAppsData",
					envelope);
		} catch (SocketTimeoutException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (XmlPullParserException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			SoapObject res = (SoapObject) envelope
					.getResponse();
			String tmpPackname[] = new String[res.getPropertyCount()];

			for (int id = 0; id < res.getPropertyCount(); id++)
			{
				tmpPackname[id] = res.getProperty(id).toString();
				Log.w("msg", "tmpPackname " + tmpPackname[id]);
				// Entries are read as name_mid-id.ext. For example, "Cute Cat _abc-12.png" gives
				// tmpName "Cute Cat _abc-12", name "Cute Cat " (trimmed when used), mid "abc" and
				// id1 "12". A missing "_" or "-", or a "-" before the last "_", makes a substring
				// index invalid, and the exception ends the loop.
				String tmpName = tmpPackname[id].substring(0,
						tmpPackname[id].lastIndexOf("."));
				String name = tmpName.substring(0,
						tmpName.lastIndexOf("_"));
				String mid = tmpName.substring(
						tmpName.lastIndexOf("_") + 1,
						tmpName.lastIndexOf("-"));
				String id1 = tmpName.substring(tmpName.lastIndexOf("-") + 1,
						tmpName.length());

				String packagename = name.trim() + "/" + mid;
				// No drawable: the app's picture is the entry itself, on the server.
				ldata.add(new AppItem(name.trim(), 0, StringUtil.getValue(StringKeys.key,
						StringKeys.imageHost) + StringUtil.getValue(StringKeys.key, StringKeys.folder)
						+ "/Recommanded/" + tmpPackname[id]));
			}// for
		} catch (SoapFault e)
		{
			e.printStackTrace();
		} catch (NullPointerException n)
		{
			Log.e("main", "null pointer " + n);
		} catch (Exception n)
		{
			n.printStackTrace();
		}
		return ldata;
	}

	/**
	 * Returns true when getPackageInfo finds the package and false on NameNotFoundException; other
	 * exceptions propagate. It needs packageManager to have been set by the calling loader.
	 */
	private boolean isPackageInstalled(String packagename)
	{
		boolean appInstalled = false;
		try
		{
			packageManager
					.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}
		return appInstalled;
	}
}
