/*
 * Parses BaseResult from JSON with Gson and checks isSucceedWithOutMsg. Status code "0000"
 * succeeds, any other code fails, and a body with no head at all also counts as success.
 */
package com.zh.carbyticket.data.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** Success is decided by head.statusCode alone. */
public class BaseResultTest {

    private static BaseResult parse(String json) {
        return new Gson().fromJson(json, BaseResult.class);
    }

    @Test
    public void statusCode0000Succeeds() {
        assertTrue(parse("{\"head\":{\"statusCode\":\"0000\"}}").isSucceedWithOutMsg());
    }

    @Test
    public void otherStatusCodeFails() {
        assertFalse(parse("{\"head\":{\"statusCode\":\"1001\",\"statusMessage\":\"x\"}}").isSucceedWithOutMsg());
    }

    @Test
    public void missingHeadSucceeds() {
        // An empty object leaves head unset, and the result still reports success.
        assertTrue(parse("{}").isSucceedWithOutMsg());
    }
}
