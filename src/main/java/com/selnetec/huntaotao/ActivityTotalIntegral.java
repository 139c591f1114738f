/*
 * Shows the user's current points total and a list of point entries. Both are fetched once in
 * onCreate through IntegralUtils on the main thread. The inner adapter then draws each entry with
 * a label chosen by its type.
 */
package com.selnetec.huntaotao;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnetec.huntaotao.bean.BaceActivity;
import com.selnetec.huntaotao.entity.Integral;
import com.selnetec.huntaotao.entity.IntegralDetail;
import com.selnetec.huntaotao.utils.IntegralUtils;

import java.util.List;

public class ActivityTotalIntegral extends BaceActivity {
	private ImageButton cancel;
	private TextView tv_nowtotal;
	private ListView lv_total;
	private Integral integral;
	private List<IntegralDetail> list;
	private Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_integral);
		cancel = (ImageButton) findViewById(R.id.cancel);
		tv_nowtotal = (TextView) findViewById(R.id.tv_nowtotal);
		lv_total = (ListView) findViewById(R.id.lv_total);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// list must be non-null before the adapter is set, since getCount reads its size.
		integral = IntegralUtils.GetIntegralByCID();
		list = IntegralUtils.GetIntegralDetail();
		// Any exception while reading the total, including a null integral, shows 0 instead.
		try {
			tv_nowtotal.setText(String.valueOf(integral.getTotalIntegral()));
		} catch (Exception e) {
			tv_nowtotal.setText("0");
		}
		adapter = new Adapter();
		lv_total.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a view is inflated only when none is handed in, and is then
			// filled for this position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_total,
						null);
			}
			TextView tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			TextView tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			TextView tv_total = (TextView) convertView
					.findViewById(R.id.tv_total);
			tv_time.setText(list.get(position).getAddTime());
			// Types 0 to 6 are earning entries shown with a "+" prefix, so an integral of 20
			// displays "+20". Type 100 is spending and shows the value as returned, with no prefix
			// added.
			switch (list.get(position).getType()) {
			case 0:
				tv_title.setText("注册赠送");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;
			case 1:
				tv_title.setText("分享获得");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;
			case 2:
				tv_title.setText("购买获得");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;
			case 3:
				tv_title.setText("签到获得");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;
			case 4:
				tv_title.setText("邀请获得");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;
			case 5:
				tv_title.setText("完善资料获得");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;
			case 6:
				tv_title.setText("分享结婚照获得");
				tv_total.setText("+" + list.get(position).getIntegral());
				break;	
			case 100:
				tv_title.setText("兑换支出");
				tv_total.setText("" + list.get(position).getIntegral());
				break;
			// Other types set neither title nor total, so the row keeps whatever text its inflated
			// or recycled view already had; only the time is updated.
			default:
				break;
			}
			return convertView;
		}

	}
}
