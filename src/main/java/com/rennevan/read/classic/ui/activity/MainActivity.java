/*
 * Home screen: a grid of category buttons that open reading pages, plus an image banner that loops
 * and advances on its own. initWidget makes the button area square and requests the banner list.
 * With no network, or when the request fails, default banners are used, and their images are
 * loaded by drawable name instead of by URL. setBanners builds the pager pages and indicator dots,
 * then starts TaggleHandler, which moves the pager every three seconds. The pager holds a copy of
 * the last banner at index 0 and a copy of the first at the end, and onPageSelected jumps from a
 * copy to the real page without animation, so swiping seems endless.
 */
package com.rennevan.read.classic.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rennevan.read.classic.R;
import com.rennevan.read.classic.base.ToolBarBaseActivity;
import com.rennevan.read.classic.domain.BannerVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpBitmapHelper;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.BannerService;
import com.rennevan.read.classic.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 首页
 */
public class MainActivity extends ToolBarBaseActivity implements ViewPager.OnPageChangeListener {

    private static final String mPageName = MainActivity.class.getName();

    @BindView(click = true, id = R.id.search_edit)
    private View searchEdit;
    @BindView(click = true, id = R.id.button1)
    private View button1;
    @BindView(click = true, id = R.id.button2)
    private View button2;
    @BindView(click = true, id = R.id.button3)
    private View button3;
    @BindView(click = true, id = R.id.button4)
    private View button4;
    @BindView(click = true, id = R.id.button5)
    private View button5;
    @BindView(click = true, id = R.id.button6)
    private View button6;
    @BindView(click = true, id = R.id.button7)
    private View button7;
    @BindView(click = true, id = R.id.button8)
    private View button8;
    @BindView(click = true, id = R.id.button9)
    private View button9;
    @BindView(click = true, id = R.id.mine_button)
    private View mineButton;
    @BindView(id = R.id.viewPager)
    private ViewPager viewPager;
    @BindView(id = R.id.dots_layout)
    private LinearLayout dotsLayout;
    @BindView(id = R.id.button_layout)
    private View buttonLayout;

    /**
     * Holds one dot for each pager view, in the same order as mViews, so dot i marks page i; the
     * dots for the two copy pages are hidden.
     */
    private List<View> mDotList;
    /**
     * Holds banners.size() + 2 image views: the real banners plus the two copy pages.
     */
    private ArrayList<View> mViews;
    private List<BannerVO> banners;

    /**
     * The pager index to show next; it starts at 1, the first real banner.
     */
    private int mCurrentItem = 1;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long firstime = 0;
    TaggleHandler taggletHandler = new TaggleHandler();

    /**
     * Decides how ygTitImg is read: as a suffix of the image URL when true, or as a drawable
     * resource name when false.
     */
    private boolean hasNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks for an app update on any network, not only Wi-Fi.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setUpdateUIStyle(1); //设置更新样式
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        mViews = new ArrayList<View>();
        mDotList = new ArrayList<View>();
    }

    @Override
    public void initWidget() {
        setTitle(getResources().getString(R.string.app_title));

        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        // Sets the height to the screen width in pixels, which makes the button area square.
        llp.height = DensityUtils.getScreenW(this);

        // The request is started here, after the views are bound, because setBanners uses
        // viewPager and dotsLayout.
        sendRequest();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.button1: //内经
                showActivity(this, InternalCanonActivity.class);
                break;
            case R.id.button2: //伤寒
                showActivity(this, ShanghanlunActivity.class);
                break;
            case R.id.button3: //温病
                showActivity(this, WenbingtiaobianActivity.class);
                break;
            case R.id.button4: //四圣心源
                showActivity(this, SishengxinyuanActivity.class);
                break;
            case R.id.button5: //四小经典
                showActivity(this, SixiaojingdianActivity.class);
                break;
            case R.id.button6: //针灸
                showActivity(this, ZhenjiuActivity.class);
                break;
            case R.id.button7: //方药
                showActivity(this, FangyaoActivity.class);
                break;
            case R.id.button8: //挑战中医
                showActivity(this, TiaozhanzongyiActivity.class);
                break;
            case R.id.button9:
                showActivity(this, UpToYouActivity.class);
                break;
            case R.id.search_edit: //搜索
                showActivity(this, CommonSearchActivity.class);
                break;
            case R.id.mine_button: //我的
                showActivity(this, MineActivity.class);
                break;
        }
    }

    /**
     * 获取Banner数据
     */
    private void sendRequest() {
        showProgressDialog();

        // The network is checked once here; the adapter reads the result later to choose how
        // images are loaded.
        hasNet = SystemTool.checkNet(this);
        if (!hasNet) {
            setBanners(BannerService.getInstance().getDefaultBanner());
            dismissProgressDialog();
        } else {
            BannerService.getInstance().getBannerList(new HttpResponseHandler<List<BannerVO>>() {

                @Override
                public void onFailure(String strMsg) {
                    // A failed request falls back to the default banners, and hasNet is set to
                    // false so their images are read as drawables.
                    hasNet = false;
                    setBanners(BannerService.getInstance().getDefaultBanner());
                    dismissProgressDialog();
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(List<BannerVO> bannerList) {
                    setBanners(bannerList);
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Banner数据
     *
     * @param list
     */
    private void setBanners(List<BannerVO> list) {
        // The list is added to whatever banners already holds. A null list adds nothing, and if
        // banners is empty, initViewPager builds no pages.
        if (banners == null) {
            banners = new ArrayList<>();
        }
        if (list != null) {
            banners.addAll(list);
        }
        initViewPager();
        initDot();
        // Starts the automatic scrolling; message 0 is handled at once and then reschedules
        // itself.
        taggletHandler.sendEmptyMessage(0);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        if (banners != null && banners.size() > 0) {
            // For example, 3 banners give 5 views: a copy of banner 3, then banners 1, 2 and 3,
            // then a copy of banner 1.
            int length = banners.size() + 2;
            for (int i = 0; i < length; i++) {
                ImageView mViewPagerImageView = new ImageView(this);
                ViewGroup.LayoutParams viewPagerImageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mViewPagerImageView.setLayoutParams(viewPagerImageViewParams);
                mViewPagerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                mViews.add(mViewPagerImageView);
            }
            if (mViews != null && mViews.size() > 0) {
                viewPager.setAdapter(new ViewpagerAdapter());
            }
            viewPager.addOnPageChangeListener(this);
            // Starting at index 1 makes the first page shown the first real banner, not its copy
            // at index 0.
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 初始化指示点
     */
    private void initDot() {
        // With 5 views, dots 0 and 4 are GONE, dot 1 is selected, and dots 2 and 3 are visible but
        // not selected.
        mDotList = new ArrayList<View>();
        for (int i = 0; i < mViews.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are in pixels, because setMargins takes pixel values.
            params.setMargins(12, 0, 12, 0);
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.selector_dot_bg);
            if (i == 0) {
                dot.setVisibility(View.GONE);
            } else if (i == 1) {
                dot.setVisibility(View.VISIBLE);
                dot.setSelected(true);
            } else if (i > 1 && i < mViews.size() - 1) {
                dot.setVisibility(View.VISIBLE);
                dot.setSelected(false);
            } else {
                dot.setVisibility(View.GONE);
            }
            dot.setLayoutParams(params);
            dotsLayout.addView(dot);
            mDotList.add(dot);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The app exits only if the second press comes within 3000 ms of the first. For
            // example, presses at t and t+2000 ms exit, while a press at t+3500 ms shows the toast
            // again and consumes the key.
            long secondtime = System.currentTimeMillis();
            if (secondtime - firstime > 3000) {
                Toast.makeText(aty, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstime = System.currentTimeMillis();
                return true;
            } else {
                KJActivityStack.create().AppExit(aty);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageSelected(int position) {
        int pagerItem = position;
        // With 3 banners, position 0 maps to 3 and position 4 maps to 1, while positions 1 to 3
        // stay as they are.
        if (position == 0) {
            pagerItem = banners.size();
        } else if (position == banners.size() + 1) {
            pagerItem = 1;
        }
        if (position != pagerItem) {
            mCurrentItem = pagerItem;
        } else {
            mCurrentItem = position;
        }
        // This jump has no animation, so moving from a copy page to its real page cannot be seen.
        viewPager.setCurrentItem(mCurrentItem, false);
        // After the mapping, mCurrentItem is between 1 and banners.size(), so only a visible dot
        // is ever selected.
        for (int i = 0; i < mDotList.size(); i++) {
            if (i == mCurrentItem) {
                mDotList.get(i).setSelected(true);
            } else {
                mDotList.get(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }


    class ViewpagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count includes the two copy pages.
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so comparing the two references is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only taken out of the container; it stays in mViews, and instantiateItem
            // adds it back later.
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(mViews.get(position));
            if (mViews.get(position) != null) {
                if (position == 0) {//第一个ImageView显示最后一张图片
                    // When online, the image is loaded from IMAGE_URL plus ygTitImg; when offline,
                    // ygTitImg is looked up as a drawable name in this package.
                    if (hasNet) {
                        HttpBitmapHelper.display((ImageView) mViews.get(position), ApiConstant.IMAGE_URL + banners.get(banners.size() - 1).ygTitImg);
                    } else {
                        ((ImageView) mViews.get(position)).setImageResource(getResources().getIdentifier(banners.get(banners.size() - 1).ygTitImg, "drawable", getPackageName()));
                    }
                } else if (position == mViews.size() - 1) {//最后一个ImageView显示第一张图片
                    if (hasNet) {
                        HttpBitmapHelper.display((ImageView) mViews.get(position), ApiConstant.IMAGE_URL + banners.get(0).ygTitImg);
                    } else {
                        ((ImageView) mViews.get(position)).setImageResource(getResources().getIdentifier(banners.get(0).ygTitImg, "drawable", getPackageName()));
                    }
                } else {
                    if (hasNet) {
                        // Each inner page at position p shows banner p - 1.
                        HttpBitmapHelper.display((ImageView) mViews.get(position), ApiConstant.IMAGE_URL + banners.get(position - 1).ygTitImg);
                    } else {
                        ((ImageView) mViews.get(position)).setImageResource(getResources().getIdentifier(banners.get(position - 1).ygTitImg, "drawable", getPackageName()));
                    }
                }
                mViews.get(position).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The network is checked again at click time and does not depend on
                        // hasNet.
                        if (!SystemTool.checkNet(MainActivity.this)) {
                            ToastUtil.showShortToast(aty, "无网络连接，请检查网络");
                            return;
                        }
                        // Uses the same mapping as the image choice, so tapping a copy page opens
                        // the banner that page shows.
                        int index;
                        if (position == 0) {//第一个ImageView对应最后一张图片
                            index = banners.size() - 1;
                        } else if (position == mViews.size() - 1) {//最后一个ImageView显示第一张图片
                            index = 0;
                        } else {
                            index = position - 1;
                        }
                        Intent intent = new Intent(aty, YouganDetailActivity.class);
                        // The detail page receives the banner's yId and ygTitle as extras.
                        intent.putExtra("yId", banners.get(index).yId);
                        intent.putExtra("ygTitle", banners.get(index).ygTitle);
                        startActivity(intent);
                    }
                });
            }
            return mViews.get(position);
        }
    }

    /**
     * Each message moves the pager to mCurrentItem, schedules the next message in three seconds,
     * and then advances the index.
     */
    class TaggleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Moving the pager calls onPageSelected, which may change mCurrentItem before it is
            // advanced below.
            viewPager.setCurrentItem(mCurrentItem);
            taggletHandler.sleep(3 * 1000); //定时滚动图片的时间
            // Once the index reaches the view count, it wraps back to 1, the first real banner.
            if (mCurrentItem >= mViews.size()) {
                mCurrentItem = 1;
            } else {
                mCurrentItem++;
            }
        }

        public void sleep(long delayMillis) {
            // Any pending tick is removed before a new one is queued, so only one is ever waiting
            // and starting the handler again does not speed up the scrolling.
            this.removeMessages(0);
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending tick is removed so the handler stops moving the pager after the activity is
        // destroyed.
        taggletHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and page end calls in onPause must stay paired for the page timing to be
        // counted.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(aty);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(aty);
    }

}
