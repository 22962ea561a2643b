/*
 * Holds one contact's display and list state. queryContacts fills only mainIndex with the contact
 * row id, contactId with the photo row id and primaryField with name and sort key; the rest keep
 * these defaults.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data;

import java.util.ArrayList;

public class ContactDisplayInfo {

	//分页索引部分
	public int mainIndex = -1;
	public int subIndex = -1;
	public boolean selected = false;
	public InfoField primaryField = null;
	
	//联系中信息部分
	public long contactId = -1;
	public int displayMode = 0;
	public byte[] photoBytes = null;
	public ArrayList phoneFields = null;
	public ArrayList emailFields = null;
	public InfoField nameField = null;
	public boolean hasNumber = false;
	public int photoIndex = 0;
	public ArrayList addressFields = null;
	public int viewType = 0;
	public int flags = 0;
	public int pageIndex = 1; //页索引
}
