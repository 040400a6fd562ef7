/*
 * Checks that DataBaseService keeps saving a list after a parent that has no children. For save
 * type 2 a bare NeijingMultiCatalogueVO comes before one holding a chapter. For save type 23 a
 * bare ShanghanlunNextCatalogue comes before a volume holding a row.
 */
package com.rennevan.read.classic.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.NeijingMultiCatalogueVO;
import com.rennevan.read.classic.domain.Shanghanlun;
import com.rennevan.read.classic.domain.ShanghanlunNextCatalogue;
import com.rennevan.read.classic.utils.DataBaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseServiceTest {

    @Test
    public void aParentWithoutChildrenLeavesTheRestOfTheListSaved() throws Exception {
        // Points DataBaseHelper's static KJDB at this test's application, so the lookups below see
        // only the rows these saves wrote.
        TestSupport.freshDatabase();
        // Only the id is set, so nothing is put in this parent's njbbDetail.
        NeijingMultiCatalogueVO bare = new NeijingMultiCatalogueVO();
        bare.njbbId = 1;
        NeijingMultiCatalogueVO part = new NeijingMultiCatalogueVO();
        part.njbbId = 2;
        NeijingCatalogueVO chapter = new NeijingCatalogueVO();
        chapter.njId = 21;
        chapter.njName = "灵兰秘典论";
        part.njbbDetail = Arrays.asList(chapter);
        // save takes an ArrayList, which is Serializable, so the list can travel in the intent's
        // data extra.
        save(2, new ArrayList<>(Arrays.asList(bare, part)));

        ShanghanlunNextCatalogue bareVolume = new ShanghanlunNextCatalogue();
        bareVolume.sId = 1;
        ShanghanlunNextCatalogue volume = new ShanghanlunNextCatalogue();
        volume.sId = 6;
        // The second assertion looks this row up by typeId '100' and name "1-30".
        volume.shllist = Arrays.asList(new Shanghanlun("1-30", 6, "100", 0, 0));
        save(23, new ArrayList<>(Arrays.asList(bareVolume, volume)));

        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // get(0) throws if no row matched, so a chapter lost after the bare parent ends the test
        // in an error rather than a failed assertion.
        assertEquals("灵兰秘典论", db.findAllByWhere(NeijingCatalogueVO.class, "njId = 21", null).get(0).njName);
        assertEquals("1-30", db.findAllByWhere(Shanghanlun.class, "typeId = '100'", null).get(0).name);
    }

    /**
     * Runs the service's handleIntent on the test thread, so the rows are written before save
     * returns; pId is always "1".
     */
    private static void save(int saveType, ArrayList<?> data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBaseService.class)
                .putExtra("saveType", saveType).putExtra("data", data).putExtra("pId", "1");
        Robolectric.buildIntentService(DataBaseService.class, intent).create().handleIntent();
    }
}
