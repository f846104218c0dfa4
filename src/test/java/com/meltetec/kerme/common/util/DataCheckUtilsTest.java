package com.meltetec.kerme.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone check the login and verify screens gate the SMS on. */
public class DataCheckUtilsTest {

    @Test
    public void onlyElevenDigitsStartingWithOnePass() {
        assertTrue(DataCheckUtils.isMobileSimple("13800000001"));
        for (String bad : new String[]{null, "", "1380000000", "138000000012", "23800000001", "1380000000a", "138 0000 001"}) {
            assertFalse(bad, DataCheckUtils.isMobileSimple(bad));
        }
    }
}
