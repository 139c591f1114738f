/*
 * Stand-in for the umeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA: the share platforms.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Lists far fewer platforms than the umeng SDK's enum.
	 */
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
