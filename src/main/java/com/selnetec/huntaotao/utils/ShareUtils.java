/*
 * Opens the social share board for one piece of content on five platforms and reports the outcome
 * with a toast on the given activity.
 */
package com.selnetec.huntaotao.utils;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtils {
    /**分享
     * @param activity 上下文
     * @param text 内容
     * @param title 标题
     * @param url 分享出去后的url
     * @param image 分享的图片
     */
    public static void toShare(final Activity activity, String text, String title, String url, UMImage image){
        // Each entry is a SHARE_MEDIA name, and valueOf below maps it back to the same constant.
        String[] sdlist = new String[]{
                SHARE_MEDIA.WEIXIN.toString(),
                SHARE_MEDIA.WEIXIN_CIRCLE.toString(),
                SHARE_MEDIA.SINA.toString(),
                SHARE_MEDIA.QQ.toString(),
                SHARE_MEDIA.QZONE.toString(),
        };
        // Sized for exactly five entries, so adding a name to sdlist without growing this array
        // throws ArrayIndexOutOfBoundsException in the loop.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[5];
        for (int i = 0; i < sdlist.length; i++) {
            displaylist[i]= SHARE_MEDIA.valueOf(sdlist[i]);
        }
        // Every callback shows a short toast on activity, which is why that parameter is final.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        };
        // The board opens with the text, title, target URL and image applied to whichever platform
        // the user picks.
        new ShareAction(activity).setDisplayList(displaylist)
                .withText(text)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }
}
