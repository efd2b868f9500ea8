/*
 * Runs an order screen for a furniture-care household service. On creation it shows a spinner and
 * posts a request for the service's item list, which fills the static list and a hidden ListView
 * that the type row toggles. The user picks a date in a popup and may pick a community in another
 * activity. On submit the fields are checked and the items with a positive count are posted; a
 * status "1" reply opens the order detail activity. Submitting before the item list has loaded
 * finds nothing selected and stops with a prompt.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.WebShowActivity;
import com.jalvotia.mobile.shequhui.adapter.JiaDianQingjieArrayAdapter;
import com.jalvotia.mobile.shequhui.date.DateTimePickerJiaDian;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieAllData;
import com.jalvotia.mobile.shequhui.entity.JiaZhengQingJieEntity;
import com.jalvotia.mobile.shequhui.entity.JieZhengBaoJieResponseData;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.login.RegisterLocationNewActivity;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class JiaJuOrderFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so one list is shared by every instance of this fragment. Each successful load
     * response first replaces it with an empty list, then with the server's list when the status
     * is "1". The same list object goes to the adapter, and postData reads each item's num from
     * it.
     */
    public static List<JiaZhengQingJieEntity> jiaDianQingJieData = null;
    private View view;
    private FragmentActivity context;
    /**
     * Reset at the start of each postData and set true once any item has a positive count; it
     * decides whether the order is sent.
     */
    private boolean submitFlag = false;
    private TextView datetime;
    private TextView address;
    private TextView submit;
    private PopupWindow pop_time;
    private EditText remark;
    private View jiadian_type_linear;
    private ListView jiaDianList;
    private JiaDianQingjieArrayAdapter adapter;
    /**
     * Community id returned by the picker activity; null until a result arrives, in which case
     * postData falls back to the user's own xid.
     */
    private String address_xid;
    private LoadingProgress loadingProgress;
    private View detail_linear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_homemake_jiaju_order, null);
        this.context = getActivity();
        loadingProgress = new LoadingProgress(context);
        initView();
        // The spinner shown here is dismissed by the load handler on success, failure or a parse
        // error.
        getOrderDefault();
        return this.view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause, using the class's simple name as the
        // page key.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(getActivity());
    }

    private void initView() {
        jiadian_type_linear = view.findViewById(R.id.jiadian_type_linear);
        datetime = (TextView) view.findViewById(R.id.datetime);
        address = (TextView) view.findViewById(R.id.address);
        submit = (TextView) view.findViewById(R.id.submit);
        // Prefilled with the user's community, so the submit check for an empty address fails only
        // when that value is empty.
        address.setText(UserInfo.shareUserInfo().community);
        remark = (EditText) view.findViewById(R.id.remark);
        jiaDianList = (ListView) view.findViewById(R.id.jiadian_list);
        detail_linear = view.findViewById(R.id.detail_linear);
        // Starts hidden; taps on the type row show and hide it.
        jiaDianList.setVisibility(View.GONE);
        datetime.setOnClickListener(this);
        jiadian_type_linear.setOnClickListener(this);
        submit.setOnClickListener(this);
        address.setOnClickListener(this);
        detail_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.datetime:
            showtime(v);
            break;
        case R.id.submit:
            // The date is checked before the address. The spinner is shown only after both pass,
            // and postData dismisses it itself if its own checks stop the order.
            if ("".equals(datetime.getText().toString())) {
                Toast.makeText(context, "请填写服务日期。", Toast.LENGTH_SHORT).show();
                return;
            } else if ("".equals(address.getText().toString())) {
                Toast.makeText(context, "请选择小区。", Toast.LENGTH_SHORT).show();
                return;
            }
            loadingProgress.show();
            postData();
            break;
        case R.id.jiadian_type_linear:
            if (jiaDianList.getVisibility() == View.VISIBLE) {
                jiaDianList.setVisibility(View.GONE);
            } else {
                jiaDianList.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.address:
            Intent intent3 = new Intent(context, RegisterLocationNewActivity.class);
            // Request code 1 is sent, but onActivityResult does not check the request code.
            intent3.putExtra("FROM_XIYI", "DianOrder");
            startActivityForResult(intent3, 1);
            break;
        case R.id.detail_linear:
            startDetailWebActivity();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; the picker's "id" extra becomes the xid for the order and
        // "community" replaces the shown address.
        if (resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            address_xid = b.getString("id");
            address.setText(b.getString("community"));
        }
    }

    private void getOrderDefault() {
        loadingProgress.show();
        RequestParams params = new RequestParams();
        String cid = UserInfo.shareUserInfo().cid;
        String skey = UserInfo.shareUserInfo().skey;
        params.add("cid", cid);
        // Type "3" matches the jz_type that postData sends for the order.
        params.add("type", "3");
        // The signature is the MD5 of cid followed directly by skey; postData signs with the same
        // formula.
        params.add("sign", MD5Util.string2MD5(cid + skey));
        httpclientWrapper.getInstance().post(context, "http://www.community-service.example/index.php/AppInterface/jiazheng/jzOrderDefault", params, getOrderDefaultResponseHandler());
    }

    public ResponseHandlerInterface getOrderDefaultResponseHandler() {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody);
                    JiaZhengQingJieAllData response = JSON.parseObject(str, JiaZhengQingJieAllData.class);
                    // Reset before the status check, so a non-"1" reply leaves an empty list
                    // rather than the previous one.
                    jiaDianQingJieData = new ArrayList<JiaZhengQingJieEntity>();
                    // A status of "1" means success; any other status shows the server's msg. A
                    // parse failure or an exception on a null response falls to the catch and
                    // shows the network toast.
                    if ("1".equals(response.getStatus())) {
                        jiaDianQingJieData = response.getDataType();
                        addJiaDianListView();
                    } else {
                        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                }
                loadingProgress.dismiss();
            }
        };
    }

    private void addJiaDianListView() {
        // getDataType can leave the list null, in which case no adapter is set and the list view
        // stays empty.
        if (jiaDianQingJieData != null) {
            adapter = new JiaDianQingjieArrayAdapter(context, jiaDianQingJieData, R.layout.cell_homemake_jiadian);
            jiaDianList.setAdapter(adapter);
        }
    }

    private void postData() {
        RequestParams params = new RequestParams();
        String cid = UserInfo.shareUserInfo().cid;
        String skey = UserInfo.shareUserInfo().skey;
        String xid = "";
        // An empty or null picked id falls back to the logged-in user's xid.
        if ("".equals(address_xid) || address_xid == null) {
            xid = UserInfo.shareUserInfo().xid;
        } else {
            xid = address_xid;
        }
        params.add("cid", cid);
        params.add("jz_type", "3");
        params.add("jz_time", datetime.getText().toString());
        params.add("xid", xid);
        submitFlag = false;
        if (jiaDianQingJieData != null) {
            for (int i = 0; i < jiaDianQingJieData.size(); i++) {
                // Each item with num > 0 is sent as a parameter named by its keyName with its
                // count as the value. For example, an item with keyName "mdb" and num 80 adds
                // mdb=80, but num 50 fails the 66 minimum, shows a toast and returns. Any
                // parameters already added are then dropped unsent.
                if (jiaDianQingJieData.get(i).getNum() > 0) {
                    if ("mdb".equals(jiaDianQingJieData.get(i).getKeyName())) {
                        if (jiaDianQingJieData.get(i).getNum() < 66) {
                            Toast.makeText(context, "66平米起哦~", Toast.LENGTH_SHORT).show();
                            loadingProgress.dismiss();
                            return;
                        }
                    }
                    params.add(jiaDianQingJieData.get(i).getKeyName(), String.valueOf(jiaDianQingJieData.get(i).getNum()));
                    submitFlag = true;
                }
            }
        }
        // With no positive counts, or no list loaded yet, the order is not posted.
        if (!submitFlag) {
            Toast.makeText(context, "请选择需要保养的家具~", Toast.LENGTH_SHORT).show();
            loadingProgress.dismiss();
            return;
        }
        params.add("jz_remark", remark.getText().toString());
        // Only the remark and the signature are added after the item checks, so an aborted order
        // never reaches them.
        params.add("sign", MD5Util.string2MD5(cid + skey));
        httpclientWrapper.getInstance().post(context, "http://www.community-service.example/index.php/AppInterface/jiazheng/getOrderData", params, getResponseHandler());
    }

    public ResponseHandlerInterface getResponseHandler() {
        return new AsyncHttpResponseHandler() {

            private String orderId;
            private JiaZhengBaoJieOrderDetail responseData;

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                loadingProgress.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = new String(responseBody);
                    JieZhengBaoJieResponseData response = JSON.parseObject(str, JieZhengBaoJieResponseData.class);
                    // On status "1" the parsed data object is passed as the "detail" extra to the
                    // detail activity. Any other status or an exception only shows a toast, and
                    // the spinner is dismissed in every case.
                    if ("1".equals(response.getStatus())) {
                        responseData = response.getData();
                        Intent i = new Intent(context, JiaZhengOrderDetailActivity.class);
                        i.putExtra("detail", responseData);
                        startActivity(i);
                    } else {
                        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
                }
                loadingProgress.dismiss();
            }
        };
    }

    /**
     * Opens a popup that fills the screen. A tap on its background closes it without change. The
     * confirm button splits the picker's result on "&" and writes the second piece into the date
     * field, which the submit check and the jz_time parameter then read.
     */
    public void showtime(View v) {
        RelativeLayout linearlayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_jiadian, null);
        pop_time = new PopupWindow(linearlayout, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        pop_time.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pop_time.setOutsideTouchable(true);
        pop_time.setFocusable(true);
        RelativeLayout rl_bg = (RelativeLayout) linearlayout.findViewById(R.id.rl_bg);
        Button add_pop_sure = (Button) linearlayout.findViewById(R.id.add_pop_sure);
        final DateTimePickerJiaDian timePicker = (DateTimePickerJiaDian) linearlayout.findViewById(R.id.citypicker);
        rl_bg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop_time.dismiss();

            }
        });
        add_pop_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = timePicker.getresult();
                String[] split = str.split("&");
                datetime.setText(split[1]);
                pop_time.dismiss();
            }
        });
    }

    private void startDetailWebActivity() {
        // Fixed page describing the service; the type=app query is part of the URL loaded by
        // WebShowActivity.
        String url = "http://www.community-service.example/Wap/Homemake/Xyjjby?type=app";
        Intent i = new Intent(context, WebShowActivity.class);
        i.putExtra("title", "详情介绍");
        i.putExtra("url", url);
        startActivity(i);
    }
}
