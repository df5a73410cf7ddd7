/*
 * Shows route strategy switches and toggles one when its row is tapped. The adapter works on the
 * caller's own list of beans, so every toggle changes the caller's beans directly. Taps reach
 * onClick through each row's tag, which holds the bean shown in that row. After a toggle,
 * conflicting strategies are switched off and the whole list is redrawn.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.StrategyStateBean;

import java.util.List;

public class StrategyChooseAdapter extends BaseAdapter implements View.OnClickListener{
		
	private Context context;
	/**
	 * Kept as given rather than copied, so it must not be null and its size sets the row count.
	 */
	private List<StrategyStateBean> strategies;
	
	public StrategyChooseAdapter(Context context,
			List<StrategyStateBean> strategies) {
		super();
		this.context = context;
		this.strategies = strategies;
	}

	@Override
	public int getCount() {
		return strategies.size();
	}
	
	
	public StrategyStateBean getStrategy(int position){
		return strategies.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getStrategy(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder{
		public TextView nameView;
		public ImageView flagView;
		public StrategyStateBean strategy;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_strategy_choose, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.strategy_name);
			holder.flagView = (ImageView)convertView.findViewById(R.id.strategy_choose_flag);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The holder is pointed at the current bean on every call, because a recycled row may last
		// have shown another one.
		holder.strategy = strategies.get(position);
		// Each row uses this adapter as its click listener, and onClick finds the bean through the
		// row's tag.
		convertView.setOnClickListener(this);
		StrategyStateBean strategy = strategies.get(position);
		if(strategy != null){
			String name = strategyName(strategy.getStrategyCode());
			holder.nameView.setText(name);
			
		}
		// The switch image follows the bean's open flag, so it is refreshed whenever
		// notifyDataSetChanged redraws the list.
		if(holder != null && holder.strategy != null){
			if(holder.strategy.isOpen()){
				holder.flagView.setBackgroundResource(R.drawable.prefer_setting_btn_on);
			}else{
				holder.flagView.setBackgroundResource(R.drawable.prefer_setting_btn_off);
			}
		}

		return convertView;
	}
	

	/**
	 * Only codes 4 to 7 have names. Any other code gives an empty label.
	 */
	private String strategyName(int code) {
		String str = "";
		switch (code) {
		case 4: str = "避免拥堵";break;
		case 5: str = "避免收费";break;
		case 6: str = "不走高速";break;
		case 7: str = "高速优先";break;
		default:
			break;
		}
		return str;
	}


	@Override
	public void onClick(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if(holder != null && holder.strategy != null){
			//开关效果
			if(holder.strategy.isOpen()){
				holder.strategy.setOpen(false);
			}else{
				holder.strategy.setOpen(true);
			}
			
			//互斥效果：高速优先与避免收费、不走高速互斥
			int code = holder.strategy.getStrategyCode();
			// Tapping code 7 also closes codes 5 and 6, whether 7 was opened or closed. For
			// example, with 5 open, tapping 7 leaves 7 open and 5 closed. Tapping 5 or 6 likewise
			// always closes 7.
			if(code == 7){
				for(StrategyStateBean strategy : strategies ){
					if(strategy.getStrategyCode() == 5 || strategy.getStrategyCode() == 6){
						strategy.setOpen(false);
					}
				}
			}
			
			//互斥效果：避免收费、不走高速与高速优先互斥
			if(code == 5 || code == 6){
				for(StrategyStateBean strategy : strategies ){
					if(strategy.getStrategyCode() == 7){
						strategy.setOpen(false);
					}
				}
			}
			
			// The redraw makes every row show its bean's new state, including rows closed by the
			// exclusion.
			this.notifyDataSetChanged();
		}
		
		
		
	}
}
