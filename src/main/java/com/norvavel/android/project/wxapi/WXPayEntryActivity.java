/*
 * Exposes the library's WXPayEntryActivity under this package's wxapi path, inheriting all
 * behaviour unchanged.
 */
package com.norvavel.android.project.wxapi;

public class WXPayEntryActivity extends com.libs.pay.wxapi.WXPayEntryActivity{}
