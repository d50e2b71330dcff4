/*
 * Runs the app inside Robolectric as a one-shot launch. It starts ThemeServer on the stub data
 * folder, opens the launcher activity through the package's launch intent, prints each list row
 * and saves a picture of the window. NATIVE graphics mode makes window.draw render real pixels
 * rather than record calls.
 */
package com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import themeserver.ThemeServer;

/**
 * The start (mvn -q test -Dtest=StartApp): Robolectric hosts the app. Starts the stand-in theme
 * server, launches the app's launcher activity, prints its rows and writes a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		ThemeServer server = new ThemeServer(new File("stubs/themeserver/data"), 0);
		server.setSettings("apps");
		System.out.println("Theme server: " + server.url());
		// Going through the launch intent checks the manifest's launcher entry, not just the
		// class.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start and resume and makes the window visible, so the decor view
		// gets its size.
		ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class, launch).setup().get();
		ListAdapter rows = activity.getListAdapter();
		for (int i = 0; i < rows.getCount(); i++)
		{
			System.out.println("Row " + i + ": " + rows.getItem(i));
		}
		View window = activity.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException for a width or height of 0, so this needs a
		// laid-out window.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/ThemeActivity.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Window: " + png.getPath());
		server.stop();
	}
}
