/*
 * Shows a full-screen popup listing four order categories and tells a registered listener when the
 * chosen category changes. showWindow builds the popup view, adapter and window only when the
 * constructor received no window, then refills and refreshes the list. The current choice is kept
 * in the static MyOrderActivity.title_name as the item text followed by "▼". onItemClick writes
 * that value and DataAdapter.getView reads it to highlight the matching row. Tapping the
 * background dismisses the popup and calls finish().
 */
package com.jalvotia.mobile.shequhui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.mine.MyOrderActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class OrderPopWindow extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context = null;
    private DisplayImageOptions options;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private RelativeLayout bg_pop;
    private ListView list;
    private ImageView image;
    private DataAdapter mAdapter;
    private ArrayList<String> mData = new ArrayList<String>();
    /**
     * Optional; when null, a category change still updates MyOrderActivity.title_name but notifies
     * no one.
     */
    OnItemTypeClickListener myListListener = null;

    /**
     * A null popupWindow makes showWindow inflate the layout, create the adapter and show its own
     * window; a non-null one skips all of that setup.
     */
    public OrderPopWindow(PopupWindow popupWindow, Context context) {
        this.popupWindow = popupWindow;
        this.context = context;
    }

    public void setListItemClickListener(OnItemTypeClickListener l) {
        this.myListListener = l;
    }

    @SuppressWarnings("deprecation")
    public void showWindow(View parent) {
        if (popupWindow == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.cells_community_pop, null);
            bg_pop = (RelativeLayout) view.findViewById(R.id.bg_pop);
            list = (ListView) view.findViewById(R.id.dialog_list);
            image = (ImageView) view.findViewById(R.id.image);
            list.setOnItemClickListener(this);
            bg_pop.setOnClickListener(this);
            mAdapter = new DataAdapter();
            list.setAdapter(mAdapter);
            // The final true makes the window focusable so its list receives taps; the zero
            // ColorDrawable gives it a transparent background.
            popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // The window is shown before the animation style is set, so the style governs later
            // show and dismiss transitions rather than this first appearance.
            popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The list is cleared before the items are appended on every call.
        mData.clear();
        mData.add("商品订单 ");

        mData.add("洗衣订单 ");

        mData.add("快递订单 ");
        mData.add("家政订单 ");
        // Makes the ListView re-read mData through DataAdapter after the refill.
        mAdapter.notifyDataSetChanged();
        image.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the background id is handled, so a tap anywhere outside the list closes both the
        // popup and this activity.
        switch (v.getId()) {
            case R.id.bg_pop:
                popupWindow.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Dismissal comes before the comparison, so tapping the already chosen category still
        // closes the popup.
        popupWindow.dismiss();
        String title = mData.get(position);
        // Example: tapping "洗衣订单 " while title_name is "商品订单 ▼" stores "洗衣订单 ▼" and fires the
        // listener; tapping it again changes nothing and fires nothing.
        if (!(title + "▼").equals(MyOrderActivity.title_name)) {
            // 设置title的小三角形
            MyOrderActivity.title_name = title + "▼";
            if (myListListener != null) {
                // The fixed tag "community_pop" is the only value sent, so the listener reads the
                // new choice from MyOrderActivity.title_name.
                myListListener.onItemClick("community_pop");
            }
        }
    }

    /**
     * Exposes mData by position, with the position doubling as the row id.
     */
    class DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwitchHolder holder;
            // Rows are inflated once and then recycled, with the SwitchHolder saved as the tag to
            // skip repeated findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.switch_estate_item,
                        parent, false);
                holder = new SwitchHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.switch_item_name);
                holder.checkbox = (ImageView) convertView
                        .findViewById(R.id.switch_item_checkbox);
                convertView.setTag(holder);
            } else
                holder = (SwitchHolder) convertView.getTag();
            // A recycled row may still carry the highlight from a previous position, so each row
            // is first reset to unselected and gray.
            holder.checkbox.setSelected(false);
            String title = mData.get(position);
            holder.name.setText(title);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_gray));
            String temp = title + "▼";
            System.out.println(MyOrderActivity.title_name);
            // The row whose text plus "▼" equals the stored title is drawn selected and in the
            // highlight color.
            if (temp.equals(MyOrderActivity.title_name)) {
                holder.checkbox.setSelected(true);
                holder.name.setTextColor(context.getResources().getColor(R.color.new_text));

            }
            return convertView;
        }


        final class SwitchHolder {
            TextView name;
            ImageView checkbox;
        }

    }
}
