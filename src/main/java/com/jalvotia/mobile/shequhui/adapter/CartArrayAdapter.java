/*
 * Drives the cart list: each row shows a CartGoodsEntity with image, title, price, a quantity with
 * +/- buttons and a selection checkbox. getView binds the row, rewrites the entity's total price,
 * and wires listeners. Those listeners change the quantity within stock or purchase limits and
 * record the tick state. Tick state lives in an identity map keyed by entity object, so it follows
 * the item rather than the recycled row. Changes are reported through the onCheckedChanged
 * listener. That listener must be set with setOnCheckedChanged before any checkbox or button is
 * used, or those taps throw NullPointerException.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.CartGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class CartArrayAdapter extends BaseAdapter
{

	private List<CartGoodsEntity> arrayList;

	private Context context;

	private CartArrayAdapter.onCheckedChanged listener;

	/**
	 * IdentityHashMap compares keys by reference, so two equal entities keep separate ticks. A
	 * newly built entity object starts with the default tick.
	 */
	private Map<CartGoodsEntity, Boolean> checkedStates = new IdentityHashMap<CartGoodsEntity, Boolean>();

	/**
	 * A Boolean, so null can mean "not read yet"; the value is taken from the first inflated
	 * checkbox's layout state.
	 */
	private Boolean defaultChecked;
	public CartArrayAdapter(Context context, List<CartGoodsEntity> arrayList)
	{
		super();
		this.arrayList = new ArrayList<CartGoodsEntity>();
		this.context = context;
		this.arrayList = arrayList;

	}

	public int getCount()
	{
		return (arrayList != null && arrayList.size() == 0) ? 0 : arrayList.size();
	}

	public Object getItem(int position)
	{
		return arrayList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View currentView, ViewGroup parent)
	{
		HolderView holderView;
		if (currentView == null)
		{
			holderView = new HolderView();
			currentView = LayoutInflater.from(context).inflate(R.layout.cells_cart_new, null);
			holderView.list_cart = (LinearLayout) currentView.findViewById(R.id.list_cart);
			holderView.pass_goods = (TextView) currentView.findViewById(R.id.passGoods);
			holderView.tv_title = (TextView) currentView.findViewById(R.id.tv_name);
			holderView.tv_price1 = (TextView) currentView.findViewById(R.id.tv_price1);
			holderView.img_goods = (ImageView) currentView.findViewById(R.id.img_goods);
			holderView.edit_num = (TextView) currentView.findViewById(R.id.edit_num);
			holderView.edit_reduce = (TextView) currentView.findViewById(R.id.edit_reduce);
			holderView.edit_add = (TextView) currentView.findViewById(R.id.edit_add);
			holderView.tv_type = (TextView) currentView.findViewById(R.id.tv_type);
			holderView.cb_choice = (CheckBox) currentView.findViewById(R.id.cb_choice);
			// Read once, before any listener has changed a checkbox, so it holds the layout's
			// initial checked value.
			if (defaultChecked == null)
			{
				defaultChecked = holderView.cb_choice.isChecked();
			}

			currentView.setTag(holderView);
		} else
		{
			holderView = (HolderView) currentView.getTag();

		}

		// passid comes from shared GoodsNum state and is compared with each row's position. Only
		// the matching row shows pass_goods; every other row hides it.
		int passid = GoodsNum.getPassid();

		/* 每一个item */
		if (arrayList.size() != 0)
		{
			final CartGoodsEntity goodsEntity = arrayList.get(position);
			
			
			if (position == passid)
			{
				holderView.pass_goods.setVisibility(View.VISIBLE);;
			}else{
				holderView.pass_goods.setVisibility(View.GONE);
			}
			
			holderView.tv_title.setText(goodsEntity.getTitle());
			holderView.tv_price1.setText("￥" + goodsEntity.getPrice());
			holderView.edit_num.setText("" + goodsEntity.getNum());
			CartGoodsEntity entity = arrayList.get(position);
			// The total is rewritten on every bind as price times quantity. For example, price
			// "2.5" and num "4" store "10.0". Both values must parse as numbers, or binding throws
			// NumberFormatException.
			float num = Float.valueOf(arrayList.get(position).getNum());
			entity.setTprice(String.valueOf(Float.parseFloat(arrayList.get(position).getPrice()) * num));
			String imageSrc = "http://www.shop.example" + goodsEntity.getImg();
			ImageLoader.getInstance().displayImage(imageSrc, holderView.img_goods);

		
			// The old listener is cleared before setChecked, so restoring a recycled row's tick
			// does not fire the callback of the previous item.
			holderView.cb_choice.setOnCheckedChangeListener(null);
			Boolean checked = checkedStates.get(goodsEntity);
			// A row that was never ticked uses defaultChecked, or false while that is still null.
			holderView.cb_choice.setChecked(checked != null ? checked : (defaultChecked != null && defaultChecked));
			holderView.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean choice)
				{
					// The new tick is stored against the entity first, then reported with its
					// position.
					checkedStates.put(goodsEntity, choice);
					listener.getChoiceData(position, choice);
				}

			});

			// A new listener is set on every bind, so the captured position always matches the
			// row's current item.
			holderView.edit_add.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 9999 is a hard ceiling; at that count the add is refused with a toast.
					if (Integer.parseInt(arrayList.get(position).getNum()) != 9999)
					{
						
					
						int num_add = Integer.parseInt(arrayList.get(position).getNum()) + 1;
						Float price = Float.parseFloat(arrayList.get(position).getPrice());
						
						 // The new total is rounded half-up to two decimals and stored as a float
						 // string, e.g. num_add 3 at price 2.5 stores "7.5".
						 double b = Double.valueOf(num_add*price);
						 String tempTPrice=String.valueOf(new BigDecimal(b).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
								
						
						// Discounted items cap the quantity at getD_s_num and other items at
						// getKucun, both parsed as ints. For example, with a cap of 5, going from
						// 5 to 6 is refused with a toast.
						if (arrayList.get(position).getDiscount() != null)
						{
							if (num_add <= Integer.parseInt(arrayList.get(position).getD_s_num()))
							{
								arrayList.get(position).setNum(String.valueOf(num_add));
								arrayList.get(position).setTprice(tempTPrice);
							
								// The listener receives the unit price, not the new total.
								listener.getChangePrice(position, price);
							} else
							{
								Toast.makeText(context, "亲,该商品限购" + arrayList.get(position).getD_s_num() + "件", Toast.LENGTH_SHORT).show();
							}
						} else
						{
							if (num_add <= Integer.parseInt(arrayList.get(position).getKucun()))
							{
								arrayList.get(position).setNum(String.valueOf(num_add));
								arrayList.get(position).setTprice(tempTPrice);
								listener.getChangePrice(position, price);
							} else
							{
								Toast.makeText(context, "添加失败，该商品库存不足", Toast.LENGTH_SHORT).show();
							}
						}
					} else
					{
						Toast.makeText(context, "亲，不能超过库存数哦~", Toast.LENGTH_SHORT).show();
					}

				}
			});

			holderView.edit_reduce.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A quantity of 1 cannot go lower, and 0 shows a sold-out toast instead. Any
					// other count drops by one and its total is recomputed the same way as in the
					// add handler.
					if (Integer.parseInt(arrayList.get(position).getNum()) != 1)
					{
						if (Integer.parseInt(arrayList.get(position).getNum()) == 0)
						{
							Toast.makeText(context, "亲，该商品全部卖光了哦~", Toast.LENGTH_SHORT).show();
						} else
						{
							int num_reduce = Integer.parseInt(arrayList.get(position).getNum()) - 1;
							Float price = Float.parseFloat(arrayList.get(position).getPrice());
							
							 double b = Double.valueOf(num_reduce*price);
							 String tempTPrice=String.valueOf(new BigDecimal(b).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
							
							
							arrayList.get(position).setNum(String.valueOf(num_reduce));
							arrayList.get(position).setTprice(tempTPrice);
							listener.getChangePrice(position, price);
						}
					} else
					{
						Toast.makeText(context, "购买数量不能低于1件", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		return currentView;
	}

	public void setOnCheckedChanged(CartArrayAdapter.onCheckedChanged listener)
	{
		this.listener = listener;
	}

	/** Records the tick of a row that is off screen, so it is bound with it when it scrolls in. */
	public void setChecked(int position, boolean checked)
	{
		checkedStates.put(arrayList.get(position), checked);
	}

	/**
	 * getChangePrice is called after each accepted quantity change with the unit price;
	 * getChoiceData is called after each checkbox toggle.
	 */
	public interface onCheckedChanged
	{
		void getChangePrice(int position, Float price);

		void getChoiceData(int position, boolean checkbox);
	}

	public class HolderView
	{
		private TextView tv_title;
		private TextView tv_price1;
		private TextView edit_num;
		private TextView edit_add;
		private TextView edit_reduce;

		private TextView tv_type;
		private ImageView img_goods;
		private LinearLayout list_cart;
		private TextView pass_goods;
		private CheckBox cb_choice;

	}
}
