/*
 * Holds the names of the local files for member info, the community list, the current community,
 * app configuration and community JSON.
 */
package com.jalvotia.mobile.shequhui.utils;

public class FileList
{
	//存放会员信息的文件
	public static final String userInfoFile =  "userinfo.uif";
	//小区列表文件
	public static final String communityFile = "communityRecord.cr";
	//当前小区列表文件
	public static final String currentCommunityFile = "currentcommunity.ccf";
	//app配置文件
	public static final String appConfig = "app.conf";
	public static final String communityJson = "community.json";
}
