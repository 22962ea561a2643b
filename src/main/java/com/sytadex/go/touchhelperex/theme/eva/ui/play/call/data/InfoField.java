/*
 * Holds one contact detail value with its type and sort data; in the code shown, mValue carries
 * the display name and mSortKey the sort key.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.ArrayList;

public class InfoField implements Serializable {

	
	public int mFieldType = -1;
	public int mInnerType = -1;
	public String mValue = "";
	public String mCustomeValue = "";
	public int mIsPrimary = 0;
	/**
	 * transient, so Java serialization skips these values.
	 */
	public transient ContentValues mNameValues = null;
	public ArrayList mPyList = null;
	public String mSortKey = "";
	public int mActiveInfoStartPos = 0; //有效信息起始位置
	public int mActiveInfoEndPos = 0;
}
