/*
 * Shows one chapter in a WebView and lets the user move between chapters with previous and next
 * buttons or with a drawer catalogue. The catalogue list and a starting id arrive in the intent.
 * position1 tracks which catalogue entry is on screen and changes only once a page load has
 * started. Every chapter URL is built the same way: the key "jklv_" plus the chapter id is encoded
 * by SecurityCheckUtil, and both the code and the key fill ApiConstant.SHARE_URL. Sharing uses the
 * entry at position1.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.adapter.ShanghanlunjinkuiAdapter;
import com.rennevan.read.classic.base.BaseHeaderAdapter;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.JinkuiYaolueVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.ui.widget.DividerItemDecoration;
import com.rennevan.read.classic.utils.SecurityCheckUtil;
import com.rennevan.read.classic.utils.ShareHelper;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 金匮要略详情 
 */
public class JinKuiYaoLueDetailActivity extends ToolBarBaseActivity {
private static final String mPageName = JinKuiYaoLueDetailActivity.class.getName();
	
	@BindView(id = R.id.webView)
	protected WebView webview;
	
	@BindView(id = R.id.drawerLayout)
	protected DrawerLayout drawerLayout;
	@BindView(id = R.id.left_menu)
	protected RecyclerView leftMenu;
	@BindView(id = R.id.last, click = true)
	protected TextView last;
	@BindView(id = R.id.next, click = true)
	protected TextView next;
	@BindView(id = R.id.catalogue, click = true)
	protected TextView catalogue;
	@BindView(id = R.id.share, click = true)
	protected TextView share;
	
	// 详情url id
	private int sId;
	private String title;
	/**
	 * Catalogue entries, cast to JinkuiYaolueVO wherever they are read.
	 */
	private List<?> list;
	private int flag;
	/**
	 * Index of the catalogue entry on screen, or -1 when none has been picked; the first load by
	 * sId leaves it at the value from the intent.
	 */
	private int position1;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_web_detail);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
    	// -1 means no chapter id was given, and then no page is loaded at start.
    	sId = intent.getIntExtra("sId", -1);
    	title = intent.getStringExtra("title");
    	list = (List<?>) intent.getSerializableExtra("catalogue");
    	flag = intent.getIntExtra("flag", -1);
    	position1 = intent.getIntExtra("position1", -1);
	}

	@Override
	public void initWidget() {
		leftButton.setVisibility(View.VISIBLE);
		setTitle(title);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);

		if (-1 != sId) {
			try {
				// Newlines in the encoded value are removed so that it fits in the URL.
				String secCode = SecurityCheckUtil.encode("jklv_" + sId).replace("\n", "");
				String url = String.format(ApiConstant.SHARE_URL, secCode, "jklv_" + sId);
				webview.loadUrl(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		initSimpleMenu();
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			finish();
			break;
		case R.id.last:
			flipOver(false);
			// Paging also closes the catalogue if it is open, so the new page is visible.
			if (drawerLayout.isDrawerOpen(leftMenu)) {
				drawerLayout.closeDrawer(leftMenu);
			}
			break;
		case R.id.catalogue:// 目录
			drawerToggle();
			break;
		case R.id.share:
			if (position1 == -1) break; // no chapter is shown yet
			String shareTitle = "";
			if (title != null && title.contains(" - ")) {
				// Keeps the text after the first separator, so "A - B - C" gives "B"; a title
				// without the separator is used whole.
				String parts[] = title.split(" - ", -1);
				shareTitle = parts[1];
			} else {
				shareTitle = title;
			}
			// The share text is the entry's title, and the share key uses the same prefix and id
			// as the page URL.
			String text = ((JinkuiYaolueVO)list.get(position1)).getJkTitle();
			
			ShareHelper.showShare(aty, null, true, "jklv_" + ((JinkuiYaolueVO)list.get(position1)).jId, shareTitle, text);
			break;
		case R.id.next:
			flipOver(true);
			if (drawerLayout.isDrawerOpen(leftMenu)) {
				drawerLayout.closeDrawer(leftMenu);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 初始目录列表
	 */
	private void initSimpleMenu() {
		// The drawer lists the same entries that paging walks, so a drawer position and position1
		// are the same index.
		ShanghanlunjinkuiAdapter adapter = new ShanghanlunjinkuiAdapter((List<JinkuiYaolueVO>)list);
		leftMenu.setLayoutManager(new LinearLayoutManager(this));
		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider),DensityUtils.dip2px(this, 1.0F));
		leftMenu.addItemDecoration(itemDecoration);
		
		leftMenu.setAdapter(adapter);
		adapter.setOnItemClickLitener(new BaseHeaderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				try {
					// The tapped entry's id builds the URL; position1 follows only if that
					// succeeds, while the drawer toggles either way.
					String sId = "" + ((JinkuiYaolueVO)list.get(position)).jId;
					String secCode = SecurityCheckUtil.encode("jklv_" + sId).replace("\n", "");
					String url = String.format(ApiConstant.SHARE_URL, secCode, "jklv_" + sId);
					webview.loadUrl(url);
					position1 = position;
				} catch (Exception e) {
					e.printStackTrace();
				}
				drawerToggle();
			}
			
		});
	}
	/**
	 * 前后翻
	 * @param isNext 是否向后
	 */
	private void flipOver(boolean isNext){
		int positionTemp = position1;
		if(isNext){
			positionTemp++;
		}else{
			positionTemp--;
		}
		// From position1 0, going back gives -1 and from the last index going forward gives
		// list.size(); both only show a toast and load nothing.
		if(positionTemp==-1){
			ToastUtil.showShortToast(this, "已经是第一页");
		}else if(positionTemp==list.size()){
			ToastUtil.showShortToast(this, "已经是最后一页");
		}else{
			try {
				String sId = "" + ((JinkuiYaolueVO)list.get(positionTemp)).jId;
				String secCode = SecurityCheckUtil.encode("jklv_" + sId).replace("\n", "");
				String url = String.format(ApiConstant.SHARE_URL, secCode, "jklv_" + sId);
				webview.loadUrl(url);
				// Set after loadUrl, so a failed URL build leaves the current position unchanged.
				position1 = positionTemp;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 关闭或打开目录
	 */
	private void drawerToggle(){
		if (drawerLayout.isDrawerOpen(leftMenu)) {
			drawerLayout.closeDrawer(leftMenu);
		} else {
			drawerLayout.openDrawer(leftMenu);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(aty);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(aty);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
