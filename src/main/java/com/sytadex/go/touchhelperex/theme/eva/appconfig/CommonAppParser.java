package com.sytadex.go.touchhelperex.theme.eva.appconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.sytadex.go.touchhelperex.theme.eva.ui.switcher.ResourceXmlUtils;
import com.sytadex.go.touchhelperex.theme.eva.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads CommonAPP.xml of a theme package into a CommonAppConfig, keeping app items only when the
 * file's versionCode is above the one given to the constructor.
 */
public class CommonAppParser {
	private int minVersionCode;

	/**
	 * Files whose versionCode is equal to or below this value contribute no app items.
	 */
	public CommonAppParser(int definiteVersionCode) {
		minVersionCode = definiteVersionCode;
	}

	/**
	 * Parses CommonAPP.xml of the given package into the config.
	 * 
	 * @param config
	 *            receives the parsed values
	 * @param context
	 * @param path
	 *            package name of the theme
	 * @return the config, or null if the file name is invalid
	 */
	public CommonAppConfig loadConfig(CommonAppConfig config, Context context,
			String path) {
		String source = "CommonAPP.xml";
		if (source != null && config != null) {
			XmlPullParser xmlPullParser = null;
			InputStream stream = null;
			// The package's asset stream is tried first; the xml resource of the package is used
			// only if no stream came back.
			stream = ResourceXmlUtils.openAssetStream(context, path, source);
			if (stream == null && context != null && source != null) {
				// strip the ".xml" suffix to get the resource name
				int index = source.indexOf(".xml");
				// Returns null when the name lacks ".xml" or starts with it, e.g. "CommonAPP.xml"
				// gives "CommonAPP".
				if (index <= 0) {
					return null;
				} else {
					source = source.substring(0, index);
				}
				int resId = 0;
				// getIdentifier returns 0 when no such xml resource exists in the package, and
				// getXml(0) then throws NotFoundException.
				resId = context.getResources().getIdentifier(source, "xml", path);

				try {
					xmlPullParser = context.getResources().getXml(resId);
				} catch (Resources.NotFoundException e) {
					LogUtil.logException("CommonAPPParser", e);
				}
			}
			// Reached with a null stream as well when neither the asset nor the resource was
			// found.
			if (xmlPullParser == null) {
				xmlPullParser = ResourceXmlUtils.parseXml(stream);
			}
			if (xmlPullParser != null) {
				parseConfig(xmlPullParser, config);
			}
			if (xmlPullParser instanceof XmlResourceParser) {
				((XmlResourceParser) xmlPullParser).close();
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					LogUtil.logException("CommonAPPParser", e);
				}
			}
		}
		return config;
	}
	/**
	 * Reads the version code and the app items into the config.
	 * Stops early if the version code is not newer than the minimum.
	 * @param xmlPullParser
	 * @param config
	 */
	public void parseConfig(XmlPullParser xmlPullParser, CommonAppConfig config) {
		if (xmlPullParser == null) {
			return;
		}
		if (config == null) {
			return;
		}
		try {
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xmlPullParser.getName();
					// The outer CommonAPPS tag is met before any item, so the version check runs
					// before items are stored.
					if (tagName.equals("CommonAPPS")) {
						String value = xmlPullParser.getAttributeValue(null,
								"versionCode");
						// The version code stays in the config even when the check below stops
						// parsing.
						config.versionCode = Integer.valueOf(value);
						if (config.versionCode <= minVersionCode) {
							return;
						}
					} else if (tagName.equals("CommonAPPItem")) {
						String value = xmlPullParser.getAttributeValue(null,
								"locationIndex");
						// A missing or non-numeric locationIndex throws, ending the parse; items
						// stored before it stay.
						int index = Integer.valueOf(value);
						// String.valueOf turns a missing pkg attribute into the text "null".
						String pkgName = String.valueOf(xmlPullParser
								.getAttributeValue(null, "pkg"));
						// A repeated locationIndex replaces the earlier package name.
						config.apps.put(index, pkgName);
					}
				}
				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			LogUtil.logException("CommonAPPParser", e);
		} catch (IOException e) {
			LogUtil.logException("CommonAPPParser", e);
		} catch (Exception e) {
			LogUtil.logException("CommonAPPParser", e);
		}
	}
}
