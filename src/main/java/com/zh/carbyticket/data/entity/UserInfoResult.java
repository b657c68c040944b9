package com.zh.carbyticket.data.entity;

/**
 * The reply of getUserInfo: the user's profile.
 */
public class UserInfoResult extends UserInfo {
}
