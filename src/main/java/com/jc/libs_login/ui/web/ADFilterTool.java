/*
 * Decides whether a URL contains any entry of the adurl_ok string array. It joins the entries into
 * one regex and caches it in a static field that all instances share. The constructor and
 * refreshUrlPattern rebuild that regex from appContext, and isAdUrl rebuilds it lazily while it is
 * still empty.
 */
package com.jc.libs_login.ui.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jc.libs_login.R;

import java.util.regex.Pattern;

/**
 * 按资源中配置的网址列表匹配URL
 */
public class ADFilterTool {

	public static Context appContext;
	private static String urlPattern = "";

	public ADFilterTool(Context pContext){
		appContext = pContext;
		refreshUrlPattern();
	}

	private String buildAdUrlPattern(){
		if(appContext==null){
			Log.i("----url--->>>", "出错了---context=null");
		}
		String[] okUrl = appContext.getResources().getStringArray(R.array.adurl_ok);

		if(okUrl==null||okUrl.length<=0){
			return null;
		}

		// For entries a.com and b.com the result is ^(https|http)://.*(a.com|b.com).*, and each
		// entry is used as a raw regex fragment.
		StringBuffer okUrlString = new StringBuffer("^(https|http)://.*(");
		for(String url:okUrl){
			if(url!=null && url.length()>0){
				okUrlString.append(url);
				okUrlString.append("|");
			}
		}
		//去掉最后一个"|"
		return okUrlString.substring(0, okUrlString.length()-1) + ").*";
	}

	public boolean isAdUrl(String pUrl){
		if(TextUtils.isEmpty(pUrl))return false;

		if(TextUtils.isEmpty(urlPattern)){
			refreshUrlPattern();
			if(TextUtils.isEmpty(urlPattern))return false;
		}

		// Pattern.matches needs the whole URL to match, hence the .* on both ends.
		if(Pattern.matches(urlPattern, pUrl)){//网址匹配正则表达式
			return true;
		}

		return false;
	}

	public void refreshUrlPattern(){
		urlPattern = buildAdUrlPattern();
	}

	public void setAppContext(Context pContext){
		appContext = pContext;
	}
}
