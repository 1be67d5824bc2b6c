/*
 * Runs the checkout screen for a course or product. Launch extras set the price, order, course and
 * address. The pay button either creates a server order (createNewOrder) or reuses the order
 * number it was given, then opens a web payment page. onResume later polls the order status until
 * it is confirmed. Coupon, lesson-list, address and status requests go through the presenter and
 * come back in the matching return* callbacks. Those callbacks fill the fields that the pay and
 * price code reads, so a field such as mLessonSize or mCouponBean stays at its default until its
 * response has arrived.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.dialog.CouponBottomDialogFrag;
import com.norvavel.jcpx.dialog.PaySuccessDialogFrag;
import com.norvavel.jcpx.mvp.presenter.my.ActPayOrderPresenter;
import com.norvavel.jcpx.utils.pay.PayVipHelper;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.norvavel.libs_bean.my.CouponUseAbleBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.MyAddressBean;
import com.norvavel.libs_bean.my.OrderCheckBean;
import com.norvavel.libs_bean.my.OrderInfoBean;
import com.norvavel.libs_bean.my.OrderInfoTLBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.pay.pay.base.PayType;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import app.net.UrlConstants;
import app.event.EventMessage;
import app.my.api.OrderContract;
import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.util2.DensityUtils;
import app.pay.config.PayConfig;
import app.pay.util.HttpUtil;
import login.LoginManager;
import app.message.MessageHolder;
import app.login.user.UserPrefs;

import org.json.JSONObject;

/**
 * Acts as the view side of OrderContract.View2. Each mPresenter request started here is answered
 * asynchronously by one of the return* methods below.
 */
public class PayOrderActivity extends BaseMvpJCActivity<ActPayOrderPresenter> implements OrderContract.View2 {
    private RelativeLayout rlOrder_location;//地址栏
    private TextView tv_order_location;//沒地址佔位
    private RelativeLayout rl_order_address_detail;//地址详情
    /***支付*/
    private Button mBtnPayOrder;
    private RadioButton mRbtPayWx;//微信
    private RadioButton mRbtPayZfb;//支付宝
    private RadioGroup mRgPayType;
    private TextView mTvPayTypeTitle;
    private TextView mTvPayOrderCourseName;//课程名称
    private TextView mTvPayOrderCourseTeacher;
    private TextView mTvPayOrderPrice;
    private ImageView mIvPayorderCourseBg;
    /***订单详情*/
    private TextView tvOrderLocationProvince;//地址省市区
    private TextView tvOrderLocationStreet;//街道
    private TextView tvOrderLocationName;//名字
    private TextView tvOrderLocationPhone;//手机
    private TextView tv_pay_xieyi;//协议
    private CheckBox checkXieyiText;//是否同意协议
    /***优惠券*/
    private RelativeLayout rly_order_coupon;
    private TextView tvOrderCoupon;
    /***总价*/
    private TextView tvOrderTotalPrice;
    /**
     * 商品支付跳转使用
     * 商品id
     */
    private int mProductId;
    //创建订单请求参数
    private int mLessonSize;
    /**
     * Holds the lesson ids as a comma-joined string from getLessonIDList. It is null until
     * returnCourseList succeeds, and createNewOrder only sends it when non-empty.
     */
    private String LessonIDList;

    /**
     * Holds the price before any coupon. refreshPriceView subtracts payCouponPrice from it to get
     * the total that is displayed and sent to payment.
     */
    private double mPayOrderPrice;//支付价格
    private double mOriginalOrderPrice;//原价
    private int mOrderId;//订单id
    private String mOrderNO = "";//支付订单号
    /**
     * Holds 1 for WeChat or 2 for Alipay. checkSetPayType keeps it in step with selectPayType.
     */
    private int Pay_Platform = 1;
    private PayType selectPayType = PayType.WEIXIN_PAY_JC;
    private List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> studyCourseList;
    /**
     * Holds the coupon list after returnCouponList has reordered it, usable coupons first. While
     * it is null, opening the coupon picker only requests the list again.
     */
    private CouponInfoListBean mCouponBean;
    private int mOrderCouponType;
    private String mOrderDescription = "";//支付描述
    private final boolean userMiniProgramPay = false;
    /**
     * Turns true once a payment screen has been launched. From then on onResume checks the order
     * status on every return to this screen.
     */
    private boolean isAlreadyGoPayCallback = false;
    /**
     * Mirrors the agreement checkbox. The pay button refuses to proceed while it is false.
     */
    private boolean isCheckXy = false;//是否选中协议
    /**
     * Converts each radio change into a pay type, so selectPayType always follows the checked
     * button.
     */
    private RadioGroup.OnCheckedChangeListener mPayListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            checkSetPayType(checkedId);
        }
    };
    /**
     * Holds 0 when no coupon is chosen. Any other value is sent as couponsId with used=1 both when
     * creating the order and in the payment URL.
     */
    private int selectCouponID = 0;
    /**
     * Holds the face value of the chosen coupon. It stays 0 until the user picks a usable coupon,
     * so the total equals mPayOrderPrice by default.
     */
    private double payCouponPrice;
    /**
     * Chooses the payment path. When true, pressing pay creates a new order first; when false, the
     * screen pays the existing mOrderNO passed in the intent.
     */
    private boolean isCreateOrder = false;
    private String mCourseId = "";//课程id
    private String mCourseIMGURL = "";//课程图片地址
    private int payType = 1;//支付方式
    /**
     * Names the intent extra for the payment price. It is read with getStringExtra and parsed as a
     * double, so callers must pass a numeric string.
     */
    public static String KEY_mPayOrderPrice = "KEY_mPayOrderPrice";//支付价格
    public static String KEY_OriginalOrderPrice = "KEY_mOriginalOrderPrice";//支付原价
    public static String KEY_mOrderId = "KEY_mOrderId";
    public static String KEY_Course_ID = "KEY_Course_ID";
    public static String KEY_Course_IMG_URL = "KEY_Course_IMG_URL";
    public static String KEY_mOrderNO = "KEY_mOrderNO";//支付订单号
    public static String KEY_mOrderDescription = "KEY_mOrderDescription";
    public static String KEY_Pay_Platform = "KEY_Pay_platform";
    public static String KEY_isCreaterOrder = "KEY_isCreaterOrder";
    public static String KEY_Pay_Type = "KEY_Pay_Type";
    public static String KEY_Product_ID = "KEY_PAY_Vip_Type_ID";
    public static String KEY_Order_Coupon_Type = "KEY_Order_Coupon_Type";
    public static String KEY_Pay_Create_Order_Type = "KEY_Pay_Create_Order_Type";
    public static final String KEY_Have_Address = "KEY_Have_Address";
    /**
     * Decides whether a delivery address is shown, required before paying and sent with a new
     * order. It is reread from the intent on every resume.
     */
    private boolean isHaveAddress = false;
    public static final String KEY_mLocationProvince = "KEY_mLocationProvince";//地址省
    public static final String KEY_mLocationCity = "KEY_mLocationCity";//地址市
    public static final String KEY_mLocationArea = "KEY_mLocationArea";//地址区
    public static final String KEY_mLocationAddress = "KEY_mLocationAddress";//地址详细
    public static final String KEY_mLocationName = "KEY_mLocationName";//联系人
    public static final String KEY_mLocationPhone = "KEY_mLocationPhone";//联系电话
    private String mLocationProvince = "";
    private String mLocationCity="";
    private String mLocationArea="";
    private String mLocationAddress="";
    private String mLocationName="";
    private String mLocationPhone="";
    /**
     * Holds the order-creation type. Value 2 makes the pay button require a complete address even
     * without KEY_Have_Address, and makes createNewOrder add type=101.
     */
    private int mCreateOrderType = 0;//订单创建类型

    /**
     * Turns true only when the status check reports the order as paid. After that the back button
     * leaves without the cancel prompt and onResume stops polling.
     */
    private boolean payFinishState = false;
    @Override
    public int attachLayoutRes() {
        return R.layout.activity_pay_order;
    }

    @Override
    public ActPayOrderPresenter createPresenter() {
        return new ActPayOrderPresenter();
    }

    @Override
    public void initBaseBar(boolean isSetBaseBar) {
        super.initBaseBar(isSetBaseBar);
        mBarBuilder.setTitle("订单支付").setLeftBackListener(new TitleBarHelper.LeftBarBackClickListener() {
            @Override
            public void onLeftBarBackClick(View v) {
                showCancelPayDialog();
            }
        }).build();
    }


    /**
     * Reads mOrderDescription and payType, so those intent values only appear on screen if
     * initDefultData has already run. The pay-type radio group and its title are hidden, and the
     * address section starts hidden until setMyAddress shows it.
     */
    @Override
    public void initView(Bundle bundle) {
        mBtnPayOrder = (Button) findViewById(R.id.btn_pay_order);
        mRbtPayWx = (RadioButton) findViewById(R.id.rbt_pay_wx);
        mRbtPayZfb = (RadioButton) findViewById(R.id.rbt_pay_zfb);
        mRgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        mTvPayTypeTitle = (TextView) findViewById(R.id.tv_payorder_title2);
        mRgPayType.setVisibility(View.GONE);
        mTvPayTypeTitle.setVisibility(View.GONE);
        tv_order_location=(TextView) findViewById(R.id.tv_order_location);
        rl_order_address_detail=(RelativeLayout) findViewById(R.id.rl_order_address_detail);
        rlOrder_location = (RelativeLayout) findViewById(R.id.rl_order_location);//地址栏
        rlOrder_location.setVisibility(View.GONE);
        mTvPayOrderCourseName = (TextView) findViewById(R.id.tv_pay_order_course_name);
        mTvPayOrderCourseTeacher = (TextView) findViewById(R.id.tv_pay_order_course_teacher);
        mTvPayOrderPrice = (TextView) findViewById(R.id.tv_pay_order_price);
        mIvPayorderCourseBg = (ImageView) findViewById(R.id.iv_payorder_course_bg);
        tvOrderLocationProvince = (TextView) findViewById(R.id.tv_order_location_ssq);
        tvOrderLocationStreet = (TextView) findViewById(R.id.tv_order_location_jd);
        tvOrderLocationName = (TextView) findViewById(R.id.tv_order_location_name);
        tvOrderLocationPhone = (TextView) findViewById(R.id.tv_order_location_phone);
        tv_pay_xieyi=(TextView) findViewById(R.id.tv_pay_xieyi);
        if (!TextUtils.isEmpty(mOrderDescription)) {
            mTvPayOrderCourseName.setText("" + mOrderDescription);
        }
        // Accepts either 1 or 2 for payType: 1 checks WeChat and any other value checks Alipay.
        // Because the checked-change listener is attached later in initListener, this check does
        // not fire checkSetPayType.
        mRgPayType.check(payType == 1 ? R.id.rbt_pay_wx : R.id.rbt_pay_zfb);
        // Hides the WeChat option unless an app id is configured, meaning the id is neither empty
        // nor the string "0".
        mRbtPayWx.setVisibility(!TextUtils.isEmpty(PayConfig.WX_APP_ID)
                && !"0".equals(PayConfig.WX_APP_ID) ? View.VISIBLE : View.GONE);
        tvOrderCoupon = (TextView) findViewById(R.id.tv_order_coupon);
        rly_order_coupon = (RelativeLayout) findViewById(R.id.rly_order_coupon);
        // Starts from the last stored usability flag. returnOrderCouponUseAble updates the flag
        // and the row once the server answers.
        rly_order_coupon.setVisibility(UserPrefs.getInstance(this).readBoolean("Key_CouponIsUseAble") ? View.VISIBLE
                : View.GONE);
        checkXieyiText = (CheckBox) findViewById(R.id.check_xieyi_text);
        tvOrderTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);
        checkXieyiText.setChecked(isCheckXy);
        // Draws the prices immediately from the intent values, before any coupon is chosen.
        refreshPriceView();
    }

    private void refreshPriceView() {
        // Builds the BigDecimals from Double.toString so the subtraction matches the displayed
        // decimals. For example, 99.9 minus 10.0 gives 89.9, avoiding a binary-rounding artefact
        // such as 89.90000000000001.
        BigDecimal b1 = new BigDecimal(Double.toString(mPayOrderPrice));
        BigDecimal b2 = new BigDecimal(Double.toString(payCouponPrice));
        double orderTotalPrice = b1.subtract(b2).doubleValue();
        // Shows the coupon as a negative amount, such as "-20.0", or "无" when none is chosen. This
        // overwrites the "N张可用" label that returnCouponList may have set.
        tvOrderCoupon.setText(payCouponPrice > 0 ? ("-" + payCouponPrice) : "无");
        mTvPayOrderCourseTeacher.setText("￥" + mOriginalOrderPrice);
        mTvPayOrderPrice.setText("" + mPayOrderPrice);
        tvOrderTotalPrice.setText("" + orderTotalPrice);
    }

    /**
     * Sends the initial requests for the address, course lessons and coupons. The address is only
     * fetched if isHaveAddress is already true at this point.
     */
    @Override
    public void initData() {
        if (isHaveAddress) {
            requestMyAddress();
        }
        // Loads the course image, falling back to the default drawable resource when no URL was
        // passed.
        RequestBuilder<Drawable> builder = Glide
                .with(mContext)
                .load(
                        TextUtils.isEmpty(mCourseIMGURL) ? R.drawable.default_course_bg : mCourseIMGURL
                );
        // Applies the placeholder and error image first. The later apply adds the rounded-corner
        // transform on top of these options.
        builder.apply(new RequestOptions()
                .placeholder(R.drawable.default_course_bg)
                .error(R.drawable.default_course_bg)
                .dontAnimate());
        // Rounds all four corners with a 4dp radius converted to pixels for the current density,
        // using a margin of 0.
        builder
                .apply(
                        RequestOptions.bitmapTransform(
                                new RoundedCornersTransformation(
                                        mContext,
                                        DensityUtils.dp2px(mContext, 4f),
                                        0,
                                        RoundedCornersTransformation.CornerType.ALL)
                        )
                )
                .into(mIvPayorderCourseBg);

        // Fetches the lesson list only for new orders, because createNewOrder needs the lesson ids
        // and count that returnCourseList fills in.
        if (isCreateOrder) {
            //如果是创建订单，必须上传课程list
            requestCourseList();
        }
        requestCouponList();
    }

    /**
     * Copies the launch extras into fields. A price extra that is missing or empty becomes 0, and
     * a non-numeric one makes Double.parseDouble throw NumberFormatException.
     */
    @Override
    public void initDefultData() {
        String totalPrice = getIntent().getStringExtra(KEY_mPayOrderPrice);
        mPayOrderPrice = TextUtils.isEmpty(totalPrice) ? 0 : Double.parseDouble(totalPrice);
        String orgPrice = getIntent().getStringExtra(KEY_OriginalOrderPrice);
        // Falls back to the payment price when no original price is passed, so both price labels
        // then show the same number.
        mOriginalOrderPrice = TextUtils.isEmpty(orgPrice) ? mPayOrderPrice : Double.parseDouble(orgPrice);

        Pay_Platform = getIntent().getIntExtra(KEY_Pay_Platform, 1);//微信支付
        // Passes the platform code 1 or 2 straight to checkSetPayType, which accepts these codes
        // as well as radio ids. Any other code leaves WeChat selected.
        checkSetPayType(Pay_Platform);
        mOrderId = getIntent().getIntExtra(KEY_mOrderId, 0);
        mCourseId = getIntent().getStringExtra(KEY_Course_ID);
        mCourseIMGURL = getIntent().getStringExtra(KEY_Course_IMG_URL);
        mOrderNO = getIntent().getStringExtra(KEY_mOrderNO);
        mOrderDescription = getIntent().getStringExtra(KEY_mOrderDescription);
        isCreateOrder = getIntent().getBooleanExtra(KEY_isCreaterOrder, false);
        mProductId = getIntent().getIntExtra(KEY_Product_ID, 0);
        mCreateOrderType = getIntent().getIntExtra(KEY_Pay_Create_Order_Type, 0);
        payType = getIntent().getIntExtra(KEY_Pay_Type, 1);
        mOrderCouponType = getIntent().getIntExtra(KEY_Order_Coupon_Type, 0);
        // Records the checkout-page event only when a course id is present.
        if (!TextUtils.isEmpty(mCourseId)) {
            StatService.onEvent(getActivity().getApplicationContext(), "buyCoursePayPages", "购买课程结算界面", 1);
        }
    }

    /**
     * Wires the pay-type radios, the agreement box, the pay button, the address row, the terms
     * link and the coupon row.
     */
    @Override
    public void initListener() {
        mRgPayType.setOnCheckedChangeListener(mPayListener);
        checkXieyiText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckXy = isChecked;
            }
        });
        // Checks, in order, the agreement, then the address, then the pay type, then the order
        // data. Each failed check shows a message and stops, so no request is sent.
        mBtnPayOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isCheckXy) {
                    showDefaultMsg(getResources().getString(R.string.login_agree_pact));
                    return;
                }

                // Checks the displayed address text rather than the fields, so an address counts
                // only after setMyAddress has filled all four views.
                if ((isHaveAddress||(mCreateOrderType==2))&&(TextUtils.isEmpty(tvOrderLocationProvince.getText().toString())
                          ||TextUtils.isEmpty(tvOrderLocationStreet.getText().toString())
                                ||TextUtils.isEmpty(tvOrderLocationName.getText().toString())
                                ||TextUtils.isEmpty(tvOrderLocationPhone.getText().toString()))
                ){
                    // Treats the two dialog buttons differently: confirm only closes the dialog,
                    // while cancel closes it and opens the address manager.
                    showErrorMsg(getResources().getString(R.string.pay_order_pagewarn10), new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                            goToAddressManager();
                        }
                    });
                    return;
                }

                // Re-reads the checked radio just before paying, so the pay type used is whatever
                // the user selected last.
                checkSetPayType(mRgPayType.getCheckedRadioButtonId());

                if (isCreateOrder) {
                    //创建订单
                    if (mLessonSize <= 0 && mProductId == 0) {
                        // Covers the case where no lessons have loaded and no product id was
                        // given. The course list is requested again so that a later tap can
                        // succeed, and requestCourseList does nothing if the course id is empty.
                        showDefaultMsg(getResources().getString(R.string.pay_order_pagewarn9));
                        requestCourseList();
                        return;
                    }
                    createNewOrder();
                } else {
                    // Requires an existing order number and a positive price when paying an order
                    // passed in the intent.
                    if (TextUtils.isEmpty(mOrderNO) || mPayOrderPrice <= 0) {
                        showDefaultMsg(getResources().getString(R.string.pay_order_pagewarn8));
                        return;
                    }
                    // Sends the post-coupon total as shown on screen. For example, a price of
                    // 199.0 with a 20.0 coupon is sent as "179.0".
                    startThirdPartyPayment(mOrderDescription + "", tvOrderTotalPrice.getText().toString().trim(), mOrderNO);
                }
            }
        });
        rlOrder_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAddressManager();
            }
        });

        // Opens the terms page, appending the product id as a query parameter when one is set.
        tv_pay_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String proId="";
                if(mProductId!=0){
                    proId="?ProductId="+mProductId;
                }
                Intent intent = new Intent(PayOrderActivity.this, WebViewPublicActivity.class);
                intent.putExtra(WebViewPublicActivity.WEB_URL, UrlConstants.termsUrl+proId);
                intent.putExtra(WebViewPublicActivity.WEB_TITLE, tv_pay_xieyi.getText().toString());
                startActivity(intent);
            }
        });

        rly_order_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrderBindCoupon();
            }
        });
    }

    /**
     * 查询当前订单是否添加优惠券
     */
    private void checkOrderBindCoupon() {
        // Asks the server whether the existing order already has a coupon bound;
        // returnOrderBindCoupon then warns or opens the picker. When no order id exists yet, the
        // picker opens directly.
        if (mOrderId != 0) {
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("uid", getUid());
            params.put("order_id", mOrderId);
            mPresenter.GetOrderBindCoupon(params);
        } else {
            showMyCouponList();
        }
    }

    /**
     * 设置支付方式
     */
    private void checkSetPayType(int resId) {
        // Accepts both radio-button ids and the platform codes 1 and 2. Any other value leaves the
        // previous selection unchanged.
        if (resId == R.id.rbt_pay_wx || resId == 1) {
            selectPayType = PayType.WEIXIN_PAY_JC;
            Pay_Platform = 1;
        } else if (resId == R.id.rbt_pay_zfb || resId == 2) {
            selectPayType = PayType.ALI_PAY_RSA;
            Pay_Platform = 2;
        }
    }

    /**
     * 创建新订单
     *
     * 课程id
     * 章节id
     * 优惠券id
     * 是否使用优惠券：0  1
     * 学生电话
     * 学生地址
     * 学生姓名
     * 商品id
     */
    private void createNewOrder() {
        // Builds the order-creation request. The presenter's answer arrives in
        // returnCreatePrepaidOrder, which then starts payment with the returned order number.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("action", "apicreate");
        params.put("payfrom", "3");
        // Omits lesson_num when no lessons were loaded. The pay button only lets that through when
        // a product id is set.
        if (mLessonSize > 0) {
            params.put("lesson_num", "" + mLessonSize);
        }
        params.put("cname", mOrderDescription);
        params.put("uid", getUid());
        // Sends the same lesson-id string under both lesson_idlist and chapterid.
        if (!TextUtils.isEmpty(LessonIDList)) {
            params.put("lesson_idlist", LessonIDList);
            params.put("chapterid", LessonIDList);
        }
        // Sends the course id under both courseid and courseid_full.
        if (!TextUtils.isEmpty(mCourseId)) {
            params.put("courseid", "" + mCourseId);
            params.put("courseid_full", "" + mCourseId);
        }
        if (selectCouponID != 0) {
            //优惠券id，
            // 未使用优惠券时可不传
            params.put("couponsId", "" + selectCouponID);
            //是否使用优惠券：0  1
            params.put("used", "1");
        } else {
            params.put("used", "0");
        }
        if (isHaveAddress) {
            params.put("receiveMobile", "" + mLocationPhone);//学生手机号
            // Joins province, city and area, then adds ";" and the street. For example, "省" + "市"
            // + "区" with "路1号" becomes "省市区;路1号".
            params.put("receiveAddress", mLocationProvince + mLocationCity + mLocationArea + ";" + mLocationAddress);//学生地址
            params.put("receiveTruename", "" + mLocationName);//学生名字
        }
        if (mProductId != 0) {
            params.put("productid", "" + mProductId);
        }
        // Marks orders of creation type 2 with type "101".
        if(mCreateOrderType == 2){
           params.put("type", "101");
        }
        // Sends the displayed base price, before any coupon, encrypted by CryptoHelper rather than
        // as plain text.
        CryptoHelper accountCryptoHelper = new CryptoHelper();
        String dealtPrice = accountCryptoHelper.encrypt("" + mPayOrderPrice);
        params.put("appPrice", dealtPrice);
        mPresenter.CreatePrepaidOrder(params);
    }

    /**
     * Joins non-zero lesson ids with commas and skips zeros. For example, ids 12, 0 and 15 give
     * "12,15", and an empty list gives "".
     */
    public static String getLessonIDList(List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> lessonIDList) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lessonIDList.size(); i++) {
            if (lessonIDList.get(i).getLesson_id() != 0) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(lessonIDList.get(i).getLesson_id());
            }
        }
        return sb.toString();
    }

    /**
     * Opens the address-management web page. When the user comes back, onResume calls
     * initMyAddress, which may request the default address again.
     */
    private void goToAddressManager(){
        Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
        intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "地址管理");
        intent.putExtra(WebViewX5JCActivity.WEB_URL,
                LoginManager.buildH5Url(getActivity(), "https://m.training-site.example/order/addressManagement.aspx?back=1"));
        startActivity(intent);
    }

    /**
     * Runs on every resume. It resets the address fields from the launch extras, so an address
     * fetched earlier is replaced until the next fetch answers.
     */
    private void initMyAddress(){
        mLocationProvince= getIntent().getStringExtra(KEY_mLocationProvince);
        mLocationCity= getIntent().getStringExtra(KEY_mLocationCity);
        mLocationArea= getIntent().getStringExtra(KEY_mLocationArea);
        mLocationAddress= getIntent().getStringExtra(KEY_mLocationAddress);
        mLocationName= getIntent().getStringExtra(KEY_mLocationName);
        mLocationPhone= getIntent().getStringExtra(KEY_mLocationPhone);
        isHaveAddress=getIntent().getBooleanExtra(KEY_Have_Address,false);

        // Fetches the saved default address when the intent asks for an address but passed none.
        // returnMyAddress then fills the fields and redraws.
        if(isHaveAddress&&TextUtils.isEmpty(mLocationProvince)){
            requestMyAddress();
        }
        // Draws whatever the extras supplied. If the province is empty, setMyAddress returns
        // without changing the views.
        setMyAddress();
    }
    private void setMyAddress(){
        // Leaves the address section in its previous state while no province is known, so it stays
        // hidden until some data arrives.
        if(TextUtils.isEmpty(mLocationProvince)){
            return;
        }

        // Shows the whole address row only when the screen was launched to collect an address.
        rlOrder_location.setVisibility(isHaveAddress?View.VISIBLE:View.GONE);
        tvOrderLocationProvince.setText(TextUtils.isEmpty(mLocationProvince)?"": mLocationProvince + mLocationCity + mLocationArea);
        tvOrderLocationStreet.setText(TextUtils.isEmpty(mLocationAddress)?"": mLocationAddress);
        tvOrderLocationName.setText( TextUtils.isEmpty(mLocationName)?"":mLocationName );
        tvOrderLocationPhone.setText( TextUtils.isEmpty(mLocationPhone)?"":mLocationPhone );
        // Shows the detail block only when a name is present, and shows the placeholder text
        // otherwise.
        rl_order_address_detail.setVisibility(TextUtils.isEmpty(tvOrderLocationName.getText().toString())?View.GONE:View.VISIBLE);
        tv_order_location.setVisibility(rl_order_address_detail.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }

    /**
     * orderName <第三方交易标题>
     * payPrice <支付价格>
     */
    private void startThirdPartyPayment(final String orderName, final String payPrice, final String orderNo) {
        // Stores the order number so that checkOrderState polls the order being paid, including
        // one just created by the server.
        mOrderNO = orderNo;
        startNativeAppPayment(orderName, payPrice, orderNo);
    }

    /**
     * Pays through a web page loaded with the user id and order number, plus the chosen coupon if
     * there is one.
     */
    private void startNativeAppPayment(String orderName, String payPrice, String orderNo) {
        // Sets the flag before leaving this screen, so the next onResume checks whether the
        // payment went through.
        isAlreadyGoPayCallback = true;
        StringBuffer url = new StringBuffer();
        url.append("https://course.training-site.example/salerQR/QrPay.aspx?");
        url.append("&learnerid=" + getUid());
        url.append("&orderNumber=" + orderNo);
        url.append("&from=app");
        if (selectCouponID != 0) {
            // The coupon picked on this page goes with the order, as createNewOrder sends it.
            url.append("&couponsId=" + selectCouponID + "&used=1");
        }

        Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
        intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "支付");
        intent.putExtra(WebViewX5JCActivity.WEB_URL, url.toString());
        startActivity(intent);

    }

    /**
     * Pays by WeChat mini program or by an Alipay link obtained from the server, depending on
     * selectPayType.
     */
    private void startTongLianPayment(String orderName, String payPrice, String orderNo) {
        // Clears the flag first, so that an early return because the app is missing does not
        // trigger status polling on resume.
        isAlreadyGoPayCallback = false;
        if (selectPayType == PayType.WEIXIN_PAY_JC) {
            //启动wx支付
            if (!AppUtils2.isAppInstalled(this, AppUtils2.WECHAT_PACKAGE)) {
                // Stops with a message if WeChat is not installed.
                showErrorMsg(getResources().getString(R.string.pay_order_pagewarn6));
                return;
            }
            // Uses the configured WeChat app id, the same value that decides whether the WeChat
            // radio is shown in initView.
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), PayConfig.WX_APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
            // Builds the token from the order number with every "-" removed, and passes it with
            // the order data in the mini-program path.
            String code = HttpUtil.buildToken(orderNo).replaceAll("-", "");
            // 认证码
            req.path = "pages/index/index?OrderNumber=" + orderNo + "&OrderName=" + orderName + "&OrderPrice=" + payPrice + "&paySource=1&token=" + code; //拉起小程序页面的可带参路径
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            // Sets the flag only right before the request is sent, so polling follows an actual
            // launch.
            isAlreadyGoPayCallback = true;
            api.sendReq(req);
        } else {
            //启动ALI支付
            if (!AppUtils2.isAlipayInstalled(this)) {
                showErrorMsg(getResources().getString(R.string.pay_order_pagewarn7));
                return;
            }
            // Sends the Alipay branch through the presenter; returnCreateTLPrepaidOrder receives
            // the payment info and opens Alipay.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("action", "pay");
            params.put("OrderNumber", orderNo);
            params.put("OrderName", orderName);
            params.put("OrderPrice", payPrice);
            params.put("paytype", "A01");
            params.put("paySource", "" + 1);
            // Derives the token in the same way as the WeChat branch.
            params.put("token", HttpUtil.buildToken(orderNo).replaceAll("-", ""));
            mPresenter.CreateTLPrepaidOrder(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the address on every resume, which picks up changes made in the address
        // manager.
        initMyAddress();
        // Polls only after a payment was launched and while it is not yet confirmed, so each
        // return from an unpaid attempt checks once more.
        if (isAlreadyGoPayCallback && !payFinishState) {
            checkOrderState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // payFinishState stays as the last status check left it: an unconfirmed payment is polled
        // again on resume, a confirmed one is not.
    }


    /**
     * Queries the status of mOrderNO; the answer arrives in returnCheckOrderStatus.
     */
    public void checkOrderState() {
        UserPrefs mUserPrefs = UserPrefs.getInstance(mContext);
        // Takes the uid from UserPrefs here instead of getUid.
        String userId = mUserPrefs.getUserUid();
        //当前时间 ，精确到毫秒
        long l = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("no", mOrderNO);
        params.put("uid", userId);
        // Sends the current time in milliseconds with each status query.
        params.put("ts", l);
        mPresenter.CheckOrderStatus(params);
    }

    /**
     * Guards the back action: before payment is confirmed, the user must confirm leaving; once it
     * is confirmed, the screen closes directly.
     */
    private void showCancelPayDialog() {
        // Handles the prompt buttons: confirm closes the dialog and finishes the activity, while
        // cancel only closes the dialog.
        if (!payFinishState) {
            showErrorMsg("",
                    getResources().getString(R.string.pay_order_pagewarn1),
                    getResources().getString(R.string.pay_order_pagewarn2),
                    getResources().getString(R.string.pay_order_pagewarn3),
                    new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment fragment, Object data) {
                            fragment.dismiss();
                            finishActivity();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                        }
                    });
        } else {
            finishActivity();
        }
    }

    /**
     * Sends the hardware back key through the same prompt as the title-bar back arrow, and
     * consumes the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCancelPayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the lesson data that new-order creation needs. The pay button checks mLessonSize, and
     * createNewOrder sends both it and LessonIDList.
     */
    @Override
    public void returnCourseList(MyCourseLessonListBean mcoursebean) {
        // Shows the server message when the error code is non-zero. Only a success response
        // replaces the lesson data.
        if (mcoursebean.getErrcode() != 0 && !"0".equals(mcoursebean.getErrcode())) {
            showDefaultMsg("" + mcoursebean.getErrmsg());
        } else {
            // Flattens all chapters' lessons into one list in chapter order. For example, chapters
            // with 3 and 2 lessons give mLessonSize 5.
            studyCourseList = new ArrayList<>();
            for (int i = 0; i < mcoursebean.getData().getChapterlist().size(); i++) {
                for (int j = 0; j < mcoursebean.getData().getChapterlist().get(i).getLessonList().size(); j++) {
                    studyCourseList.add(mcoursebean.getData().getChapterlist().get(i).getLessonList().get(j));
                }
            }
            // Derives the id string, with zero ids dropped, alongside the count. The count still
            // includes zero-id lessons.
            LessonIDList = getLessonIDList(studyCourseList);
            mLessonSize = studyCourseList.size();
        }
    }

    /**
     * Receives the coupon list. It updates the coupon label, asks whether coupons apply to this
     * order at all, rates each coupon for this purchase, and stores the list with usable coupons
     * first.
     */
    @Override
    public void returnCouponList(CouponInfoListBean bean) {
        CouponInfoListBean couponInfoLit = bean;

        // Shows how many coupons came back, such as "3张可用". The count is taken before the
        // usability check, so it can include coupons that turn out to be unusable.
        if (couponInfoLit != null && couponInfoLit.getErrcode() == 0) {
            tvOrderCoupon.setText(couponInfoLit.getData().size() + "张可用");
            mCouponBean = couponInfoLit;
        } else {
            tvOrderCoupon.setText("无");
        }

        // Requests coupon usability even when the list call failed. The answer arrives in
        // returnOrderCouponUseAble.
        mPresenter.GetCouponUseAble(new LinkedHashMap<String, Object>());
        // Stops here when there is no list to rate. mCouponBean then keeps the value set just
        // above, or its earlier value.
        if (couponInfoLit == null || couponInfoLit.getData() == null) {
            return;
        }

        // Reads the stored VIP type, defaulting to 0, which feeds into each coupon's evaluation.
        UserPrefs mUserPrefs = UserPrefs.getInstance(getActivity());
        int mVipType = mUserPrefs.readInt("user_vip_type", 0);
        // Replaces each entry in place with the result of PayVipHelper.evaluateCoupon for this
        // course, the pre-coupon price and the coupon type. That result decides isCanUse.
        for (int i = 0; i < couponInfoLit.getData().size(); i++) {
            couponInfoLit.getData().set(i,
                    PayVipHelper.getInstance(getActivity()).evaluateCoupon(mCourseId,
                            mPayOrderPrice, -1, mVipType, mOrderCouponType,
                            couponInfoLit.getData().get(i)));
        }

        // 可用的优惠券排在前面
        List<CouponInfoListBean.DataBean> useAbleList = new ArrayList<>();
        // Splits coupons into usable and unusable lists while keeping their order. For example,
        // unusable A with usable B and C becomes B, C, A.
        List<CouponInfoListBean.DataBean> unUseAbleList = new ArrayList<>();
        for (int i = 0; i < couponInfoLit.getData().size(); i++) {
            if (couponInfoLit.getData().get(i).isCanUse()) {
                useAbleList.add(couponInfoLit.getData().get(i));
            } else {
                unUseAbleList.add(couponInfoLit.getData().get(i));
            }
        }
        // Clears and refills the same list object, so mCouponBean and the bean share one reordered
        // list.
        couponInfoLit.getData().clear();
        if (useAbleList.size() > 0) {
            couponInfoLit.getData().addAll(useAbleList);
        }
        if (unUseAbleList.size() > 0) {
            couponInfoLit.getData().addAll(unUseAbleList);
        }
        // Stores the list whenever data is present, even if the earlier error-code check failed. A
        // later tap on the coupon row opens this list.
        mCouponBean = couponInfoLit;
    }



    //创建订单返回
    @Override
    public void returnCreatePrepaidOrder(OrderInfoBean orderInfoBean) {
        // Proceeds only when the server reports no error, returns an order number and the price is
        // positive; otherwise nothing happens. The server's order name is preferred, with the
        // local description as fallback.
        if (orderInfoBean.getError() == 0 && !TextUtils.isEmpty(orderInfoBean.getNo()) && mPayOrderPrice > 0) {
            startThirdPartyPayment(TextUtils.isEmpty(orderInfoBean.getOrder_name()) ? mOrderDescription : orderInfoBean.getOrder_name()
                    , tvOrderTotalPrice.getText().toString().trim(), orderInfoBean.getNo());
        }
    }

    //创建支付通道返回
    @Override
    public void returnCreateTLPrepaidOrder(OrderInfoTLBean orderInfoTLBean) {
        // Opens Alipay only when payment info came back; otherwise shows the server's error
        // message.
        if (!TextUtils.isEmpty(orderInfoTLBean.getData().getPayinfo())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = null;
            try {
                // URL-encodes the payment info as the qrcode parameter of an alipays: URI, so that
                // characters such as & or = cannot break the query.
                data = Uri.parse("alipays://platformapi/startapp?saId=10000007&" +
                        "qrcode=" + URLEncoder.encode(orderInfoTLBean.getData().getPayinfo(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Starts the external app in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(data);
            // Sets the flag so that returning from Alipay triggers a status check in onResume.
            isAlreadyGoPayCallback = true;
            startActivity(intent);
        } else {
            showDefaultMsg(orderInfoTLBean.getErrmsg());
        }
    }

    /**
     * Handles the result of checkOrderState. Only state "2" marks the order as paid; any other
     * state keeps the screen in its unpaid mode.
     */
    @Override
    public void returnCheckOrderStatus(OrderCheckBean orderCheckBean) {
        // state 为 2 表示支付完成
        if ("2".equals(orderCheckBean.getState())) {
            // Notifies other screens through EventBus before updating this screen's state.
            EventBus.getDefault().post(new EventMessage(7));
            // Prevents further polling on resume and lets back leave without the cancel prompt.
            payFinishState = true;
            showDefaultMsg(getResources().getString(R.string.pay_order_pagewarn11));
            HashMap<String, String> buyMap = new HashMap<>();
            buyMap.put("订单id", mOrderNO);
            buyMap.put("订单金额", "" + tvOrderTotalPrice.getText().toString().trim());
            buyMap.put("是否使用优惠券", "否");
            if (selectPayType == PayType.WEIXIN_PAY_JC) {
                buyMap.put("支付方式", "微信支付");
            } else {
                buyMap.put("支付方式", "支付宝");
            }
            StatService.onEvent(getApplicationContext(), "buyCourse",
                    "购买会员成功", 1, buyMap);
            // Shows the success dialog. Its confirm button only closes the dialog, so the user
            // stays on this screen.
            PaySuccessDialogFrag.newInstance()
                    .setListener(new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {

                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                            // Returns result code 666 to the caller and posts a MessageHolder
                            // event before finishing the activity.
                            PayOrderActivity.this.setResult(666);
                            EventBus.getDefault().post(new MessageHolder("0"));
                            finishActivity();
                        }
                    })
                    .showWithTag(getSupportFragmentManager(), "payDialogFrag");
        } else {
            // Shows a not-yet-paid message and keeps polling active, so the next resume checks
            // again.
            payFinishState = false;
            showDefaultMsg(getResources().getString(R.string.pay_order_pagewarn5));
        }
    }

    /**
     * Loads the user's default address into the fields and saves it locally, encrypted, as JSON.
     */
    @Override
    public void returnMyAddress(MyAddressBean bean) {
        // Ignores the response unless the error code is 0 and data is present.
        if (bean.getErrcode() == 0 && bean.getData() != null) {
            for (int i = 0; i < bean.getData().size(); i++) {
                // Copies the entry marked default. If several entries are marked, the last one
                // wins because the loop does not stop.
                if (1 == bean.getData().get(i).getIsDefault()) {
                    mLocationProvince = bean.getData().get(i).getProv();
                    mLocationCity = bean.getData().get(i).getCity();
                    mLocationArea = bean.getData().get(i).getArea();
                    mLocationAddress = bean.getData().get(i).getAddress();
                    mLocationName = bean.getData().get(i).getConsigneeName();
                    mLocationPhone = bean.getData().get(i).getMobile();

                    Map<String, Object> jsonMap = new HashMap<>();
                    jsonMap.put("prov",bean.getData().get(i).getProv());
                    jsonMap.put("city",bean.getData().get(i).getCity());
                    jsonMap.put("area",bean.getData().get(i).getArea());
                    jsonMap.put("address",bean.getData().get(i).getAddress());
                    jsonMap.put("consigneeName",bean.getData().get(i).getConsigneeName());
                    jsonMap.put("mobile",bean.getData().get(i).getMobile());
                    JSONObject jsonObject = new JSONObject(jsonMap);
                    UserPrefs userPrefs =UserPrefs.getInstance(getActivity());
                    // Saves the address encrypted under "JC_USER_Address", holding the same six
                    // values as the fields.
                    userPrefs.saveEncryptedString("JC_USER_Address",jsonObject.toString());
                }
            }
            // Redraws even when no default was found. In that case setMyAddress keeps the old
            // views if the province is still empty.
            setMyAddress();
        }
    }

    /**
     * Acts on the bind-coupon query: a bound coupon shows a warning, an unbound one opens the
     * picker, and a failed response does nothing.
     */
    @Override
    public void returnOrderBindCoupon(DoSuccessBean bean) {
        if (bean != null && bean.getErrcode() == 0) {
            // Casts the data to boolean, so a null or non-boolean value makes this line throw.
            if ((boolean) bean.getData()) {
                showErrorMsg(getResources().getString(R.string.pay_order_pagewarn4));
            } else {
                showMyCouponList();
            }
        }
    }

    /**
     * Opens the coupon picker. It is given the current selection, price, course, product and
     * coupon type so that it can mark usable coupons.
     */
    private void showMyCouponList() {
        // Requests the list when it has not loaded yet instead of opening an empty picker, so the
        // user must tap again afterwards.
        if (mCouponBean != null) {
            CouponBottomDialogFrag.newInstanceWithData(mCouponBean
                    , selectCouponID, mPayOrderPrice, mCourseId, mProductId, mOrderCouponType
            ).setListener(new CouponBottomDialogFrag.CouponSelectListener() {
                @Override
                public void onCancelCoupon(DialogFragment mDialog, Object object) {
                    mDialog.dismiss();

                }

                @Override
                public void onClearSelection(DialogFragment mDialog, Object object) {
                    mDialog.dismiss();
                }

                @Override
                public void onItemSelected(DialogFragment mDialog, CouponInfoListBean.DataBean bean,
                                           int pos, boolean isCanUse, String extra) {
                    // Applies a usable coupon by storing its id and amount and redrawing the
                    // total. For an unusable one it shows the reason passed in extra. Cancel and
                    // clear only close the dialog, so an earlier selection stays.
                    mDialog.dismiss();
                    if (isCanUse) {
                        selectCouponID = bean.getId();
                        payCouponPrice = bean.getMoney();
                        refreshPriceView();
                    } else {
                        showDefaultMsg(extra);
                    }
                }

                @Override
                public void onEmptyViewClick(DialogFragment mDialog, Object object) {
                    // Reloads the list when the user taps the empty view, so a later open of the
                    // picker can show coupons.
                    mDialog.dismiss();
                    requestCouponList();
                }
            }).showWithTag(getSupportFragmentManager(), "couponListDialog");
        } else {
            requestCouponList();
        }
    }

    /**
     * Stores whether coupons apply, so that the next initView starts with the right visibility,
     * and updates the coupon row now.
     */
    @Override
    public void returnOrderCouponUseAble(CouponUseAbleBean bean) {
        boolean isUseAble = false;
        if (bean != null && bean.isData()) {
            isUseAble = true;
        } else {
            isUseAble = false;
        }
        UserPrefs.getInstance(this).saveBoolean("Key_CouponIsUseAble", isUseAble);
        // Skips the view update if the row has not been bound yet; the stored flag still takes
        // effect on the next initView.
        if (rly_order_coupon != null) {
            rly_order_coupon.setVisibility(isUseAble ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Requests the user's addresses; returnMyAddress receives them.
     */
    public void requestMyAddress() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        mPresenter.GetMyAddress(params);
    }

    /**
     * Requests the course's lessons; returnCourseList receives them.
     */
    private void requestCourseList() {
        // Logs and returns when there is no course id, which leaves mLessonSize at 0.
        if (TextUtils.isEmpty(mCourseId)) {
            DebugLogger.info("---payerror:", "课程id为空，或者没传");
            return;
        }
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("course_id", mCourseId);
        UserPrefs mUserPrefs = UserPrefs.getInstance(mContext);
        String userId = mUserPrefs.getUserUid();
        params.put("uid", userId);
        mPresenter.loadCourseList(params);
    }

    /**
     * Requests the user's coupons for this purchase; returnCouponList receives them.
     */
    private void requestCouponList() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        params.put("validState", "0");
        params.put("payment", "-1");
        //商品类id
        if (mProductId != 0) {
            params.put("product_id", "" + mProductId);
        }
        // Adds course_id when either lesson ids or a course id exist. If only lesson ids exist,
        // the value sent is the empty course id.
        if (!TextUtils.isEmpty(LessonIDList) || !TextUtils.isEmpty(mCourseId)) {
            params.put("course_id", "" + mCourseId);
        }
        params.put("source", 2);
        params.put("page", "1");
        // Fetches all coupons in a single page of up to 1000, since there is no paging on this
        // screen.
        params.put("pageSize", "1000");
        mPresenter.GetCouponList(params);
    }
}
