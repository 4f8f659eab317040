/*
 * Checks that a MemberModel built from a parsed JSON profile reports sex 0 as female, sex 1 as
 * male, and a missing sex as male. The member helper turns a JSON literal into the Gson JsonObject
 * that initWithDataDic takes.
 */
package com.yixia.xiaokaxiu.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberModelTest {

    /** A member's sex reads as the profile gives it, 1 male and 0 female; a profile without one reads as male. */
    @Test
    public void sexReadsAsGiven() {
        MemberModel female = MemberModel.initWithDataDic(member("{\"memberid\":1,\"sex\":0}"));
        assertEquals(MemberModel.SEX_FEMALE, female.getSex());
        assertEquals(MemberModel.SEX_FEMALE, female.getSex());
        assertEquals(MemberModel.SEX_MALE, MemberModel.initWithDataDic(member("{\"memberid\":2,\"sex\":1}")).getSex());
        assertEquals(MemberModel.SEX_MALE, MemberModel.initWithDataDic(member("{\"memberid\":3}")).getSex());
    }

    /**
     * Parses the literal with Gson; if the literal is not a JSON object, getAsJsonObject throws
     * and the test fails.
     */
    private static JsonObject member(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
