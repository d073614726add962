/*
 * Shows expense rows from a cursor in a list. newView inflates the row layout, and bindView fills
 * that row from the cursor's current position by reading columns 0 to 4 by index. The query behind
 * the cursor must therefore return its columns in exactly the order that bindView reads them.
 */
package com.dalnenix.moneyplanner.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnenix.moneyplanner.Application;
import com.dalnenix.moneyplanner.R;
import com.dalnenix.moneyplanner.utilskotlin.AppTools;

public class ExAdapter extends CursorAdapter {

	private LayoutInflater mInflater;
	private Application application;
	private Context mContext;

	public ExAdapter(Context context, Cursor cursor) {
		super(context, cursor, false);
		mInflater = LayoutInflater.from(context);
		// This cast throws ClassCastException unless the context passed in is the app's
		// Application subclass. An Activity context would fail here.
		application = (Application) context;
		mContext = context; 
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the list view attaches each returned row itself.
		return mInflater.inflate(R.layout.expenseslist_listitem,
				parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		TextView text1 = view.findViewById(R.id.textView1);
		text1.setText(cursor.getString(0));

		ImageView categoryDot = view.findViewById(R.id.imageView1);
		categoryDot.getDrawable().setColorFilter(cursor.getInt(1), Application.colorFilterMode);
		 
		TextView text2 = view.findViewById(R.id.textView2);
		text2.setText(AppTools.INSTANCE.printTheMoney(cursor.getFloat(2), context));

		String dateFromDatabase = cursor.getString(3);

		TextView text3 = view.findViewById(R.id.textView3);
		text3.setText(Application.Companion.dateToUser(null, dateFromDatabase));

		TextView text4 = view.findViewById(R.id.textView4);
		String expensename = cursor.getString(4);

		// Views are recycled, so both branches set the visibility. Without the VISIBLE call, a row
		// that once had an empty name would keep textView4 hidden.
		if (expensename.isEmpty()) {
			text4.setVisibility(View.GONE);
		} else {
			text4.setText(expensename);
			text4.setVisibility(View.VISIBLE);
		}

	}
}
