/*
 * Builds small drop-down menus that sit under a given view and wires up their buttons. Each show
 * method inflates its own layout, attaches click handlers, wraps the content in a focusable,
 * wrap-content PopupWindow, shows it below the anchor and returns it so the caller can later pass
 * it to dismissPopupWindow. The go-home buttons all lead to init. init finishes each secondary
 * screen held in the activities' static fields and the existing main screen, starts a fresh
 * ActivityMain, then finishes the calling activity. The favorite menu instead deletes a collected
 * item by ID and reports back through the caller's Handler.
 */
package com.selnetec.huntaotao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.selnetec.huntaotao.ActivityAbout;
import com.selnetec.huntaotao.ActivityBrowse;
import com.selnetec.huntaotao.ActivityClassification;
import com.selnetec.huntaotao.ActivityCommodity;
import com.selnetec.huntaotao.ActivityCommodityList;
import com.selnetec.huntaotao.ActivityFavoriteStore;
import com.selnetec.huntaotao.ActivityFavoriteWares;
import com.selnetec.huntaotao.ActivityFirmOrder;
import com.selnetec.huntaotao.ActivityGraphic;
import com.selnetec.huntaotao.ActivityMain;
import com.selnetec.huntaotao.ActivityMyorder;
import com.selnetec.huntaotao.ActivityProfile;
import com.selnetec.huntaotao.ActivityQRCode;
import com.selnetec.huntaotao.ActivityReceiving;
import com.selnetec.huntaotao.ActivitySearchMain;
import com.selnetec.huntaotao.ActivitySecurity;
import com.selnetec.huntaotao.ActivitySelectReceiving;
import com.selnetec.huntaotao.ActivitySetting;
import com.selnetec.huntaotao.ActivityStatement;
import com.selnetec.huntaotao.ActivityStoreInfo;
import com.selnetec.huntaotao.R;

public class PopupWindowUtils {
    /**返回首页的二级界面
     * 弹出关闭所有界面并返回首页的popupWindow
     * 当点击返回首页时，关闭所有二级界面并返回首页
     * @param context Context
     * @param v 依附控件的View
     * @return PopupWindow
     */
    public static PopupWindow showPopupWindow(final Context context, View v) {
        PopupWindow pop;
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popup_window_tomain, null);
        // The layout must contain a button with id btn_tomain; if it does not, findViewById
        // returns null and setOnClickListener throws NullPointerException.
        Button btnTomain = (Button) contentView.findViewById(R.id.btn_tomain);
        btnTomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the outer context rather than the clicked view, because init casts that
                // context to Activity and finishes it.
                init(context);
            }
        });
        // The last argument makes the popup focusable, so it receives key events while it is
        // shown.
        pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        // Returning false leaves every touch to the popup's normal handling; the interceptor
        // consumes nothing.
        pop.setTouchInterceptor(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // getDrawable with a color resource id gives a drawable of that color, drawn behind the
        // content.
        pop.setBackgroundDrawable(context.getResources().getDrawable(
                R.color.pink));// 设置背景图片
        // Shown under the anchor's bottom-left corner with no offset.
        pop.showAsDropDown(v);
        // Callers keep this reference, because nothing in the button handlers dismisses the popup.
        return pop;
    }

    /**返回首页的二级详情界面
     * 弹出关闭所有界面并返回首页及分享商品的popupWindow
     * 当点击返回首页时，关闭所有二级界面并返回首页
     * @param c 上下文
     * @param v 依附控件的View
     * @return PopupWindow
     */
    public static PopupWindow showPopupWindow_share(final Context c, View v) {
        // Built the same way as showPopupWindow, but with the commodity layout, which adds a
        // btn_share button beside btn_tomain.
        PopupWindow pop;
        View contentView = LayoutInflater.from(c).inflate(
                R.layout.popup_commodity_tomain, null);
        Button btnTomain = (Button) contentView.findViewById(R.id.btn_tomain);
        btnTomain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init(c);
            }
        });
        Button btnShare = (Button) contentView.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        pop.setTouchInterceptor(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        pop.setBackgroundDrawable(c.getResources().getDrawable(
                R.color.pink));// 设置背景图片
        pop.showAsDropDown(v);
        return pop;
    }

    /**返回首页的二级详情界面
     * 弹出取消收藏和分享商品的popupWindow
     * 当点击取消收藏时，商品取消收藏，并通知handler
     * @param c 上下文
     * @param v 依附控件的View
     * @param ID 传入的ID
     * @param handler handler
     * @return  PopupWindow
     */
    public static PopupWindow showPopupWindow_favorite(final Context c, View v, final int ID, final Handler handler) {
        PopupWindow pop;
        View contentView = LayoutInflater.from(c).inflate(
                R.layout.popup_collect, null);
        Button btnCancel = (Button) contentView.findViewById(R.id.cancel_collect);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion is called before the message is sent, so the caller's handler runs
                // only after DeleteByID has returned and can refresh its list.
                CollectManagerUtils.DeleteByID(ID);
                // 0x00 is the only message code this popup sends, so the handler needs no other
                // case for it.
                handler.sendEmptyMessage(0x00);
            }
        });
        Button btnShare = (Button) contentView.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        pop = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        pop.setTouchable(true);
        pop.setTouchInterceptor(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Unlike the other two popups, this one uses the bar_bj drawable rather than the pink
        // color.
        pop.setBackgroundDrawable(c.getResources().getDrawable(
                R.drawable.bar_bj));// 设置背景图片
        pop.showAsDropDown(v);
        return pop;
    }

    /**
     * Every finish is guarded by a null check, so a screen whose static field is null is skipped.
     * context must be an Activity, because the last line casts it and otherwise throws
     * ClassCastException.
     */
    private static void init(Context context){
        if (ActivityAbout.activityAbout != null) {
            ActivityAbout.activityAbout.finish();
        }
        if (ActivityClassification.activityClassification != null) {
            ActivityClassification.activityClassification.finish();
        }
        if (ActivityCommodity.activityCommodity != null) {
            ActivityCommodity.activityCommodity.finish();
        }
        if (ActivityBrowse.activityBrowse != null) {
            ActivityBrowse.activityBrowse.finish();
        }
        if (ActivityCommodityList.activityCommodityList != null) {
            ActivityCommodityList.activityCommodityList.finish();
        }
        if (ActivityFavoriteStore.activityFavoriteStore != null) {
            ActivityFavoriteStore.activityFavoriteStore.finish();
        }
        if (ActivityFavoriteWares.activityFavoriteWares != null) {
            ActivityFavoriteWares.activityFavoriteWares.finish();
        }
        if (ActivityGraphic.activityGraphic != null) {
            ActivityGraphic.activityGraphic.finish();
        }
        if (ActivityMyorder.activityMyorder != null) {
            ActivityMyorder.activityMyorder.finish();
        }
        if (ActivityProfile.activityProfile != null) {
            ActivityProfile.activityProfile.finish();
        }
        if (ActivityQRCode.activityQRCode != null) {
            ActivityQRCode.activityQRCode.finish();
        }
        if (ActivityReceiving.activityReceiving != null) {
            ActivityReceiving.activityReceiving.finish();
        }
        if (ActivitySearchMain.activitySearchMain != null) {
            ActivitySearchMain.activitySearchMain.finish();
        }
        if (ActivitySecurity.activitySecurity != null) {
            ActivitySecurity.activitySecurity.finish();
        }
        if (ActivitySetting.activitySetting != null) {
            ActivitySetting.activitySetting.finish();
        }
        if (ActivityStatement.activityStatement != null) {
            ActivityStatement.activityStatement.finish();
        }
        if (ActivityStoreInfo.activityStoreInfo != null) {
            ActivityStoreInfo.activityStoreInfo.finish();
        }
        if (ActivityFirmOrder.activityFirmOrder != null) {
            ActivityFirmOrder.activityFirmOrder.finish();
        }
        if (ActivitySelectReceiving.activitySelectReceiving != null) {
            ActivitySelectReceiving.activitySelectReceiving.finish();
        }
        // The existing main screen is finished as well, so the user lands on the fresh
        // ActivityMain started below instead of an older instance.
        if (ActivityMain.am != null) {
            ActivityMain.am.finish();
        }
        Intent intent = new Intent();
        intent.setClass(context, ActivityMain.class);
        // The new main screen is started before the calling activity is finished on the next line.
        context.startActivity(intent);
        ((Activity)context).finish();
    }

    /**
     * Passing null does nothing, so callers may call this even when no popup was ever shown.
     */
    public static void dismissPopupWindow(PopupWindow popupWindow){
        if(popupWindow!=null) {
            popupWindow.dismiss();
        }
    }
}
