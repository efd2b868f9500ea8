/*
 * Collects ratings and text for one ordered item, passed in the intent extra orderDetail, and
 * submits them. The item is wrapped in a one-element list that backs OrderPingLunArrayAdapter, so
 * the list entry and orderGoodsDetail are the same object, and submitComment reads the ratings
 * from it. submitComment checks the three star values and the text in turn. getPingLunFromWeb then
 * sends the list as JSON in a GET request, and a successful reply returns to MyOrderActivity.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.OrderPingLunArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 宝宝评价
 *
 */
public class OrderCommentActivity extends Activity implements View.OnClickListener{
	private OrderGoodsEntity orderGoodsDetail;
	private OrderPingLunArrayAdapter adapter;
	private Context context;
	private LoadingProgress loadingProgress;
	private List<OrderGoodsEntity> orderGoods;
	private TextView submit;
	private View btnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_comment);
		context=this;
		//初始化dialog
		loadingProgress=new LoadingProgress(context);
		// The caller must put the item under orderDetail. getExtras() returns null when there are
		// no extras at all, and this line then throws.
		orderGoodsDetail = (OrderGoodsEntity) getIntent().getExtras().getSerializable("orderDetail");
		initView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		View brand_title = findViewById(R.id.brand_title);
		ListView pinglunList=(ListView)findViewById(R.id.pinglunList);
		submit = (TextView)findViewById(R.id.submit);
		btnBack = brand_title.findViewById(R.id.title_logo_img);
		TextView title_name = (TextView)brand_title.findViewById(R.id.title_name);
		title_name.setText("发布评论");
		submit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// This one-element list is what the adapter displays and what is later serialized as the
		// list parameter.
		orderGoods = new ArrayList<OrderGoodsEntity>();
		orderGoods.add(orderGoodsDetail);
		adapter=new OrderPingLunArrayAdapter(orderGoods, context, R.layout.cells_order_comment);
		pinglunList.setAdapter(adapter);
	}
	
	/**
	 * 提交评论
	 */
	public void submitComment(){
		// A star value of 0.0 means not yet rated. The checks run in a fixed order and report only
		// the first missing field, so the request goes out only once all three ratings and
		// non-empty text are present.
		if(0.0 == orderGoods.get(0).getShangPingStar()){
			Toast.makeText(context, "亲，请对商品描述做评价~", Toast.LENGTH_SHORT).show();
		}else if(0.0 == orderGoods.get(0).getWuLiuStar()){
			Toast.makeText(context, "亲，请对物流速度做评价~", Toast.LENGTH_SHORT).show();
		}else if(0.0 == orderGoods.get(0).getFuWuStar()){
			Toast.makeText(context, "亲，请对服务态度做评价~", Toast.LENGTH_SHORT).show();
		}else if(orderGoods.get(0).getContent()==null||"".equals(orderGoods.get(0).getContent())){
			Toast.makeText(context, "亲，请填写评论内容~", Toast.LENGTH_SHORT).show();
		}else{
			getPingLunFromWeb();
		}
	}
	
	private void getPingLunFromWeb(){
		RequestParams params = new RequestParams();
		// Nothing is sent unless the item exists, its oid is non-empty and a token is set.
		// Otherwise a maintenance message is shown and the dialog never opens.
		if(orderGoodsDetail!=null&&!"".equals(orderGoodsDetail.getOid())&&!"".equals(Url.token)){
			// The dialog opens only on this path, and each response callback dismisses it.
			loadingProgress.show();
			params.add("gid", orderGoodsDetail.getGid());
			params.add("oid", orderGoodsDetail.getOid());
			params.add("is_tuangou","1");
			// fastjson serializes the whole one-element list, so the ratings and text travel
			// inside this JSON rather than as separate fields.
			params.add("list",JSON.toJSONString(orderGoods));
			params.add("token", Url.token);
			httpclientWrapper.getInstance().get(context, "http://www.shop.example/index.php/AppInterface/UserOrder/AddOrderPinlun", params, getResponseHandler());
		}else{
			Toast.makeText(context, "后台正在维护", Toast.LENGTH_SHORT).show();
		}
	}
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try{
					String jsonStr=new String(arg2);
					ResponseData rs = JSON.parseObject(jsonStr, ResponseData.class);
					// The status is compared as a string, so only a reply whose status is exactly
					// "1" counts as success; anything else shows the server's message.
					if("1".equals(rs.getStatus())){
						Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
						Intent intentOrder=new Intent(context, MyOrderActivity.class);
						// CLEAR_TOP closes any activities above an existing MyOrderActivity, and
						// finish() closes this one as well.
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intentOrder);
						finish();
					}else{
						Toast.makeText(context, rs.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}
		};
	}

	@Override
	public void onClick(View view) {
		// Only the submit button and the title logo are handled, and the logo simply closes the
		// screen.
		switch(view.getId()){
		case R.id.submit:
			submitComment();
			break;
		case R.id.title_logo_img:
			this.finish();
			break;
		}
	}

}
