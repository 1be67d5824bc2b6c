/*
 * Shows one certificate's image and sends the user to the order screen to have it made, when the
 * server allows it. initData reads c_id, e_id and the name from the launching intent and makes two
 * presenter requests. The detail answer is an image address, loaded into the image view. The
 * parameter answer sets isCanMake. The make button reads isCanMake and imgUrl at tap time, so
 * before the answers arrive it only shows the not-available message. initView highlights the price
 * and a second figure inside the layout's description text.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActMyCertificatePresenter;
import com.norvavel.libs_bean.my.CertificateInfoBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;

import java.util.LinkedHashMap;

import app.my.api.CertificateContract;
import app.text.AgreementSpanHelper;

public class MyCertificateDetailActivity extends BaseMvpJCActivity<ActMyCertificatePresenter> implements CertificateContract.View2 {
    /**
     * Intent extra keys for the launching screen; c_id and e_id default to 0 when their extras are
     * missing.
     */
    public static final String KEY_Certificate_Name = "KEY_Certificate_Name";
    public static final String KEY_c_id = "KEY_Certificate_c_id";
    public static final String KEY_e_id = "KEY_Certificate_e_id";

    private ImageView ivMyCertificateImg;
    private TextView tvCreateCertificateSm;
    private Button btnCreateMyCertificate;

    private int e_id, c_id;
    private String mCertificateName = "";//证书名称
    /**
     * Fixed price string; the same value is highlighted in the description and passed to the order
     * screen.
     */
    private String certificatePrice = "300";//证书价格
    private String imgUrl;//证书图片

    /**
     * Stays false until returnMyCertificateParameter sees an isMake of 0; while false the button
     * only shows a message.
     */
    private boolean isCanMake = false;

    /**
     * 初始化标题栏
     */
    @Override
    public void initBaseBar(boolean b) {
        super.initBaseBar(b);
        mBarBuilder.setTitle("证书详情").build();
    }

    private ImageView ivUserTxImg;

    @Override
    public void initData() {
        c_id = getIntent().getIntExtra(KEY_c_id, 0);
        e_id = getIntent().getIntExtra(KEY_e_id, 0);
        mCertificateName = getIntent().getStringExtra(KEY_Certificate_Name);
        // The detail request sends e_id as nameId and c_id as enguid, while the parameter request
        // below sends c_id under id; each map keeps its own key names.
        LinkedHashMap<String, Object> nameMap = new LinkedHashMap<>();
        nameMap.put("nameId", e_id);
        nameMap.put("enguid", c_id);
        nameMap.put("uid", getUid());
        mPresenter.loadCertificateDetail(nameMap);
        LinkedHashMap<String, Object> certificateMap = new LinkedHashMap<>();
        certificateMap.put("nameId", e_id);
        certificateMap.put("id", c_id);
        certificateMap.put("uid", getUid());
        mPresenter.loadCertificateParameter(certificateMap);
    }

    @Override
    public ActMyCertificatePresenter createPresenter() {
        return new ActMyCertificatePresenter();
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        btnCreateMyCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCanMake) {
                    // The order intent carries the fixed price, the certificate name as
                    // description, the image address and fixed product, order-type and coupon-type
                    // numbers, all passed as they are.
                    Intent pasyIntent = new Intent(getActivity(), PayOrderActivity.class);
                    pasyIntent.putExtra(PayOrderActivity.KEY_mPayOrderPrice, certificatePrice);
                    pasyIntent.putExtra(PayOrderActivity.KEY_mOrderDescription, mCertificateName);
                    pasyIntent.putExtra(PayOrderActivity.KEY_isCreaterOrder, true);
                    pasyIntent.putExtra(PayOrderActivity.KEY_Product_ID, 11);
                    pasyIntent.putExtra(PayOrderActivity.KEY_Course_IMG_URL, imgUrl);
                    pasyIntent.putExtra("KEY_Have_Address", true);
                    pasyIntent.putExtra(PayOrderActivity.KEY_Pay_Create_Order_Type, 2);
                    pasyIntent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 11);
                    // On API 21 and above the certificate image is shared with the order screen
                    // under the name transitionCourseIMG, so the animation links only if that
                    // screen uses the same name; older versions start it plainly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), Pair.create(ivMyCertificateImg, "transitionCourseIMG"));
                        startActivity(pasyIntent, options.toBundle());
                    } else {
                        startActivity(pasyIntent);
                    }
                } else {
                    showDefaultMsg("暂不提供制作");
                }
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        ivMyCertificateImg = this.findViewById(R.id.iv_my_certificate_img);

        tvCreateCertificateSm = this.findViewById(R.id.tv_create_certificate_sm);
        btnCreateMyCertificate = this.findViewById(R.id.btn_create_my_certificate);
        ivUserTxImg = this.findViewById(R.id.iv_user_tx_img);
        ivUserTxImg.setVisibility(View.GONE);//不显示头像
        // The layout's text, the price and "15" go to AgreementSpanHelper.highlight with the red
        // color; if it throws, the text stays as the layout set it.
        String source_str = tvCreateCertificateSm.getText().toString();
        try {
            tvCreateCertificateSm.setText(AgreementSpanHelper.highlight(getResources().getColor(R.color.color_red), source_str, certificatePrice, "15"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_certificate_detail;
    }

    @Override
    public void returnMyCertificate(MyCertificateListBean MyCertificateListBean) {

    }


    @Override
    public void returnMyCertificateDetail(String certificateParameter) {
        // A null or empty address loads the default drawable instead. The same drawable is the
        // placeholder and the error image, so the view is never left blank. The image fades in.
        imgUrl = certificateParameter;
        Glide.with(mContext)
                .load(TextUtils.isEmpty(imgUrl) ? R.drawable.default_course_bg : imgUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(ivMyCertificateImg);
    }

    @Override
    public void returnMyCertificateParameter(CertificateInfoBean certificateInfoBean) {
        if (certificateInfoBean != null) {
            // Only an isMake of 0 enables making; any other value turns it off, and a null bean
            // leaves the previous value in place.
            isCanMake = certificateInfoBean.getData().getIsMake() == 0;
        }
    }


}
