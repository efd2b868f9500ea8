/*
 * Binds a list of JiaZhengQingJieEntity items to rows of a caller-given layout, showing each
 * item's name, unit price, count and an image chosen by the item's key name and by whether its
 * count is above zero. Counts are edited in place. The plus and minus buttons and, for the "mdb"
 * key only, a typed number field write the new count into the shared list and call
 * notifyDataSetChanged, so the list redraws the row from the updated entity. Each getView call
 * rebinds the listeners for the given position onto a possibly recycled HolderView.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieEntity;

import java.util.ArrayList;
import java.util.List;

public class JiaDianQingjieArrayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor always replaces this empty list with its argument and keeps that reference,
	 * so count changes made here are seen by whoever built the list.
	 */
	private List<JiaZhengQingJieEntity> arrayList = new ArrayList<JiaZhengQingJieEntity>();
	/**
	 * Layout resource inflated for each new row; it must contain the ids name, image, price,
	 * edit_num, edit_reduce, edit_add, jd_linear, jj_linear and jj_num.
	 */
	private int layout;
	/**
	 *List转换Adapter
	 * @param context
	 * @param arrayList
	 * @param layout
	 */
	public JiaDianQingjieArrayAdapter(Context context,List<JiaZhengQingJieEntity> arrayList,int layout) {
		super();
		this.context = context;
		this.arrayList = arrayList;
		this.layout=layout;
	}

	public int getCount() {
		return this.arrayList.size();
	}
	public Object getItem(int position) {
		return this.arrayList.get(position);
	}
	public long getItemId(int position) {
		// The id is the position, so an id does not follow an item when the list changes.
		return position;
	}
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView hv;
		// The holder is built once per inflated view and stored as its tag, so a recycled view
		// skips the findViewById lookups.
		if(convertView==null){
			hv=new HolderView();
			convertView=LayoutInflater.from(this.context).inflate(layout, null);
			hv.name=(TextView) convertView.findViewById(R.id.name);
			hv.image=(ImageView) convertView.findViewById(R.id.image);
			hv.price=(TextView) convertView.findViewById(R.id.price);
			hv.edit_num=(TextView) convertView.findViewById(R.id.edit_num);
			hv.edit_reduce=(TextView) convertView.findViewById(R.id.edit_reduce);
			hv.edit_add=(TextView) convertView.findViewById(R.id.edit_add);
			hv.jd_linear = convertView.findViewById(R.id.jd_linear);
			hv.jj_linear = convertView.findViewById(R.id.jj_linear);
			convertView.setTag(hv);
		}else{
			hv=(HolderView) convertView.getTag();
		}
		// jj_num is looked up on every call rather than kept in the holder; setSelection puts the
		// cursor after whatever text the field holds at this point.
		final EditText jj_num = (EditText) convertView.findViewById(R.id.jj_num);
		jj_num.setSelection(jj_num.length());
		// With an empty list the row is returned without data bound to it.
		if(this.arrayList.size()!=0){
			final JiaZhengQingJieEntity fe=this.arrayList.get(position);
			hv.name.setText(fe.getName());
			hv.price.setText(fe.getPrice()+"元");
			hv.edit_num.setText(fe.getNum()+"");
			// These defaults are set on every bind because a recycled view may come from an "mdb"
			// row, where the two rows were swapped.
			hv.jd_linear.setVisibility(View.VISIBLE);
			hv.jj_linear.setVisibility(View.GONE);
			//处理家电图片
			if("bx".equals(fe.getKeyName())){// 冰箱
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_bingxiang));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_bingxiang_hui));
				}
			}else if("xyj".equals(fe.getKeyName())){// 洗衣机
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_xyj));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_xyj_hui));
				}
			}else if("yyjpt".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_yyjpt));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_yyjpt_hui));
				}
			}else if("yyjjcz".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_yyjjcz));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_yyjjcz_hui));
				}
			}else if("ktgj".equals(fe.getKeyName())){// 空调挂机
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_ktgj));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_ktgj_hui));
				}
			}else if("ktgs".equals(fe.getKeyName())){// 空调柜式
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_ktgs));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_ktgs_hui));
				}
			}else if("bysf".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				// As for every key but "mdb", the +/- counter row is shown and the typed field
				// row is hidden.
				hv.jd_linear.setVisibility(View.VISIBLE);
				hv.jj_linear.setVisibility(View.GONE);
				// This second setText replaces the one above, so this row shows the per-seat
				// suffix.
				hv.price.setText(fe.getPrice()+"元/座");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_bysf));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_bysf_hui));
				}
			}else if("drsq".equals(fe.getKeyName())){// 电热水器
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_drsq_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_drsqg_2x));
				}
			}else if("gtxyj".equals(fe.getKeyName())){// 滚筒洗衣机
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_gtxyj_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_gtxyjg_2x));
				}
			}else if("jzjdhd".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_gtxyj_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_gtxyjg_2x));
				}
			}else if("mqrsq".equals(fe.getKeyName())){// 燃气热水器
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_mqrsq_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_mqrsqg_2x));
				}
			}else if("mqzdz".equals(fe.getKeyName())){// 燃气灶独灶
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_mqzdz_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_mqzdzg_2x));
				}
			}else if("mqzsz".equals(fe.getKeyName())){// 燃气灶双灶
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_mqzsz_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_mqzszg_2x));
				}
			}else if("xdg".equals(fe.getKeyName())){// 消毒柜
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_xdg_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_xdgg_2x));
				}
			}else if("ysj".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_ysj_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_ysjg_2x));
				}
			}else if("yyj".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_yyj_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_yyjg_2x));
				}
			}else if("yyjrqz".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_yyjrqz_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_yyjrqzg_2x));
				}
			}else if("zdxyj".equals(fe.getKeyName())){
				hv.price.setText(fe.getPrice()+"元/台/次");
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_zdxyj_2x));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jidainqingxi_zdxyjg_2x));
				}
			}else if("mdb".equals(fe.getKeyName())){// 木地板
				hv.price.setText(fe.getPrice()+"元/平米≥66平米");
				hv.jd_linear.setVisibility(View.GONE);
				hv.jj_linear.setVisibility(View.VISIBLE);
				// A recycled view may still hold the watcher of the row it showed before, whose
				// captured position is another item; removing it stops the setText below from
				// writing this item's count into that other item.
				if(hv.jj_watcher != null){
					jj_num.removeTextChangedListener(hv.jj_watcher);
				}
				// The text is set before the new watcher is attached, so binding the row does not
				// itself trigger a count update.
				jj_num.setText(fe.getNum()+"");
				// The watcher captures this call's position and field; it is rebuilt on every bind
				// so it always updates the item the row currently shows.
				TextWatcher watcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// An empty field is ignored, so clearing it keeps the stored count until a
						// number is typed.
						if(!"".equals(jj_num.getText().toString())){
							// Text that is not an int, such as a number too large for one, is
							// ignored and keeps the last stored count.
							try{
								// The count is stored and the list redrawn only when the parsed
								// value differs, e.g. typing "07" over a stored 7 changes nothing.
								if(arrayList.get(position).getNum()!=Integer.valueOf(jj_num.getText().toString().trim())){
									arrayList.get(position).setNum(Integer.valueOf(jj_num.getText().toString()));
									notifyDataSetChanged();
								}
							}catch(NumberFormatException e){
							}
						}
					}
				};
				jj_num.addTextChangedListener(watcher);
				// Kept in the holder so the next bind of this view can remove it.
				hv.jj_watcher = watcher;
				if(fe.getNum()>0){
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_mdb));
				}else{
					hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.jz_mdb_hui));
				}
			}else{
				// A key matched by no branch gets the error image and keeps the plain price text
				// set earlier.
				hv.image.setBackground(this.context.getResources().getDrawable(R.drawable.ic_error));
			}
			// Raises the count by one up to 99: from 98 it becomes 99, and at 99 a toast is shown
			// and the count stays.
			hv.edit_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(arrayList.get(position).getNum()!=99){
						int num_add=arrayList.get(position).getNum()+1;
						arrayList.get(position).setNum(num_add);
						notifyDataSetChanged();
					}else{
						Toast.makeText(context, "亲，太多了有没有~", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Lowers the count by one and stops at 0, where a press does nothing.
			hv.edit_reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(arrayList.get(position).getNum()!=0){
						int num_reduce=arrayList.get(position).getNum()-1;
						arrayList.get(position).setNum(num_reduce);
						notifyDataSetChanged();
					}
				}
			});
		}
		return convertView;
	}
	
	public class HolderView{
		private TextView name, price;
		private TextView edit_num;//数量
		private TextView edit_reduce;//减号
		private TextView edit_add;//加号
		private ImageView image;
		private View jj_linear, jd_linear;
		/**
		 * Set only by the "mdb" branch; it stays null until a view has shown an "mdb" item.
		 */
		private TextWatcher jj_watcher;
	}

}
