/*
 * Shows one home-service order fetched from the server and lets the user pay for it, or move its
 * service from not started to in progress to finished. onCreate reads the order id and type from
 * the launching intent and posts a signed request. When the reply's status is "1", the parsed
 * detail is stored in a field and initView binds the screen from it. The text on the single action
 * button doubles as the order's state: onClick reads it to choose payment, start or finish.
 * updateStatus records the requested status so the reply handler can apply it to the screen only
 * after the server accepts it.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.DaiJinQuanOrderAdapter;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.entity.JiaDianQingJieAllData;
import com.jalvotia.mobile.shequhui.entity.JiaDianQingJieEntity;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.OrderPayActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;

public class JiaDianOrderListDetailActivity extends FragmentActivity implements View.OnClickListener
{
    public static final int INDEX = 0;

    /**
     * Holds this activity, so the anonymous response handlers and the click code can use it as the
     * Toast and Intent context.
     */
    private FragmentActivity context;
    private JiaZhengBaoJieOrderDetail orderDetail;

    private List<DaiJinQuanEntity> dJQDataList = null;
    private DaiJinQuanOrderAdapter adapter;

    private TextView orderId, price, order_price, datetime, address, tel, name, pay_type, status, type;

    private TextView order_time, pay_time;

    private TextView submit;

    private TextView address_detail;

    /**
     * Stays null until the detail request succeeds. initView, updateStatus and the pay branch of
     * onClick all read it, so they depend on that first load.
     */
    private JiaDianQingJieEntity detail = null;
    private LoadingProgress loadingProgress;

    private String id;

    private View jiazhengshijian;
    private View count_linear;
    private View time_linear;

    private TextView count;

    private TextView time;
    private String jzType;

    private TextView num;

    /**
     * Set just before a status request is sent and read by its success handler. A second click
     * before the reply arrives overwrites it, so the last requested status is the one applied.
     */
    private String pendingStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.layout_homemake_jiadian_order_detail);
        loadingProgress = new LoadingProgress(context);
        // Shown before the request starts. Either callback of the detail handler dismisses it,
        // whether the reply succeeds, fails or cannot be parsed.
        loadingProgress.show();
        id = getIntent().getStringExtra("id");
        jzType = getIntent().getStringExtra("jzType");
        getData();
    }

    public void onResume()
    {
        super.onResume();
        // Page start and end are paired with onResume and onPause, so Umeng analytics can time how
        // long this screen is shown.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void getData()
    {
        RequestParams params = new RequestParams();
        String cid = UserInfo.shareUserInfo().cid;
        String skey = UserInfo.shareUserInfo().skey;
        params.add("cid", cid);
        
        
        params.add("jzId", id);
        
        // The signature is the MD5 of cid followed by skey; the order id is not part of it.
        // updateStatus signs its request the same way.
        params.add("sign", MD5Util.string2MD5(cid + skey));

        httpclientWrapper.getInstance().post(context,
                        "http://www.app.example/index.php/AppInterface/jiazheng/jzOrderDetail", params,
                        getOrderDefaultResponseHandler());
    }

    public ResponseHandlerInterface getOrderDefaultResponseHandler()
    {
        return new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
            {

                try
                {
                    String str = new String(arg2);
                    // Any parse problem, a null body or a null response object falls into the
                    // catch below, which shows the same message as a network failure.
                    JiaDianQingJieAllData response = JSON.parseObject(str, JiaDianQingJieAllData.class);

                    if ("1".equals(response.getStatus()))
                    {
                        detail = response.getData();
                        // Views are looked up and filled only here, after the detail arrives.
                        // Until then the title back button and the action button have no listener.
                        initView();
                    }
                    else
                    {
                        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                }

                loadingProgress.dismiss();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
            {
                Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
            }

        };
    }

    private void initView()
    {

        View titleView = findViewById(R.id.brand_title);
        View backBtn = titleView.findViewById(R.id.title_logo_img);
        backBtn.setOnClickListener(this);
        ((TextView) titleView.findViewById(R.id.title_name)).setText("订单详情");

        orderId = (TextView) findViewById(R.id.orderId);
        orderId.setText(detail.getJz_order_sn());

        price = (TextView) findViewById(R.id.price);
        price.setText(detail.getAmount());

        order_price = (TextView) findViewById(R.id.order_price);
        order_price.setText(detail.getAmount());

        datetime = (TextView) findViewById(R.id.datetime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatTime(sdf, detail.getJz_time());
        // formatTime returns "" on bad input. A zero or near-zero timestamp falls on 1970-01-01 in
        // time zones at or east of UTC, and that date is shown as "to be decided by the situation"
        // instead.
        if (date.equals("1970-01-01"))
        {
            datetime.setText("根据具体情况而定");
        }
        else
        {
            datetime.setText(date);
        }
        address = (TextView) findViewById(R.id.address);
        address.setText(detail.getCenterName());

        submit = (TextView) findViewById(R.id.pay_btn);
        // 电话
        tel = (TextView) findViewById(R.id.tel);
        tel.setText(detail.getJz_phone());

        name = (TextView) findViewById(R.id.name);
        name.setText(detail.getJz_name());

        address_detail = (TextView) findViewById(R.id.address_detail);
        address_detail.setText(detail.getJz_address());
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String orderTime = formatTime(sdf1, detail.getDateline());
        order_time = (TextView) findViewById(R.id.order_time);
        order_time.setText(orderTime);

        pay_time = (TextView) findViewById(R.id.pay_time);

        pay_type = (TextView) findViewById(R.id.pay_type);

        status = (TextView) findViewById(R.id.status);
        // An empty or missing pay time means unpaid. The button is shown but keeps its layout
        // text, and onClick treats the text 支付 as the pay action.
        if (detail.getPay_time() == null || "".equals(detail.getPay_time()))
        {
            submit.setVisibility(View.VISIBLE);
            status.setText("待付款");
            pay_time.setText("暂未支付");
            pay_type.setText("暂未支付");
        }
        else
        {
            // 支付时间
            String paytime = formatTime(sdf1, detail.getPay_time());
            pay_time.setText(paytime);
            // 状态
            if ("1".equals(detail.getJz_status()))
            {
                status.setText("服务中");
                submit.setVisibility(View.VISIBLE);
                submit.setText("结束");
            }
            else if ("2".equals(detail.getJz_status()))
            {
                status.setText("服务完成");
            }
            else if ("3".equals(detail.getJz_status()))
            {
                status.setText("未开始");
                submit.setText("开始");
                submit.setVisibility(View.VISIBLE);
            }
            else if ("4".equals(detail.getJz_status()))
            {
                status.setText("服务取消");
            }
            // 支付方式
            if ("1".equals(detail.getPay_method()))
            {
                pay_type.setText("建行一卡通");
            }
            else if ("2".equals(detail.getPay_method()))
            {
                pay_type.setText("支付宝");
            }
            else if ("3".equals(detail.getPay_method()))
            {
                pay_type.setText("线下支付");
            }
            else if ("4".equals(detail.getPay_method()))
            {
                pay_type.setText("银联支付");
            }
            else if ("5".equals(detail.getPay_method()))
            {
                pay_type.setText("微信支付");
            }
        }

        type = (TextView) findViewById(R.id.type);
        String project = "";
        // Each project line ends with "<BR>". For example, items A with 1 and B with 2 build "A
        // 数量:1<BR>B  数量:2<BR>", and the substring below removes the final four characters to give
        // two lines. An empty list yields "", which renders as nothing.
        for (int i = 0; i < detail.getProject().size(); i++)
        {
            project += detail.getProject().get(i).getJz_name().trim() + "  数量:"
                            + detail.getProject().get(i).getJz_number().trim() + "<BR>";
        }
        // drop the trailing "<BR>"
        type.setText(Html.fromHtml(project.length() >= 4 ? project.substring(0, project.length() - 4) : ""));
        // 提交
        submit.setOnClickListener(this);

    }

    /**
     * Treats the string as Unix seconds and multiplies by 1000 for milliseconds. For example,
     * "1500000000" becomes 1500000000000 ms before formatting. A null, blank or non-numeric value
     * throws a RuntimeException, which is caught and turned into "".
     */
    private String formatTime(SimpleDateFormat sdf, String seconds)
    {
        try
        {
            return sdf.format(Long.parseLong(seconds.trim()) * 1000);
        }
        catch (RuntimeException e)
        {
            return "";
        }
    }

    /**
     * Mirrors on screen a status the server has just accepted. "1" turns the button into finish,
     * and "2" hides it, so no further action is offered. Other values change nothing.
     */
    private void applyStatus(String newStatus)
    {
        if ("1".equals(newStatus))
        {
            submit.setText("结束");
            status.setText("服务中");
        }
        else if ("2".equals(newStatus))
        {
            submit.setVisibility(View.GONE);
            status.setText("服务完成");
        }
    }

    /**
     * Sends the new service status with the order's duration from detail, so it must run only
     * after a successful detail load. The loading dialog is not shown here, but the handler still
     * dismisses it.
     */
    private void updateStatus(String status)
    {
        RequestParams params = new RequestParams();
        String cid = UserInfo.shareUserInfo().cid;
        String skey = UserInfo.shareUserInfo().skey;
        params.add("cid", cid);
        
        
        params.add("jzId", id);
        
        params.add("status", status);
        pendingStatus = status;
        
        params.add("duration", detail.getJz_duration());
        
        params.add("sign", MD5Util.string2MD5(cid + skey));

        httpclientWrapper.getInstance().post(context,
                        "http://www.app.example/index.php/AppInterface/jiazheng/startService", params,
                        getJiaZhengStartServiceResponseHandler());
    }

    public ResponseHandlerInterface getJiaZhengStartServiceResponseHandler()
    {
        return new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
            {

                try
                {
                    String str = new String(arg2);
                    JiaDianQingJieAllData response = JSON.parseObject(str, JiaDianQingJieAllData.class);

                    if (!"1".equals(response.getStatus()))
                    {
                        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The screen changes only on a "1" reply, so a rejected start or finish
                        // leaves the button text as it was and the user can retry.
                        applyStatus(pendingStatus);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                }

                loadingProgress.dismiss();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
            {
                Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
            }

        };
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_logo_img:
                finish();
                break;

            case R.id.pay_btn:
                // The trimmed button text selects the action, so any change to the labels set in
                // initView or applyStatus must match these strings exactly.
                if ("支付".equals(submit.getText().toString().trim()))
                {
                    Intent it = new Intent(context, OrderPayActivity.class);
                    it.putExtra("from", "jz");
                    it.putExtra("jzType", jzType);
                    it.putExtra("orderId", detail.getJz_order_sn());
                    it.putExtra("getSpecial", "0");
                    it.putExtra("total_fee", detail.getAmount());
                    // CLEAR_TOP removes any activities above an existing OrderPayActivity
                    // instance. This screen then finishes, so returning from payment does not come
                    // back to the unpaid view.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(it);
                    context.finish();
                }
                else if ("开始".equals(submit.getText().toString().trim()))
                {
                    // Starting sends status "1" and finishing sends "2". These are the same codes
                    // applyStatus and the status mapping in initView use for "in service" and
                    // "service complete".
                    updateStatus("1");
                }
                else if ("结束".equals(submit.getText().toString().trim()))
                {
                    updateStatus("2");
                }

                break;
            default:
                break;
        }
    }

}
