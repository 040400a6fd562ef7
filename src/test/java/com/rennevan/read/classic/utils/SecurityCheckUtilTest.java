package com.rennevan.read.classic.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityCheckUtilTest {

    @Test
    public void onlyTheValuesOwnSecretIsAllowed() throws Exception {
        assertEquals(1, SecurityCheckUtil.check(SecurityCheckUtil.encode("zj_502"), "zj_502"));
        assertEquals(0, SecurityCheckUtil.check(SecurityCheckUtil.encode("zj_501"), "zj_502"));
        assertEquals(0, SecurityCheckUtil.check(null, "zj_502"));
        assertEquals(0, SecurityCheckUtil.check("", "zj_502"));
    }
}
