package com.selnetec.huntaotao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理历史记录的工具类
 */
public class HistoryUtils {
	
	/**
	 * Starts at the slot before "point" (the latest write) and walks backward over all 16 slots,
	 * wrapping 0 to 15; point 2 reads path1, path0, path15 and so on. Empty slots are skipped.
	 */
	public List<String> readHistory(Context ctx) {
		List<String> his = new ArrayList<String>();
		SharedPreferences SAVE = ctx.getSharedPreferences("save",Context.MODE_PRIVATE);
		int point = SAVE.getInt("point",0);
		int slot = (point+15)%16;
		for (int i = 0; i < 16; i++) {
			String path = SAVE.getString("path" + slot, null);
			if (path != null)
				his.add(path);
			if (slot > 0)
				slot--;
			else {
				// From 0 this gives (-1+16)%16 = 15.
				slot--;
				slot = (slot+16)%16;
			}
		}
		return his;
	}
	
	/**
	 * Writes at point then advances it mod 16, so point 15 writes path15 and the next write reuses
	 * path0.
	 */
	public void writeHistory(String ID,Context ctx) {
		SharedPreferences SAVE = ctx.getSharedPreferences("save", Context.MODE_PRIVATE);
		int point = SAVE.getInt("point", 0);
		SharedPreferences.Editor edit = SAVE.edit();
		edit.putString("path" + point, ID);
		edit.putInt("point", (point + 1) % 16);
		edit.commit();
	}
	
	/**
	 * 清空历史记录
	 */
	public void DestoryHistory(Context ctx){
		SharedPreferences SAVE = ctx.getSharedPreferences("save", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = SAVE.edit();
		// Removes point as well, so the next write starts at path0.
		edit.clear();
		edit.commit();
	}
	
}
