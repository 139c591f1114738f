/*
 * Callback a view implements to display a given list of History entries.
 */
package com.selnetec.huntaotao.bean;

import com.selnetec.huntaotao.entity.History;

import java.util.List;

public interface UI {
 
	 /**
	  * 显示所有的历史记录
	  * @param  histories
	  */
	 public void showAllHistory(List<History> histories);
}
