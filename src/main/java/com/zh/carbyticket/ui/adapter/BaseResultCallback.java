/*
 * Names the network callback type whose result is a BaseResult.
 */
package com.zh.carbyticket.ui.adapter;

import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.service.networks.CallBack;

interface BaseResultCallback extends CallBack<BaseResult> {
}
