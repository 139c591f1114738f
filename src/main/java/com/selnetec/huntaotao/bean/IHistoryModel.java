package com.selnetec.huntaotao.bean;

import com.selnetec.huntaotao.entity.History;

import java.util.List;

/**
 * Source of history records, kept apart from UI, which only displays them.
 */
public interface IHistoryModel {
	
	/**
	 * 返回所有的历史记录
	 * @return 返回历史记录
	 */
	public List<History> showAllHistory();
	
	/**
	 * 添加历史记录
	 * @param history
	 */
	public void addHistory(History history);
	
	/**
	 * 删除历史记录
	 * @param history
	 */
	public void removeHistory(History history);
}
