/*
 * Builds each row of the language list from a Language's name and flag drawable, reusing the
 * recycled row view when one is given. The chosen row is painted orange only when no database
 * download is pending; while needInstallDB is true no background is set, so recycled rows keep
 * whatever background they had.
 */
package com.sysalio.trivial.basededades;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalio.trivial.R;

import java.util.ArrayList;

/**
 * adaptador que carrega els idiomes
 */
public class AdapterLanguages extends ArrayAdapter<Language> {
	private Activity			context;
	private ArrayList<Language>	arrayLanguage;
	private int					mSelectedItem;
	private boolean				needInstallDB;

	public AdapterLanguages(Activity context, ArrayList<Language> arrayLanguage, int mSelectedItem, boolean needInstallDB) {
		super(context, R.layout.listview_inflate_language, arrayLanguage);
		this.context = context;
		this.arrayLanguage = arrayLanguage;
		this.mSelectedItem = mSelectedItem;
		this.needInstallDB = needInstallDB;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;

		if (item == null) {
			item = context.getLayoutInflater().inflate(R.layout.listview_inflate_language, parent, false);
		}
		if (!needInstallDB) {
			if (position == mSelectedItem) {
				item.setBackgroundColor(context.getResources().getColor(R.color.Orange_mireia));
			} else {
				// Clearing matters because a recycled row may still carry the highlight from
				// another position.
				item.setBackground(null);
			}
		}

		TextView t1 = (TextView) item.findViewById(R.id.textViewName);
		ImageView imageView1 = (ImageView) item.findViewById(R.id.imageView1);

		// position indexes arrayLanguage, the same list handed to the ArrayAdapter super
		// constructor.
		Language language = arrayLanguage.get(position);

		t1.setText(language.getName());
		imageView1.setBackgroundResource(language.getPicture());

		return item;
	}
}
