/*
 * Sits between a UI and a HistoryModel that it builds itself. Add and remove calls pass straight
 * to the model, and showHistorys fetches the full history list and hands it to the UI.
 */
package com.selnetec.huntaotao.utils;

import com.selnetec.huntaotao.bean.IHistoryModel;
import com.selnetec.huntaotao.bean.UI;
import com.selnetec.huntaotao.entity.History;
import com.selnetec.huntaotao.model.HistoryModel;

import java.util.List;

public class HistoryPresenterUtils {

	private IHistoryModel iHistoryModel;
	private UI ui;
	
	public HistoryPresenterUtils(UI ui){
		this.ui = ui;
		this.iHistoryModel = new HistoryModel();
	}
	
	public void AddHistory(History history){
		iHistoryModel.addHistory(history);
	}
	
	public void removeHistory(History history){
		iHistoryModel.removeHistory(history);
	}
	
	public void showHistorys(){
		List<History> historys = iHistoryModel.showAllHistory();
		ui.showAllHistory(historys);
	}
	
}
