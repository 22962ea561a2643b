/*
 * Caches the views of one contact list row, a letter header part and a contact part, looked up
 * once so a recycled row can be rebound without new lookups.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.touchhelperex.theme.eva.R;

public class ContactViewHolder {

	public RelativeLayout alphaLayout;
	public TextView alphaText;

	public RelativeLayout contactLayout;
	public ImageView contactPhoto;
	public TextView contactName;
	public ImageView contactLine;

	public boolean checked = false;

	/**
	 * The row view must contain every id used below, since findViewById returns null for any it
	 * lacks.
	 */
	public ContactViewHolder(View v) {

		//header
		alphaLayout = (RelativeLayout) v.findViewById(R.id.alpha_layout);
		alphaText = (TextView) v.findViewById(R.id.alpha_text);

		//contact
		contactLayout = (RelativeLayout) v.findViewById(R.id.contact_layout);
		contactPhoto = (ImageView) v.findViewById(R.id.contact_photo);
		contactName = (TextView) v.findViewById(R.id.contact_name);
		contactLine = (ImageView) v.findViewById(R.id.contact_line);
		
	}

}
