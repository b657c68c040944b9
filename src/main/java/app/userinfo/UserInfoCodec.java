package app.userinfo;

import app.util.GsonUtils;

import com.zh.carbyticket.data.entity.UserInfoResult;

/**
 * Turns a UserInfoResult into the text kept in user_info and back (Gson, so equal users give
 * equal text).
 */
public class UserInfoCodec {

    public static String serialize(UserInfoResult userInfoResult) {
        return GsonUtils.toJson2(userInfoResult);
    }

    public static Object deserialize(String text) {
        return GsonUtils.fromJson2(text, UserInfoResult.class);
    }
}
