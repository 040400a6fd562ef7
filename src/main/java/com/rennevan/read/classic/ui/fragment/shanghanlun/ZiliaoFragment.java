/*
 * Shows a grid of Books returned by getBooks and opens a book when it is tapped. initWidget does
 * all of the setup: it builds the list and the BookAdapter, starts the request, and registers the
 * click handler, while widgetClick is left empty. A tapped book named "金匮要略" opens JinKuiActivity
 * with SimpleListFragment given for both class entries. Any other book opens BcontentActivity.
 * Both intents carry the book's title and id inside a bundle extra named "bundle".
 */
package com.rennevan.read.classic.ui.fragment.shanghanlun;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.BookAdapter;
import com.rennevan.read.classic.base.BaseFragment;
import com.rennevan.read.classic.domain.Books;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.ShanghanlunService;
import com.rennevan.read.classic.ui.activity.BcontentActivity;
import com.rennevan.read.classic.ui.activity.JinKuiActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.ui.BindView;

public class ZiliaoFragment extends BaseFragment {
	@BindView(id = R.id.storeMarketGV)
	private GridView gridView;
	private BookAdapter adapter;
	/**
	 * Only the success callback fills this list, and click positions index it directly.
	 */
	private List<Books> list;
	private String pId;

	@Override
	protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_ziliao_page, viewGroup, false);
	}


	@Override
	protected void widgetClick(View v) {

	}

	@Override
	protected void initWidget(View parentView) {
		list = new ArrayList<>();
		// Arguments must be present, and pId falls back to "0".
		pId = getArguments().getString("pId", "0");
		adapter = new BookAdapter(list, getActivity());
		gridView.setAdapter(adapter);
		fillUI();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (list.get(position).bookName.equals("金匮要略")) {
					Intent intent = new Intent(getActivity(), JinKuiActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("class1", SimpleListFragment.class);
					b.putSerializable("class2", SimpleListFragment.class);
					b.putString("title", list.get(position).bookName);
					// bookId is turned into a string by concatenation. The "title" and "type" keys
					// match the ones SimpleListFragment reads from its arguments.
					b.putString("type", list.get(position).bookId + "");
					intent.putExtra("bundle", b);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), BcontentActivity.class);
					Bundle b = new Bundle();
					b.putString("title", list.get(position).bookName);
					b.putString("type", list.get(position).bookId + "");
					intent.putExtra("bundle", b);
					startActivity(intent);
				}
			}
		});
	}


	private void fillUI() {
		showProgressDialog();
		HttpParams params = new HttpParams();
		params.put("pId", pId);
		// This request sends typeId "1", while YaoweiFragment and YuanwenFragment send "0".
		params.put("typeId", "1");
		ShanghanlunService.getInstance().getBooks(pId, params, new HttpResponseHandler<List<Books>>() {
			@Override
			public void onFailure(String strMsg) {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(List<Books> books) {
				// An exception while appending is printed and swallowed. That skips the dismiss on
				// this path, leaving the dialog to the dismiss in the other callbacks.
				try {
					list.addAll(books);
					adapter.notifyDataSetChanged();
					dismissProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}
		});
	}


}
