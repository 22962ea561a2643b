/*
 * Static helpers for reading XML from another installed package: openAssetStream opens a file in
 * that package's assets, and parseXml wraps a stream in a pull parser. Both print any failure and
 * return null instead of throwing.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResourceXmlUtils {

	public static XmlPullParser parseXml(InputStream inputStream) {
		XmlPullParser parser = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			parser = factory.newPullParser();
			// A null encoding lets the parser detect the encoding from the document itself.
			parser.setInput(inputStream, (String) null);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			parser = null;
		} catch (Exception e) {
			e.printStackTrace();
			parser = null;
		}

		return parser;
	}

	public static InputStream openAssetStream(Context context, String packageName, String xmlFilename) {
		InputStream inputStream = null;
		// A null context, package or file name skips the lookup and returns null; the caller owns
		// any returned stream and must close it.
		if (context != null && packageName != null && xmlFilename != null) {
			try {
				Resources resources = context.getPackageManager()
						.getResourcesForApplication(packageName);
				AssetManager assetManager = resources.getAssets();
				inputStream = assetManager.open(xmlFilename);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return inputStream;
	}
}
