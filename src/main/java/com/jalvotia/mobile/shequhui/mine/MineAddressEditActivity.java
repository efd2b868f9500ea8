/*
 * Lets the user edit one saved delivery address that arrives as a JSON string in the "content"
 * extra, and sends the change to the server. The title bar reads the "title" extra ("edit" or
 * "add"), but initItem binds the name, phone and address fields only in edit mode. Tapping the
 * address opens MineSelectAddressActivity for a result. onActivityResult copies the picked address
 * text into tvAddress and the community id into xid. Tapping finish runs editAddress, which
 * validates the fields and posts them. If the server answers with status 1, success() returns the
 * new values and the "aid" to the caller with RESULT_OK and closes the screen.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.OnSwipeViewClickListener;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemTypeClickListener, but onItemClick below does nothing, so only View clicks have
 * an effect here.
 */
public class MineAddressEditActivity extends Activity implements View.OnClickListener,OnItemTypeClickListener{

    private EditText etName; // 姓名
    private EditText etPhone; // 电话
    private TextView tvAddress;  // 地址
    /**
     * The request code passed to startActivityForResult for the address picker; onActivityResult
     * matches on it to recognise that reply.
     */
    private int SELECT_ADDRESS = 1;

    private List<JSONObject> mDatas = new ArrayList<JSONObject>();
    private LoadingProgress loading;
    /**
     * The community id from the address picker, sent as the "xid" parameter; it stays null unless
     * an address is picked on this screen.
     */
    private String xid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_address_edit);  

        // Created before the views are set up; editAddress shows it and every response path
        // dismisses it.
        loading = new LoadingProgress(this);

        initView();
        initItem();
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void initView(){       

        View includeLayout = findViewById(R.id.mine_address_title);
        if(includeLayout != null){
            View btn = includeLayout.findViewById(R.id.title_logo_img);
            if(btn != null){
                btn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            // The caller must supply this extra, since equals is called on it directly; any value
            // other than "edit" or "add" leaves the title as the empty string.
            String title = getIntent().getStringExtra("title");
            String titleText = "";
            if(title.equals("edit")){
                titleText = getString(R.string.mine_address_edit_title);
            }else if(title.equals("add")){
                titleText = getString(R.string.mine_address_add_title);
            }
            TextView tv = (TextView)includeLayout.findViewById(R.id.title_name);
            if(tv != null){             	
                tv.setText(titleText);
            }
        }

    }


    private void initItem(){
        String title = getIntent().getStringExtra("title");
        // Only edit mode finds the three fields and wires the click listeners, so they remain
        // unset for any other title.
        if(title.equals("edit")){   // 编辑地址		    	
            try {
                // "content" must be a JSON object with "lianxiren", "phone" and "address"; a
                // missing key throws JSONException, which is caught and printed, skipping the
                // remaining setText calls and the listener wiring.
                JSONObject obj = new JSONObject(getIntent().getStringExtra("content"));
                etName = (EditText) findViewById(R.id.mine_address_edit_name);  
                etPhone = (EditText) findViewById(R.id.mine_address_edit_phone); 
                tvAddress = (TextView)findViewById(R.id.mine_address_edit_content);  
                etName.setText(obj.getString("lianxiren"));  
                etPhone.setText(obj.getString("phone"));  
                tvAddress.setText(obj.getString("address"));
                // Both the address text and the finish button route to this activity's onClick,
                // which tells them apart by view id.
                tvAddress.setOnClickListener(this);
                View v = findViewById(R.id.mine_address_edit_finish);
                v.setOnClickListener(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 修改地址
     */
    private void editAddress(){
        try {
            // The address id "aid" is read again from the original extra, so it identifies which
            // server record is updated.
            JSONObject object = new JSONObject(getIntent().getStringExtra("content"));
            String aid = object.getString("aid");


            String phone = etPhone.getText().toString();
            // Each failed check shows a toast and returns before the loading dialog is shown, so
            // no request is made; the order is phone format, name empty, phone empty, phone format
            // again, address empty, then emoji in the name.
            if (!IsRegularNO.isMobileNO(phone.trim())) {
                Toast.makeText(this, "亲，请填写正确的手机号码哦~",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            String lx = etName.getText().toString();
            String address = tvAddress.getText().toString();
            if (lx.isEmpty()) {
                Toast.makeText(this, "亲，请填好您的姓名~",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (phone.isEmpty()) {
                Toast.makeText(this, "亲，请填好您的电话~",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // 不是正规的手机号码
            if (!IsRegularNO.isMobileNO(phone.trim())) {
                Toast.makeText(this, "亲，请填写正确的手机号码哦~",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (address.isEmpty()) {
                Toast.makeText(this, "亲，请填好您的收货地址~",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Only the contact name is checked for emoji; phone and address are sent as typed.
            if (IsRegularNO.containsEmoji(lx)) {
                Toast.makeText(this, "亲，暂时不支持表情符号哦~",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Shown only once every check has passed, so each exit path from here must dismiss it,
            // which the response handler does.
            loading.show();

            RequestParams params = new RequestParams();
            params.add("aid", aid);
            params.add("lianxiren", lx);
            params.add("phone", phone);
            params.add("address", address);
            params.add("xid", xid);

            // The four values are joined with no separator, e.g. aid "12", name "Li", phone
            // "13800000000", address "Road 1" gives "12Li13800000000Road 1", which is handed to
            // addCommonParams together with the params.
            String internalId = aid+lx+phone+address;
            httpclientWrapper.addCommonParams(params, internalId);
            httpclientWrapper
            .getInstance()
            .post("http://api.community.example/index.php/AppInterface/UserAddress/updateUserAddress",
                    params, getResponseHandler());
        }catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * A new handler is built for each request; the two onFailure overloads of
     * JsonHttpResponseHandler cover a plain-text error body and a JSON or missing body, and each
     * one dismisses the loading dialog before showing a toast.
     */
    private ResponseHandlerInterface getResponseHandler(){
        return new JsonHttpResponseHandler(){


            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                success(response);		

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {		
                loading.dismiss();
                UtilTools.showToast(
                        getApplicationContext(), responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {		
                loading.dismiss();
                // Here the toast text comes from the exception's message rather than from the
                // response body.
                UtilTools.showToast(
                        getApplicationContext(), throwable.getMessage());
            }
        };
    }

    /**
     * Dismisses the loading dialog first, so it closes whatever status the server returns.
     */
    private void success(JSONObject obj){
        loading.dismiss();
        try{

            // Only status 1 closes the screen; any other status leaves it open with no message,
            // and a missing "status" key throws and is caught below.
            int status = obj.getInt("status");
            if(status == 1){
                JSONObject object = new JSONObject(getIntent().getStringExtra("content"));
                Intent intent = new Intent();
                // The returned name, phone and address are taken from the fields exactly as typed,
                // untrimmed, so the caller sees what was just sent.
                intent.putExtra("name", etName.getText().toString());
                intent.putExtra("phone", etPhone.getText().toString());
                intent.putExtra("address", tvAddress.getText().toString());
                String aid = object.getString("aid");
                intent.putExtra("aid", aid);	

                // RESULT_OK and these extras go back to whichever screen started this one for a
                // result.
                setResult(RESULT_OK, intent);
                finish();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mine_address_edit_finish:
            editAddress();
            break;
        // Opens the picker; its reply arrives in onActivityResult under SELECT_ADDRESS.
        case R.id.mine_address_edit_content:
            Intent intent = new Intent(MineAddressEditActivity.this, MineSelectAddressActivity.class);
            startActivityForResult(intent, SELECT_ADDRESS);
            break;

        default:
            break;
        }
    }

    /**
     * List adapter over JSON rows whose delete and set-default buttons report the row position to
     * an OnSwipeViewClickListener.
     */
    class DataAdapter extends BaseAdapter {

        private List<JSONObject> datas;
        private Context context;

        DataAdapter(Context context, List<JSONObject> datas,
                OnSwipeViewClickListener callback) {
            this.context = context;
            this.datas = datas;
            this.mCallback = callback;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int positon) {
            return datas.get(positon);
        }

        @Override
        public long getItemId(int positon) {
            return positon;
        }

        /**
         * May be null, so the row click listener checks it before calling.
         */
        private OnSwipeViewClickListener mCallback;

        @Override
        public View getView(int position, View convertView, ViewGroup root) {
            View view = convertView;
            FrontViewHolder holder = null;
            // A new row inflates its layout, builds its holder and wires one listener; a recycled
            // row reuses the holder stored in its tag.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.mine_address_item, root, false);
                holder = new FrontViewHolder();

                holder.phone = (TextView) view.findViewById(R.id.mine_address_item_phone); // 收货人
                holder.detail = (TextView)view.findViewById(R.id.mine_address_item_detail); // 收货地址
                View delBtn = view.findViewById(R.id.mine_address_item_delete);
                View addBtn = view.findViewById(R.id.mine_address_item_default);
                // The listener keeps the holder rather than a fixed position, so it reads
                // holder.position at click time.
                BackViewClickListener listener = new BackViewClickListener(holder);
                delBtn.setOnClickListener(listener);
                addBtn.setOnClickListener(listener);
                view.setTag(holder);
            } else {
                holder = (FrontViewHolder)view.getTag();
            }


            // Reset on every bind so that a recycled row's buttons report the position it now
            // shows, not the one it was built for.
            holder.position = position;

            holder.phone.setText("收货人： "+"张三");
            holder.detail.setText("收货地址 ：");

            return view;
        }

        final class FrontViewHolder {

            int position;

            TextView phone;
            TextView detail;
        }

        private class BackViewClickListener implements View.OnClickListener {

            private FrontViewHolder holder;

            public BackViewClickListener(FrontViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public void onClick(View v) {
                // The set-default button calls onSetDefaultAddress; any other view with this
                // listener, which here is the delete button, calls onDeleteAddress.
                if(v.getId() == R.id.mine_address_item_default){
                    if(mCallback != null){
                        mCallback.onSetDefaultAddress(holder.position);
                    }
                }else{
                    if(mCallback != null){
                        mCallback.onDeleteAddress(holder.position);
                    }
                }

            }


        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK reply from the address picker; "result" is the address text to
        // display and "communityId" becomes xid for the next update request.
        if (resultCode == RESULT_OK && requestCode == SELECT_ADDRESS) {
            String result = data.getStringExtra("result");
            tvAddress.setText(result);
            xid = data.getStringExtra("communityId");
        }
    }


    /**
     * Item-type clicks are ignored on this screen.
     */
    @Override
    public void onItemClick(String type) {
    }

}
