package com.selnetec.huntaotao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @type 微信分享接口
 */
public class WXEntryActivity extends WXCallbackActivity {

}
