/*
 * A smoke test that opens every activity listed in the manifest with the intent extras its callers
 * give, using a Robolectric full setup. Each activity must have every @BindView field non-null,
 * from its own class up to Activity. If it shows left_button, pressing it must finish the screen.
 * Before any screen opens, the test starts TestSupport.server(), saves a signed-in user and sets
 * AppContext's userId. Each SCREENS row's extra pairs become a Bundle through bundle and put.
 * Finally the set of walked class names must equal the manifest's set, so a manifest activity
 * without a row, or a row for an unregistered class, fails the test.
 */
package com.rennevan.read.classic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.domain.FangyaoShenNongO;
import com.rennevan.read.classic.domain.JinkuiYaolueVO;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.domain.SishengxinyuanVO;
import com.rennevan.read.classic.domain.SixiaojingdianVO;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.domain.WenbingtiaobianVO;
import com.rennevan.read.classic.ui.fragment.shanghanlun.SimpleListFragment;
import com.rennevan.read.classic.utils.DataBaseHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.ui.BindView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every activity in the manifest opens with the extras its callers give and finds its layout's views. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivitiesTest {

    /**
     * Relative to the directory the tests run in; both crop activities read it as their input
     * image.
     */
    private static final String IMAGE = "src/main/res/drawable/b1.png";

    /** Class, then extra name and value pairs, as the callers put them (a caller-less class as its sibling's). */
    private static final Object[][] SCREENS = {
        {MainActivity.class},
        {InternalCanonActivity.class}, {ShanghanlunActivity.class}, {WenbingtiaobianActivity.class},
        {SishengxinyuanActivity.class}, {SixiaojingdianActivity.class}, {ZhenjiuActivity.class}, {FangyaoActivity.class},
        {TiaozhanzongyiActivity.class}, {UpToYouActivity.class}, {MineActivity.class},
        {CommonSearchActivity.class}, {FangyaoSearchActivity.class}, {ShanghanlunSearchActivity.class},
        {ZhenjiuSearchActivity.class}, {LoginActivity.class, "type", 5}, {RegisterActivity.class},
        {CheckMobileActivity.class}, {ModifyPasswordActivity.class, "type", 2, "mobile", "13800000000"},
        {UserInfoActivity.class}, {UserInfoModifyActivity.class, "userName", "示例用户", "userField", "userName"},
        {FeedbackActivity.class},
        {CropImageActivity.class, "input_image_path", IMAGE, "out_image_path", "target/crop.png", "scale", true,
            "aspectX", 2, "aspectY", 2, "outputX", 960, "outputY", 960},
        {com.edmodo.cropper.CropImageActivity.class, "input_image_path", IMAGE, "out_image_path", "target/crop.png",
            "scale", true, "aspectX", 2, "aspectY", 2, "outputX", 960, "outputY", 960},
        {YouganDetailActivity.class, "yId", "1", "title", "有感", "ygTitle", "有感"},
        {CommentListActivity.class, "yId", "1", "ygTitle", "有感"},
        {JinKuiActivity.class, "bundle", bundle("class1", SimpleListFragment.class, "class2", SimpleListFragment.class,
            "title", "金匮要略", "type", "1")},
        {BcontentActivity.class, "bundle", bundle("title", "注解伤寒论", "type", "3")},
        {JinKuiYaoLueDetailActivity.class, "title", "金匮要略", "sId", 1,
            "catalogue", list(JinkuiYaolueVO.class, "{jId:1,pId:0,jkTitle:'第一'}"), "position1", 0},
        {NeijingDetailActivity.class, "njId", 101, "title", "内经 - 原文",
            "catalogue", list(NeijingCatalogueVO.class, "{njId:101,njName:'上古天真论'}"), "position1", 0},
        {SishengxinyuanDetailActivity.class, "sId", 2, "title", "四圣心源 - 卷一",
            "catalogue", list(SishengxinyuanVO.class, "{sId:2,sName:'阴阳变化'}"), "position1", 0},
        {SixiaojingdianDetailActivity.class, "sId", 2, "title", "四小经典 - 医学三字经",
            "catalogue", list(SixiaojingdianVO.class, "{sId:2,sName:'医学源流第一'}"), "position1", 0},
        {WenbingtiaobianDetailActivity.class, "wId", 2, "title", "温病条辨 - 上焦篇",
            "catalogue", list(WenbingtiaobianVO.class, "{wId:2,wName:'风温'}"), "position1", 0},
        {ShengnongDetailActivity.class, "snId", 2, "title", "方药 - 神农",
            "catalogue", list(FangyaoShenNongO.class, "{snId:2,snTitle:'上经',pId:-1}"), "position1", 0},
        {ShanghanlunYuanwenDetailActivity.class, "title", "伤寒论 - 原文", "type", 1, "sId", 1},
        {ShanghanlunFangjiDetailActivity.class, "title", "伤寒论 - 方剂", "type", 1, "sId", 1001},
        {ShanghanlunYaoweiDetailActivity.class, "title", "伤寒论 - 药味", "type", 1, "sId", 2001},
        {ShanghanlunNextDetailActivity.class, "sId", 6, "type", 0, "title", "伤寒论 - 398条", "flag", 3,
            "catalogue", list(ShanghanlunNextCatalogue.class,
                "{sId:6,name:'辨太阳病脉证并治上',shllist:[{sId:6,name:'1',interceptStart:1,interceptStartEnd:30}]}"),
            "position1", 0, "position2", 0},
        {FangyaoZhongyaoDetailActivity.class, "title", "方药 - 中药", "type", 1, "fyName", "桂枝", "fyId", 11},
        {FangyaoShengNongDetailActivity.class, "title", "方药 - 中药", "type", 1, "fyName", "桂枝", "fyId", 11},
        {FangyaoYaoduiDetailActivity.class, "title", "方药 - 药对", "type", 1, "fyName", "麻黄 桂枝", "fyId", 41},
        {FangyaoFangjiDetailActivity.class, "title", "方药 - 方剂", "type", 1, "fyName", "桂枝汤", "fyId", 61},
        {ZhenjiuJingxueDetailActivity.class, "title", "针灸 - 经穴", "type", 1, "zId", 202, "pId", "2"},
        {ZhenjiuDetailActivity.class, "title", "针灸 - 特定穴", "type", 1, "zId", 501, "pId", "2"},
    };

    @Test
    public void everyRegisteredActivityOpensWithItsViews() throws Exception {
        // The server is started before any screen opens, because setup runs each activity's whole
        // start-up.
        TestSupport.server();
        // signed in, as the account screens' callers are
        DataBaseHelper.getInstance(RuntimeEnvironment.getApplication()).save(JSON.parseObject(
                "{sysUserId:'1',userName:'示例用户',mobile:'13800000000',email:'',qq:'',headPic:''}", UserVO.class));
        // The id matches the saved user's sysUserId, so screens reading the signed-in user find
        // that record.
        AppContext.getInstance().userId = "1";
        Set<String> registered = new TreeSet<>();
        // Activity names come from the package info with GET_ACTIVITIES. A TreeSet makes the final
        // comparison ignore order and counts a repeated name once.
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            registered.add(info.name);
        }
        Set<String> walked = new TreeSet<>();
        for (Object[] row : SCREENS) {
            // asSubclass throws ClassCastException if a row's first item is not an Activity
            // subclass.
            Class<? extends Activity> cls = ((Class<?>) row[0]).asSubclass(Activity.class);
            walked.add(cls.getName());
            // copyOfRange drops the class, leaving the name and value pairs; a row with an odd
            // number of them would fail in bundle with an index out of bounds.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                    .putExtras(bundle(Arrays.copyOfRange(row, 1, row.length)));
            // setup() drives create, start, resume and making the window visible, so bindings are
            // checked after the full start-up.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The walk stops before Activity itself, so fields declared in intermediate base
            // classes are checked too; asSubclass guarantees the chain reaches Activity.
            for (Class<?> c = cls; c != Activity.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(BindView.class)) {
                        field.setAccessible(true);
                        // The message names the class and field, so a failure points at the
                        // unbound view.
                        assertNotNull(cls.getSimpleName() + "." + field.getName(), field.get(activity));
                    }
                }
            }
            // Screens with no left_button, or with a hidden one, skip the back check.
            View back = activity.findViewById(R.id.left_button);
            if (back != null && back.getVisibility() == View.VISIBLE) {
                back.performClick();
                assertTrue(cls.getSimpleName() + " back", activity.isFinishing());
            }
        }
        // Both CropImageActivity classes count separately here, because their full names differ.
        assertEquals(registered, walked);
    }

    /**
     * Takes name, value, name, value. For example, bundle("title", "注解伤寒论", "type", "3") makes a
     * Bundle with two strings.
     */
    private static Bundle bundle(Object... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            put(b, (String) pairs[i], pairs[i + 1]);
        }
        return b;
    }

    private static void put(Bundle b, String key, Object value) {
        // Integer, Boolean, String and Bundle values get their typed putters, so receivers reading
        // getInt or getBoolean find them. Any other value goes through putSerializable; a value
        // that is not Serializable throws ClassCastException. A null value matches no instanceof
        // test and is stored as a null serializable.
        if (value instanceof Integer) {
            b.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            b.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            b.putString(key, (String) value);
        } else if (value instanceof Bundle) {
            b.putBundle(key, (Bundle) value);
        } else {
            b.putSerializable(key, (Serializable) value);
        }
    }

    private static <T> ArrayList<T> list(Class<T> cls, String json) {
        // Wrapping one JSON object in brackets parses it as a one-element array. Copying it into
        // an ArrayList makes the value Serializable, so put sends it through putSerializable.
        return new ArrayList<>(JSON.parseArray("[" + json + "]", cls));
    }
}
