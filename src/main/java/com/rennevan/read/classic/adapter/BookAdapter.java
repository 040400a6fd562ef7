/*
 * Builds a vertical book-spine tile for each Books entry: getView makes a new LinearLayout sized
 * 100 by 140 through UtilsHelper.dip2px on the book_bg background, and addView fills it with one
 * centred TextView per character of the book name, so titles read top to bottom. The registered
 * OnItemClickListener is called with the position each time getView builds a tile, not on a tap.
 */
package com.rennevan.read.classic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.domain.Books;
import com.rennevan.read.classic.utils.UtilsHelper;

import java.util.List;

public class BookAdapter extends BaseAdapter {

	private List<Books> list;
	private Context context;
	
	public BookAdapter(List<Books> list, Context context) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Books getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(context);
		try {
			if (itemClickListener != null) {
				itemClickListener.OnItem(position);
			}
			
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(UtilsHelper.dip2px(100), UtilsHelper.dip2px(140));
			ll.setGravity(Gravity.CENTER_HORIZONTAL);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setBackgroundResource(R.drawable.book_bg);
			ll.setLayoutParams(lp);
			
			addView(ll, list.get(position));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ll;
	}
	
	public void addView(LinearLayout ll, Books b) {
		char[] chs = b.getBookName().toCharArray();
		for (int i = 0; i < chs.length; i++) {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weights spread the characters down the tile, e.g. a four-character name yields
			// four stacked TextViews sharing the leftover height.
			lp.weight = 1;
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.rgb(0, 0, 0));
			tv.setTextSize(22f);
			tv.setText(chs[i] + "");
			ll.addView(tv);
		}
	}
	
	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public interface OnItemClickListener {
		void OnItem(int position);
	}
	
}
