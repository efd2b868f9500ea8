/*
 * Fills an order detail screen from the starting Intent's extras: the address block, several
 * amount fields, the "mark" text and, from the "ordergoods" extra, a list of goods. Nothing is
 * fetched or saved here, and the back button closes the screen.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.OrderBabyAdapter;
import com.jalvotia.mobile.shequhui.entity.OrderEntity;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;

import java.util.ArrayList;
import java.util.List;

public class MyOrderBabyActivity extends Activity implements View.OnClickListener {

    private Context context;
    private View titleView,btnBack,order_address;
    private TextView username,tel,address;
    private TextView order_kuaidi,order_mark,order_total,order_pay;
    private TextView order_jifen,order_daijinquan;
    private ListView goodsListView;
    private OrderBabyAdapter mAdapter;
    private ArrayList<OrderGoodsEntity> mGoodsEntity;//用于存储与商品信息有关的属性
    private LoadingProgress loadingProgress;//加载进度提示

    private List<OrderEntity> orderList;//订单列表
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        loadingProgress=new LoadingProgress(context);
        // The layout is set before initView so that its lookups find the views.
        setContentView(R.layout.layout_order_baby);
        initView();
    }

    private void initView() {
        titleView=findViewById(R.id.brand_title);
        ((TextView)titleView.findViewById(R.id.title_name)).setText("订单详情");
        btnBack=titleView.findViewById(R.id.title_logo_img);
        btnBack.setOnClickListener(this);

        order_address=findViewById(R.id.order_cells_address);
        username=(TextView)order_address.findViewById(R.id.tv_name);
        tel=(TextView)order_address.findViewById(R.id.tv_tel);
        address=(TextView)order_address.findViewById(R.id.tv_addr);

        order_kuaidi=(TextView)findViewById(R.id.order_kuaidi_pay);
        order_mark=(TextView)findViewById(R.id.order_baby_mark);
        order_total=(TextView)findViewById(R.id.order_total);
        order_jifen=(TextView)findViewById(R.id.order_baby_jifen);
        order_daijinquan=(TextView)findViewById(R.id.order_baby_daijinquan);
        order_pay=(TextView)findViewById(R.id.order_pay_total);
        goodsListView=(ListView)findViewById(R.id.order_baby_goods_list);

        // A missing "fee" extra is shown as "0"; the other text extras get no such default.
        if(getIntent().getStringExtra("fee")!=null){
            order_kuaidi.setText(getIntent().getStringExtra("fee"));
        }else{
            order_kuaidi.setText("0");
        }


        address.setText(getIntent().getStringExtra("sh_dizhi"));
        tel.setText(getIntent().getStringExtra("sh_phone"));
        username.setText(getIntent().getStringExtra("sh_lianxiren"));

        order_mark.setText(getIntent().getStringExtra("mark"));
        order_total.setText(getIntent().getStringExtra("price"));
        order_jifen.setText(getIntent().getStringExtra("jifen_price"));
        order_daijinquan.setText(getIntent().getStringExtra("djq_price"));
        //显示最终的支付金额
        order_pay.setText(getIntent().getStringExtra("order_price"));

        //通过ListView将商品信息显示出来
        mGoodsEntity=(ArrayList<OrderGoodsEntity>)getIntent().getExtras().getSerializable("ordergoods");
        // The adapter binds each entry of the goods list into a cells_goods row. The cast above
        // holds only if "ordergoods" was put into the Intent as a Serializable ArrayList of
        // OrderGoodsEntity.
        mAdapter=new OrderBabyAdapter(mGoodsEntity,context,R.layout.cells_goods);
        goodsListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any click handled here ends the screen.
        finish();
    }
}
