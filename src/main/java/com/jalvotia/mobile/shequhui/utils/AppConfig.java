/*
 * Serializable settings holder; push starts true and is read through enablePush.
 */
package com.jalvotia.mobile.shequhui.utils;

import java.io.Serializable;

/**
 * Settings kept in app.conf by UtilTools.loadConfig/saveConfigToFile.
 */
public class AppConfig implements Serializable {

	private static final long serialVersionUID = -2315842871245730127L;
	private boolean push = true;

	public boolean enablePush() {
		return push;
	}
}
