/*
 * A loan repayment calculator screen reads a loan amount in units of ten thousand, a term in years
 * and an annual percentage rate, checks them, and passes them to CalculatorUtil. The type field,
 * set by the two mode buttons, picks the equal-principal or the equal-installment formulas when
 * the start button is tapped. A popup list can fill the rate field. initView, run from
 * onCreateView, binds every view that the click handlers read, so it must run before any click.
 * Analytics page start and end are reported from onResume and onPause.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "ValidFragment", "NewApi" })
public class CalculatorShangYeFragment extends Fragment implements
		OnClickListener {
	private Context mContext;
	private EditText daikuanJine, daikuanNianxian, daikuanLilv;
	private TextView dengeBenxi, dengeBenjin, totalPrice, start;
	private TextView showZongDaiKuan, showZongHuanKuan, showZongLiXi, showYueShu;
	// 0 selects the equal-principal formulas and 1 selects the equal-installment ones; it starts
	// at 0, so a calculation before either button is tapped uses equal principal.
	private int type = 0;
	private View view;
	private PopupWindow handhousePop;
	private TextView handhouse_daikuan_lilv_text;
	private View daikuan_Lilv;
	private LoadingProgress loadingProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_handhouse_calculator_shangye, null);
		initView();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); 
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); 
		MobclickAgent.onPause(getActivity());
	}

	private void initView() {
		daikuanJine = (EditText) view.findViewById(R.id.daikuan_jine);
		// The amount and rate fields get a phone keypad here, while the term field keeps the input
		// type set in the layout.
		daikuanJine.setInputType(InputType.TYPE_CLASS_PHONE);
		daikuanNianxian = (EditText) view.findViewById(R.id.daikuan_time);
		daikuanLilv = (EditText) view.findViewById(R.id.daikuan_lilv);
		daikuanLilv.setInputType(InputType.TYPE_CLASS_PHONE);
		dengeBenxi = (TextView) view.findViewById(R.id.denge_benxi);
		dengeBenjin = (TextView) view.findViewById(R.id.denge_benjin);
		totalPrice = (TextView) view.findViewById(R.id.total_price);
		showZongDaiKuan = (TextView) view.findViewById(R.id.showZongDaiKuan);
		showZongHuanKuan = (TextView) view.findViewById(R.id.showZongHuanKuan);
		showZongLiXi = (TextView) view.findViewById(R.id.showZongLiXi);
		showYueShu = (TextView) view.findViewById(R.id.showYueShu);
		handhouse_daikuan_lilv_text = (TextView) view
				.findViewById(R.id.handhouse_daikuan_lilv_text);
		start = (TextView) view.findViewById(R.id.start);
		start.setOnClickListener(this);
		dengeBenxi.setOnClickListener(this);
		dengeBenjin.setOnClickListener(this);
		handhouse_daikuan_lilv_text.setOnClickListener(this);
		// One progress object is created per view and reused for every calculation.
		loadingProgress = new LoadingProgress(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.handhouse_daikuan_lilv_text:
			showSelectPop(v);
			break;
		case R.id.denge_benjin:
			// The tapped mode button gets white text and the type1 background, and the other
			// button gets the opposite pair, so the look always matches the type value.
			type = 0;
			dengeBenxi.setTextColor(getResources().getColor(R.color.new_text));
			dengeBenjin.setTextColor(mContext.getResources().getColor(
					R.color.white_background));
			dengeBenxi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.handhouse_jisuanqi_type2));
			dengeBenjin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.handhouse_jisuanqi_type1));
			break;
		case R.id.denge_benxi:
			type = 1;
			dengeBenxi.setTextColor(getResources().getColor(
					R.color.white_background));
			dengeBenjin.setTextColor(mContext.getResources().getColor(
					R.color.new_text));
			dengeBenxi.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.handhouse_jisuanqi_type1));
			dengeBenjin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.handhouse_jisuanqi_type2));
			break;
		case R.id.start:
			// The calculation runs synchronously between show and dismiss.
			loadingProgress.show();
			calculatorStart(type);
			loadingProgress.dismiss();
			break;
		}
	}

	// Checks run in order: all three fields non-empty, then the rate, then the amount (both with
	// the same isLilvNO check), then the term as a whole integer, then amount and term non-zero.
	// The first failure shows one toast and stops.
	private void calculatorStart(int type) {
		String jine = daikuanJine.getText().toString();
		String nianxian = daikuanNianxian.getText().toString();
		String lilv = daikuanLilv.getText().toString();
		if (!"".equals(jine) && !"".equals(nianxian) && !"".equals(lilv)) {
			if (!IsRegularNO.isLilvNO(lilv)) {
				Toast.makeText(mContext, "请输入正确的利率。", Toast.LENGTH_SHORT).show();
			}else if(!IsRegularNO.isLilvNO(jine)){
				Toast.makeText(mContext, "请输入正确的贷款金额。", Toast.LENGTH_SHORT).show();
				
			} else {
			// The amount is in ten-thousands: entering 12 gives 120000.0.
			double zongJine = Double.parseDouble(jine) * 10000;
			int yueShu;
			try {
				// Years become months, so 20 gives 240; a decimal such as 2.5 fails parseInt and
				// shows the term toast.
				yueShu = Integer.parseInt(nianxian) * 12;
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, "请输入正确的贷款期限。", Toast.LENGTH_SHORT).show();
				return;
			}
			// Rejecting zero here keeps CalculatorUtil from dividing by a zero month count or
			// working on an empty loan.
			if (zongJine == 0) {
				Toast.makeText(mContext, "贷款总额不能等于0。", Toast.LENGTH_SHORT)
						.show();
			} else if (yueShu == 0) {
				Toast.makeText(mContext, "贷款期限不能等于0。", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The rate stays an annual percentage; CalculatorUtil divides by 100 and 12, so 6
				// becomes 0.005 a month.
				double flilv = Double.parseDouble(lilv);
				if (type == 0) {
					// Equal principal yields a full month-by-month schedule joined with br tags,
					// hence Html.fromHtml. For 120000 over 12 months at 6%, month 1 is 10000 +
					// 120000 × 0.005 = 10600 and month 12 is 10000 + 10000 × 0.005 = 10050.
					totalPrice.setText(Html.fromHtml(CalculatorUtil
							.benJinAverage(zongJine, yueShu, flilv)));
					showZongLiXi.setText(String.valueOf(CalculatorUtil
							.getBenJinZongLiXi(zongJine, yueShu, flilv)));
					showZongHuanKuan.setText(String.valueOf(CalculatorUtil
							.getBenJinZongPrice(zongJine, yueShu, flilv)));
				} else {
					// Equal installment yields a single fixed monthly payment, so 元 is added here.
					totalPrice.setText(String.valueOf(CalculatorUtil
							.benXiAverage(zongJine, yueShu, flilv))+"元");
					showZongLiXi.setText(String.valueOf(CalculatorUtil
							.getBenXiZongLiXi(zongJine, yueShu, flilv)));
					showZongHuanKuan.setText(String.valueOf(CalculatorUtil
							.getBenXiZongPrice(zongJine, yueShu, flilv)));
				}
				// The month count and the total loan are shown the same way in both modes.
				showYueShu.setText(String.valueOf(yueShu));
				showZongDaiKuan.setText(String.valueOf(zongJine));
			}
			}
		} else {
			Toast.makeText(mContext, "请输入全部的贷款信息。", Toast.LENGTH_SHORT).show();
		}
	}
/**
 * 贷款利率Pop
 * @param view
 */
	public void showSelectPop(View view) {
		// Each tap builds a new popup and overwrites handhousePop, which both dismiss handlers
		// use.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.pop_handhouse_select, null);
		handhousePop = new PopupWindow(layout, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		handhousePop.showAtLocation(view, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		handhousePop.setOutsideTouchable(true);
		handhousePop.setFocusable(true);
		RelativeLayout bg_pop = (RelativeLayout) layout
				.findViewById(R.id.bg_pop);
		TextView pop_ok = (TextView) layout.findViewById(R.id.pop_ok);
		final GetPopShangyeList getPopList = (GetPopShangyeList) layout
				.findViewById(R.id.showList);
		// Tapping the backdrop closes the popup without changing the rate.
		bg_pop.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				handhousePop.dismiss();
			}
		});
		pop_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String result = getPopList.getresult();
				handhouse_daikuan_lilv_text.setText(result);
				// The list result must contain a comma. The text after the first comma, minus its
				// last character and trimmed, becomes the rate, so a result like "X, 4.90%" fills
				// in 4.90.
				daikuanLilv.setText(result.split(",")[1]
						.substring(0, result.split(",")[1].length() - 1).trim());
				handhousePop.dismiss();
			}
		});
	}
}
