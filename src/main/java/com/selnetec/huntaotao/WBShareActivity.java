package com.selnetec.huntaotao;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Adds nothing; all handling is inherited from WBShareCallBackActivity.
 */
public class WBShareActivity extends WBShareCallBackActivity {//新浪微博分享回调类
}
