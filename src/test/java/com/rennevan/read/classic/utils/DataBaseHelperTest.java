/*
 * Checks a DataBaseHelper round trip: two catalogue entries saved out of order come back by a
 * where clause sorted by njId, and a user saved, changed with update and read by key shows the
 * changed name.
 */
package com.rennevan.read.classic.utils;

import static org.junit.Assert.assertEquals;

import com.rennevan.read.classic.domain.NeijingCatalogueVO;
import com.rennevan.read.classic.domain.UserVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void savedRecordsReadBackByWhereAndByKey() {
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        NeijingCatalogueVO second = new NeijingCatalogueVO();
        second.njId = 2;
        second.njName = "四气调神大论";
        second.pId = "1";
        NeijingCatalogueVO first = new NeijingCatalogueVO();
        first.njId = 1;
        first.njName = "上古天真论";
        first.pId = "1";
        db.save(second);
        // The entry with njId 1 is saved last, so the sort below cannot pass by insert order
        // alone.
        db.save(first);

        // Both entries match pId '1', and ordering by njId puts 上古天真论 first.
        List<NeijingCatalogueVO> found = db.findAllByWhere(NeijingCatalogueVO.class, "pId = '1'", "njId");
        assertEquals(2, found.size());
        assertEquals("上古天真论", found.get(0).njName);

        UserVO user = new UserVO();
        user.sysUserId = "u1";
        user.userName = "张三";
        db.save(user);
        user.userName = "李四";
        // findById with u1 returns the record changed here, which shows that update matches the
        // saved user by sysUserId.
        db.update(user);
        assertEquals("李四", db.findById("u1", UserVO.class).userName);
    }
}
