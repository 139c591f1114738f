/*
 * Keeps the browsing history in memory, deduplicated by product ID through a linear scan in
 * indexOf.
 */
package com.selnetec.huntaotao.model;

import com.selnetec.huntaotao.bean.IHistoryModel;
import com.selnetec.huntaotao.entity.History;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录的数据层：保存由HistoryUtils读出并交来的记录，同一商品只留一条
 */
public class HistoryModel implements IHistoryModel {
	private List<History> historys = new ArrayList<History>();

	@Override
	public List<History> showAllHistory() {
		// Returns the live list, so any changes the caller makes show up in later calls.
		return historys;
	}

	@Override
	public void addHistory(History history) {
		// Duplicates are rejected by product ID. With IDs [3, 7], adding 7 leaves the list
		// unchanged, while adding 9 appends it.
		if (indexOf(history.getID()) < 0) {
			historys.add(history);
		}
	}

	@Override
	public void removeHistory(History history) {
		// Matches by ID rather than by object, so new History(3) removes the stored entry for
		// product 3.
		int index = indexOf(history.getID());
		if (index >= 0) {
			historys.remove(index);
		}
	}

	private int indexOf(int ID) {
		for (int i = 0; i < historys.size(); i++) {
			if (historys.get(i).getID() == ID) {
				return i;
			}
		}
		return -1;
	}
}
