/*
 * Builds the "mine" tab as a fragment. The layout is inflated once and kept in a field; later
 * onCreateView calls detach that same view tree from any old parent and return it again. onResume
 * reloads the avatar, nickname and phone from the shared UserInfo singleton and starts Umeng page
 * tracking, which onPause ends. One click listener handles every menu row, but for visitor users
 * it shows a visitor dialog instead of opening anything.
 */
package com.jalvotia.mobile.shequhui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.mine.MineBaseActivity;
import com.jalvotia.mobile.shequhui.mine.MineCommunityActivity;
import com.jalvotia.mobile.shequhui.mine.MyDaiJinQuanActivity;
import com.jalvotia.mobile.shequhui.mine.MyMessageActivity;
import com.jalvotia.mobile.shequhui.mine.MyOrderActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

public class TabMeActivity extends Fragment{
	
	/**
	 * Root of the inflated layout, reused when the fragment's view is recreated; null until the
	 * first onCreateView.
	 */
	private View view;
	private TextView tvname;
	private TextView tvphone;
	/**
	 * Reassigned from getActivity() on each onCreateView and used as the Intent context in the
	 * click listener.
	 */
	private FragmentActivity context;
	/**
	 * Built in initLinearLayoutClick; onResume can use it because onCreateView always runs before
	 * onResume.
	 */
	private DisplayImageOptions options;
    private CircleImageView ivHead;
	
	/**
	 * The same name goes to onPageStart and onPageEnd so the analytics can pair the start and end
	 * of the page visit.
	 */
	private final String mPageName = "mine";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		context = getActivity();
		// A reused view may still be attached to the previous container, and adding it again would
		// throw IllegalStateException ("child already has a parent"), so it is removed first.
		if (view != null) {
		    ViewGroup parent = (ViewGroup) view.getParent();
		    if (parent != null) {
		        parent.removeView(view);
		    }
		} else {
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			view = inflater.inflate(R.layout.layout_me, container, false);
			tvname = (TextView) view.findViewById(R.id.member_name);
			tvphone = (TextView) view.findViewById(R.id.member_phone);
			// This runs only on the first inflation, so listeners and image options are set up
			// once per fragment instance.
			initLinearLayoutClick();
		}
		return view;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The avatar is reloaded on every resume, so a head URL changed on another screen appears
		// on return; options supplies the default head image for empty or failed URLs.
		ImageLoader.getInstance().displayImage(
                UserInfo.shareUserInfo().headUrl,
                ivHead, options);
		
		tvname.setText(getUsername());
		// Html.fromHtml lets the prefix string resource carry markup around the mobile number.
		tvphone.setText(Html.fromHtml(getMemberPhone()));
	
		MobclickAgent.onPageStart(mPageName); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd(mPageName);
	}
	
	/**
	 * Registers the shared listener on thirteen rows; each id must exist in layout_me, or
	 * findViewById returns null and setOnClickListener throws.
	 */
	private void initLinearLayoutClick(){
		View v = view.findViewById(R.id.mine_detail_community);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_daijinquan);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_dindan);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_message);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_jiaofei);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_detail_jifen);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_detail_redpacket);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_repair);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_shopcard);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_detail);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_setting);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_jiaofei_parking);
		v.setOnClickListener(mClickLinearLayout);
		
		v = view.findViewById(R.id.mine_kefu);
		v.setOnClickListener(mClickLinearLayout);
		
		// The default head drawable is shown while loading, for an empty URI and on failure; the
		// result is cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ico_default_head)
        .showImageForEmptyUri(R.drawable.ico_default_head)
        .showImageOnFail(R.drawable.ico_default_head).cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(true).build();
		
		ivHead = (CircleImageView) view.findViewById(R.id.member_image);
		
		ImageLoader.getInstance().displayImage(
                UserInfo.shareUserInfo().headUrl,
                ivHead, options);
	}
	
	/**
	 * One listener serves all rows and dispatches on the clicked view's id.
	 */
	private View.OnClickListener mClickLinearLayout = new View.OnClickListener() {
		
		@Override
		public void onClick(View paramView) {
			UserInfo ui = UserInfo.shareUserInfo();
			
			// The visitor check runs before the switch, so a visitor gets the dialog for every
			// row, including rows whose case does nothing.
			if (ui.bVisitor)
	    	{
	    		UtilTools.showVisitorDialog(getActivity());
	    	}
			else
			{
				Intent intent;
				switch(paramView.getId()){
					// The account and settings rows both open MineBaseActivity; fragment_index (0
					// here, 4 for settings) picks the page it shows, and the title is passed along
					// with it.
					case R.id.mine_detail:
						intent = new Intent(context, MineBaseActivity.class);
						intent.putExtra("title", getString(R.string.mine_acount));
						intent.putExtra("fragment_index", 0);
						startActivity(intent);
						break;
					case R.id.mine_detail_community:
						intent = new Intent(context, MineCommunityActivity.class);
						intent.putExtra("fragment_index", 1);
						startActivity(intent);
						break;							  
					// Action-string intents are resolved through a matching intent filter; if none
					// matches, startActivity throws ActivityNotFoundException.
					case R.id.mine_jiaofei: 			  
						intent = new Intent("shequhui.estate.estatefeerecord");
			        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	startActivity(intent);
						break;
					case R.id.mine_detail_jifen:   
						intent = new Intent("shequhui.mine.bonus");
						startActivity(intent);
						break;							  
					case R.id.mine_daijinquan:
						Intent intentDaiJinQuan = new Intent(context, MyDaiJinQuanActivity.class);
						intentDaiJinQuan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	startActivity(intentDaiJinQuan);
						break;							  
					case R.id.mine_repair:
						intent = new Intent("shequhui.estate.repairrecord");
			        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	startActivity(intent);
						break;							  
					case R.id.mine_message:
						Intent intentMessage = new Intent(context, MyMessageActivity.class);
						intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	startActivity(intentMessage);
						break;							  
					// The shop card row has a listener but no action in this switch.
					case R.id.mine_shopcard:
						break;							  
					case R.id.mine_setting: 			  
						intent = new Intent(context, MineBaseActivity.class);
						intent.putExtra("title", getString(R.string.tab_menu_settings));
						intent.putExtra("fragment_index", 4);
				    	startActivity(intent);
						break;
					// The title and two theme labels go along as extras; theme2 reuses the
					// bonus-record string resource.
					case R.id.mine_detail_redpacket:
						intent = new Intent("shequhui.mine.redpacket");
						intent.putExtra("title", getString(R.string.mine_redpacket));
						intent.putExtra("theme1", getString(R.string.mine_redpacket_record_theme1));
						intent.putExtra("theme2", getString(R.string.mine_bonus_record_theme2));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						break;
					case R.id.mine_dindan:
						Intent intentOrder = new Intent(context, MyOrderActivity.class);
						intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	startActivity(intentOrder);			
						break;
					case R.id.mine_jiaofei_parking:
						intent = new Intent("shequhui.estate.parkingfeerecord");
			        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        	startActivity(intent);
						break;
					case R.id.mine_kefu:
						// ACTION_CALL places the call directly, without the dialer asking first,
						// so it needs the CALL_PHONE permission; without it startActivity throws
						// SecurityException.
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
						startActivity(intent);
						break;
					default: 			  
					break;
				}
			}
		}
	};
	
	private String getUsername() {
		return UserInfo.shareUserInfo().nickname;
	}
		
	private String getMemberPhone(){
		String phone = getString(R.string.mine_phone_prefix);
		return phone + UserInfo.shareUserInfo().mobile;
	}
}
