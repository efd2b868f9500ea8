/*
 * Boots the app in Robolectric against a local stub server and reports its first screen: the
 * server is started, the app is pointed at it through the "shequhui.server" property, the
 * manifest's launcher activity is built and shown, its visible texts are printed and the window is
 * drawn into a 480x800 PNG.
 */
package com.jalvotia.mobile.shequhui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start (README): stubs/server, then the manifest's launcher activity under
 * Robolectric; prints the texts on the screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The port comes from the "port" system property; without it 0 lets the server choose a
		// free port.
		StubServer server = StubServer.start(Integer.getInteger("port", 0));
		System.setProperty("shequhui.server", "http://127.0.0.1:" + server.port());
		System.out.println("stubs/server at http://127.0.0.1:" + server.port());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().visible().get();
		// Runs the tasks the activity posted while starting, so texts set by them are printed too.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen " + info.activityInfo.name + ":");
		printTexts(root);
		// Measured and laid out at a fixed 480x800 so the picture size matches the bitmap whatever
		// display Robolectric emulates.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
		server.stop();
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field shows its hint instead, as a user would see it.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) System.out.println("  " + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
