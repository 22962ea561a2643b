package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

/**
 * One favourite contact, a row of common_contacts_table.
 */
public class ContactInfo {
	public int id;
	public String contactUri;
	public int contactIndex;
	public int contactId;
	public String lookup;
	public int unknownBitmapIndex;
}
