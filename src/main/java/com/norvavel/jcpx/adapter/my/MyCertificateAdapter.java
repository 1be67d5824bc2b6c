/*
 * Shows each certificate as a row in item_certificate_zs, putting its name in both the title and
 * the content views and its code after a fixed number label.
 */
package com.norvavel.jcpx.adapter.my;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.my.MyCertificateListBean;

/**
 * 我的证书
 */
public class MyCertificateAdapter extends BaseQuickAdapter<MyCertificateListBean.DataBean, BaseViewHolder> {

    public MyCertificateAdapter() {
        super(R.layout.item_certificate_zs, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyCertificateListBean.DataBean itemBean) {
        int position = helper.getLayoutPosition();

        // TextUtils.isEmpty covers both null and "", so a missing name shows blank and a missing
        // code leaves only the "证书编号：" prefix.
        helper.setText(R.id.tv_item_zs_title,TextUtils.isEmpty(itemBean.getCertificateName())?"":itemBean.getCertificateName())
                .setText(R.id.tv_item_zs_content,TextUtils.isEmpty(itemBean.getCertificateName())?"":itemBean.getCertificateName())
                .setText(R.id.tv_item_zs_number,"证书编号："+(!TextUtils.isEmpty(itemBean.getC_code())?itemBean.getC_code():""));
    }

}
