/*
 * Provides a combined-loan calculator that reads two loan amounts, one term and two rates, checks
 * them, and fills in the monthly payment, total interest, total repayment, month count and total
 * loan. Clicking a mode label sets the shared field type and restyles both labels. The start
 * button then reads type and routes the inputs to either the benJin or the benXi routines of
 * CalculatorUtil. Each rate label opens a bottom popup with a picker list; confirming writes the
 * picked text onto the label and a number cut from it into the matching rate field, which the next
 * calculation reads.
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
import android.view.ViewGroup;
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
public class CalculatorZuHeFragment extends Fragment implements View.OnClickListener{



	private TextView dengeBenxi,dengeBenjin,totalPrice;// 等额本息,等额本金
	private TextView showZongDaiKuan,showZongHuanKuan,handhouse_gongjijin_daikuan_lilv_text,handhouse_shangye_daikuan_lilv_text;// 显示总贷款，总还款
	private TextView showZongLiXi,showYueShu;// 显示总利息，显示月数
	private TextView start;
	private EditText shangye_daikuan_jine,gongjijin_daikuan_jine,daikuanNianxian,shangye_daikuan_lilv,gongjijin_daikuan_lilv;//输入金额，通用
	private Context mContext;
	private View view;
	private LoadingProgress loadingProgress;// 进度条
	// Read by calculatorStart: 0 sends the inputs to the benJin routines and any other value to
	// the benXi routines; it starts at 0, so the benJin mode applies until a label is clicked.
	private int type ;// 判断是等额本息还是等额本金

	// Holds whichever popup was opened last; both popup methods overwrite it, and their dismiss
	// handlers act on its current value.
	private PopupWindow handhousePop ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// initView must run after this assignment because every lookup in it goes through view.
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_handhouse_calculator_zuhe, null);
		initView();
		return view;
	}

	
	// 统计事件
	@Override
	public void onResume()
	{
		super.onResume();
		// Page tracking is keyed by the class's simple name; onPause ends the same key, so the two
		// calls must stay paired.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}



	private void initView(){


		shangye_daikuan_jine = (EditText) view.findViewById(R.id.shangye_daikuan_jine);
		// Amount and rate fields get a phone-style keypad; this only shapes the keyboard, so
		// calculatorStart still checks the text, and the term field keeps whatever input type its
		// layout gives it.
		shangye_daikuan_jine.setInputType(InputType.TYPE_CLASS_PHONE);
		gongjijin_daikuan_jine = (EditText) view.findViewById(R.id.gongjijin_daikuan_jine);
		gongjijin_daikuan_jine.setInputType(InputType.TYPE_CLASS_PHONE);
		daikuanNianxian = (EditText) view.findViewById(R.id.daikuan_time);

		shangye_daikuan_lilv = (EditText) view.findViewById(R.id.shangye_daikuan_lilv);
		shangye_daikuan_lilv.setInputType(InputType.TYPE_CLASS_PHONE);
		gongjijin_daikuan_lilv = (EditText) view.findViewById(R.id.gongjijin_daikuan_lilv);
		gongjijin_daikuan_lilv.setInputType(InputType.TYPE_CLASS_PHONE);

		dengeBenxi = (TextView) view.findViewById(R.id.denge_benxi);
		dengeBenjin = (TextView) view.findViewById(R.id.denge_benjin);
		totalPrice = (TextView) view.findViewById(R.id.total_price);
		showZongDaiKuan =(TextView) view.findViewById(R.id.showZongDaiKuan);
		showZongHuanKuan = (TextView) view.findViewById(R.id.showZongHuanKuan);

		handhouse_shangye_daikuan_lilv_text = (TextView)view.findViewById(R.id.handhouse_shangye_daikuan_lilv_text);
		handhouse_gongjijin_daikuan_lilv_text = (TextView)view.findViewById(R.id.handhouse_gongjijin_daikuan_lilv_text);

		showZongLiXi = (TextView) view.findViewById(R.id.showZongLiXi);
		showYueShu = (TextView) view.findViewById(R.id.showYueShu);

		start = (TextView) view.findViewById(R.id.start);

		// All five clickable views share this fragment as listener, and onClick tells them apart
		// by view id.
		start.setOnClickListener(this);
		dengeBenxi.setOnClickListener(this);
		dengeBenjin.setOnClickListener(this);
		handhouse_shangye_daikuan_lilv_text.setOnClickListener(this);
		handhouse_gongjijin_daikuan_lilv_text.setOnClickListener(this);

		loadingProgress = new LoadingProgress(mContext);


	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.denge_benjin:
			// Choosing a mode only records type and swaps colours and backgrounds; nothing is
			// recalculated until start is pressed.
			type = 0;
			dengeBenxi.setTextColor(getResources().getColor(R.color.new_text));
			dengeBenjin.setTextColor(mContext.getResources().getColor(R.color.white_background));
			dengeBenxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.handhouse_jisuanqi_type2));
			dengeBenjin.setBackgroundDrawable(getResources().getDrawable(R.drawable.handhouse_jisuanqi_type1));
			break;
		case R.id.denge_benxi:
			type = 1;
			dengeBenxi.setTextColor(getResources().getColor(R.color.white_background));
			dengeBenjin.setTextColor(mContext.getResources().getColor(R.color.new_text));
			dengeBenxi.setBackgroundDrawable(getResources().getDrawable(R.drawable.handhouse_jisuanqi_type1));
			dengeBenjin.setBackgroundDrawable(getResources().getDrawable(R.drawable.handhouse_jisuanqi_type2));
			break;
		case R.id.start:

			// The calculation runs synchronously on the UI thread between show and dismiss, so the
			// indicator is dismissed as soon as calculatorStart returns, including after each
			// early validation return.
			loadingProgress.show();
			calculatorStart(type);
			loadingProgress.dismiss();
			break;
		case R.id.handhouse_shangye_daikuan_lilv_text:
			// The clicked label is passed on as the anchor for the popup.
			showSelectPop1(v);
			break;
		case R.id.handhouse_gongjijin_daikuan_lilv_text:
			showSelectPop2(v);
			break;

		}
	}


	// Checks run in a fixed order: empty fields, amount format, term parse, zero amounts, zero
	// term, then rate format. Each failure shows a toast and returns before any output view
	// changes, so earlier results stay on screen.
	private void calculatorStart(int type){
		String shangye_jine = shangye_daikuan_jine.getText().toString();
		String gongjijin_jine = gongjijin_daikuan_jine.getText().toString();
		String nianxian = daikuanNianxian.getText().toString();
		String shangye_lilv = shangye_daikuan_lilv.getText().toString();
		String gongjijin_lilv = gongjijin_daikuan_lilv.getText().toString();
		if("".equals(shangye_jine) || "".equals(gongjijin_jine) || "".equals(nianxian) || "".equals(shangye_lilv) || "".equals(gongjijin_lilv)){
			Toast.makeText(mContext, "请输入全部的贷款信息。", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(!IsRegularNO.isLilvNO(shangye_jine)){
			Toast.makeText(mContext, "请输入正确的商业贷款金额。", Toast.LENGTH_SHORT).show();
			return ;

		}else if(!IsRegularNO.isLilvNO(gongjijin_jine)){
			Toast.makeText(mContext, "请输入正确的公积金贷款金额。", Toast.LENGTH_SHORT).show();
			return ;
		}
		// Amounts are entered in units of ten thousand: "50" becomes 500000.0 and "30" becomes
		// 300000.0.
		double shangyeJine = Double.parseDouble(shangye_jine) * 10000;
		double gongjijinJine = Double.parseDouble(gongjijin_jine) * 10000;
		int yueShu;
		try {
			// The term is entered in whole years: "20" becomes 240 months, while text such as
			// "20.5" fails Integer.parseInt and is reported as a bad term.
			yueShu = Integer.parseInt(nianxian) * 12;
		} catch (NumberFormatException e) {
			Toast.makeText(mContext, "请输入正确的贷款期限。", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both parts are required: a zero in either amount rejects the input, so a loan with only
		// one source cannot be calculated here.
		if(shangyeJine == 0 || gongjijinJine == 0){
			Toast.makeText(mContext, "贷款金额不能等于0。", Toast.LENGTH_SHORT).show();
			return ;
		}
		else if(yueShu == 0){
			Toast.makeText(mContext, "贷款期限不能等于0。", Toast.LENGTH_SHORT).show();
			return ;
		}
		else if(!IsRegularNO.isLilvNO(shangye_lilv) || !IsRegularNO.isLilvNO(gongjijin_lilv)){
			Toast.makeText(mContext, "请输入正确的利率。", Toast.LENGTH_SHORT).show();
			return ;
		}
		// Rates are passed on as typed, with no scaling applied in this class.
		double shangyeLilv = Double.parseDouble(shangye_lilv);
		double gongjijinLilv = Double.parseDouble(gongjijin_lilv);

		if(type == 0){
			// The benJin monthly result is rendered through Html.fromHtml, so its string is
			// treated as markup; the benXi branch shows plain text with 元 appended.
			totalPrice.setText(Html.fromHtml(CalculatorUtil.benJinAverage(shangyeJine, gongjijinJine, yueShu, shangyeLilv, gongjijinLilv)));
			showZongLiXi.setText(String.valueOf(CalculatorUtil.getBenJinZongLiXi(shangyeJine, gongjijinJine, yueShu, shangyeLilv, gongjijinLilv)));
			showZongHuanKuan.setText(String.valueOf(CalculatorUtil.getBenJinZongPrice(shangyeJine, gongjijinJine, yueShu, shangyeLilv, gongjijinLilv)));

		}else{
			totalPrice.setText(String.valueOf(CalculatorUtil.benXiAverage(shangyeJine, gongjijinJine, yueShu, shangyeLilv, gongjijinLilv)+"元"));
			showZongLiXi.setText(String.valueOf(CalculatorUtil.getBenXiZongLiXi(shangyeJine, gongjijinJine, yueShu, shangyeLilv, gongjijinLilv)));
			showZongHuanKuan.setText(String.valueOf(CalculatorUtil.getBenXiZongPrice(shangyeJine, gongjijinJine, yueShu, shangyeLilv, gongjijinLilv)));

		}
		// These two outputs are the same for both modes; with the amounts and term above, the
		// total loan shows "800000.0" and the month count shows "240".
		showYueShu.setText(String.valueOf(yueShu));
		showZongDaiKuan.setText(String.valueOf(shangyeJine+gongjijinJine));

	}

	// Each call inflates and shows a new full-size popup at the bottom of the anchor view's
	// window; tapping the bg_pop background closes it and changes nothing.
	public void showSelectPop1(final View view){
		RelativeLayout pop_view = 
				(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_handhouse_select, null);
		handhousePop = new PopupWindow(pop_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		handhousePop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		handhousePop.setOutsideTouchable(true);
		handhousePop.setFocusable(true);

		RelativeLayout bg_pop = (RelativeLayout) pop_view.findViewById(R.id.bg_pop);

		TextView pop_ok = (TextView) pop_view.findViewById(R.id.pop_ok);

		// The showList view in this layout must be a GetPopShangyeList, or the cast fails.
		final GetPopShangyeList getPopList = (GetPopShangyeList) pop_view.findViewById(R.id.showList);

		bg_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handhousePop.dismiss();
			}
		});
		pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String result = getPopList.getresult();

				handhouse_shangye_daikuan_lilv_text.setText(result);
				// Takes the text after the first comma, drops its last character and trims, so a
				// picked string like "label, 4.9%" yields "4.9"; a picked string with no comma
				// throws ArrayIndexOutOfBoundsException.
				shangye_daikuan_lilv.setText(result.split(",")[1].substring(0, result.split(",")[1].length() - 1).trim());

				handhousePop.dismiss();
			}
		});
	}

	// Same flow as showSelectPop1, but for the gongjijin rate, using its own layout and a
	// GetPopGongjijinList picker.
	public void showSelectPop2(final View view){
		RelativeLayout pop_view = 
				(RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.pop_handhouse_select1, null);
		handhousePop = new PopupWindow(pop_view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		handhousePop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		handhousePop.setOutsideTouchable(true);
		handhousePop.setFocusable(true);

		RelativeLayout bg_pop = (RelativeLayout) pop_view.findViewById(R.id.bg_pop);

		TextView pop_ok = (TextView) pop_view.findViewById(R.id.pop_ok);

		final GetPopGongjijinList getPopList = (GetPopGongjijinList) pop_view.findViewById(R.id.showList);

		bg_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handhousePop.dismiss();
			}
		});
		pop_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String result = getPopList.getresult();

				handhouse_gongjijin_daikuan_lilv_text.setText(result);
				// Uses the same extraction as the shangye popup, so each gongjijin entry needs a
				// comma before the rate and exactly one trailing character after it.
				gongjijin_daikuan_lilv.setText(result.split(",")[1].substring(0, result.split(",")[1].length() - 1).trim());

				handhousePop.dismiss();
			}
		});
	}
}
