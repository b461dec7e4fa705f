/*
 * Shows one goods item and its merchant: the ids come from the launching intent, a loading dialog
 * is shown and the item is fetched by goods_id with a GET request. On success the parsed
 * GoodsDetail is stored and setInitData fills every view; no network or a failed request closes
 * the screen. The image tap needs the stored detail to open the album, so it does nothing until
 * the fetch has succeeded, while the merchant row opens the merchant detail using the intent's
 * mer_id.
 */
package com.ZENVETOR.kuailao.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.dialog.CustomToast;
import com.ZENVETOR.kuailao.exception.NetRequestException;
import com.ZENVETOR.kuailao.model.GoodsDetail;
import com.ZENVETOR.kuailao.net.HttpConstant;
import com.ZENVETOR.kuailao.util.NetUtil;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.ZENVETOR.kuailao.view.MyDialog;
import com.ZENVETOR.kuailao.view.RoundImageView1;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;


/**
 * 商品详情：goods_id 商品（GOODS_DETAIL）及其商家；点击图片看商品相册，点击商家打开商家详情（mer_id）。
 */
public class MGoods_Detail_ACtivity extends Base_SwipeBackActivity {

	private final String mPageName = "MGoods_Detail_ACtivity";
	HeaderLayout common_actionbar;
	private MyDialog myDialog = null;
	private String goods_id, mer_id;
	/**
	 * Null until the detail request succeeds; the image click checks for that before opening the
	 * album.
	 */
	private GoodsDetail goodsDetail;

	private ImageView iv_goods_img, iv_goods_auth, iv_goods_deposit;
	private RoundImageView1 iv_goods_mer_logo;
	private TextView tv_goods_name, tv_goods_price_disct, tv_goods_price, tv_goods_rebate, tv_goods_sales,
			tv_goods_mer_name, tv_goods_cate, tv_goods_open_time, tv_goods_payment, tv_goods_desc;
	private RatingBar rb_goods_mer_score;
	private LinearLayout ll_goods_mer;

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_goods_detail);
	}

	@Override
	public void initView() {
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton("商品详情", R.drawable.setting_style_topback,
				new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						// The dialog is dismissed before the screen closes, so a load still in
						// progress does not leave it on screen.
						myDialog.dialogDismiss();
						AnimFinsh();
					}
				});
		iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
		tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		tv_goods_price_disct = (TextView) findViewById(R.id.tv_goods_price_disct);
		tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
		tv_goods_rebate = (TextView) findViewById(R.id.tv_goods_rebate);
		tv_goods_sales = (TextView) findViewById(R.id.tv_goods_sales);
		ll_goods_mer = (LinearLayout) findViewById(R.id.ll_goods_mer);
		iv_goods_mer_logo = (RoundImageView1) findViewById(R.id.iv_goods_mer_logo);
		tv_goods_mer_name = (TextView) findViewById(R.id.tv_goods_mer_name);
		rb_goods_mer_score = (RatingBar) findViewById(R.id.rb_goods_mer_score);
		tv_goods_cate = (TextView) findViewById(R.id.tv_goods_cate);
		iv_goods_auth = (ImageView) findViewById(R.id.iv_goods_auth);
		iv_goods_deposit = (ImageView) findViewById(R.id.iv_goods_deposit);
		tv_goods_open_time = (TextView) findViewById(R.id.tv_goods_open_time);
		tv_goods_payment = (TextView) findViewById(R.id.tv_goods_payment);
		tv_goods_desc = (TextView) findViewById(R.id.tv_goods_desc);

		// The dialog must exist before the back button, the request or onDestroy touch it, and
		// goods_id must be read before getGoodsFromServer builds its URL from it.
		myDialog = new MyDialog(this, R.style.FullHeightDialog);
		goods_id = getIntent().getStringExtra("goods_id");
		mer_id = getIntent().getStringExtra("mer_id");
		myDialog.dialogShow();
		getGoodsFromServer();
	}

	@Override
	public void initLinstener() {
		iv_goods_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商品图片（banners，如 ["a.jpg","b.jpg"]）在相册中逐张查看
				if (isNotFastDoubleClick() && goodsDetail != null && !goodsDetail.getBanners().equals("")) {
					// Banners are passed on as their raw string, and location 0 opens the album at
					// the first picture.
					Intent intent = new Intent(mContext, BusinessAlbum_Activity.class);
					intent.putExtra("adver_imgs", goodsDetail.getBanners());
					intent.putExtra("location", 0);
					intent.putExtra("titles", goodsDetail.getGoods_name());
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		});
		ll_goods_mer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isNotFastDoubleClick()) {
					Intent intent = new Intent(mContext, MBussinessDetail_Activity.class);
					// Uses the mer_id from the intent rather than a value from the fetched detail,
					// so this works even before the fetch finishes.
					intent.putExtra("mer_id", mer_id);
					startActivity(intent);
				}
			}
		});
	}

	private void setInitData() {
		// Called only after goodsDetail has been set; the product image uses options1 and the
		// merchant logo uses options, two display settings from the base class.
		mImageLoader.displayImage(goodsDetail.getThumburl(), iv_goods_img, options1);
		tv_goods_name.setText(goodsDetail.getGoods_name());
		tv_goods_price_disct.setText("¥" + goodsDetail.getPrice_disct());
		tv_goods_price.setText("原价：" + goodsDetail.getPrice());
		tv_goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_goods_rebate.setText("佣金：" + goodsDetail.getRebate_ratio() + "%");
		tv_goods_sales.setText(goodsDetail.getSales_cnt() + "笔交易");

		mImageLoader.displayImage(goodsDetail.getMer_logo(), iv_goods_mer_logo, options);
		tv_goods_mer_name.setText(goodsDetail.getMer_name());
		rb_goods_mer_score.setRating(goodsDetail.getMer_score());
		tv_goods_cate.setText(goodsDetail.getCate_name());
		// Status 1 shows the auth icon; any other value, including 0, shows the _no variant, and
		// the deposit icon below follows the same rule.
		if (goodsDetail.getAuth_status() == 1) {
			iv_goods_auth.setImageResource(R.drawable.iv_fx_01);
		} else {
			iv_goods_auth.setImageResource(R.drawable.iv_fx_01_no);
		}
		if (goodsDetail.getDeposit_status() == 1) {
			iv_goods_deposit.setImageResource(R.drawable.iv_fx_02);
		} else {
			iv_goods_deposit.setImageResource(R.drawable.iv_fx_02_no);
		}
		// When the introduction is absent, the opening time and payment views keep their layout
		// text.
		if (goodsDetail.getIntroduction() != null) {
			tv_goods_open_time.setText("营业时间：" + goodsDetail.getIntroduction().getOpen_time());
			tv_goods_payment.setText("付款说明：" + goodsDetail.getIntroduction().getPayment_instructions());
		}
		// The description holds HTML and is rendered with its markup through Html.fromHtml.
		tv_goods_desc.setText(Html.fromHtml(goodsDetail.getDesc()));
	}

	private void getGoodsFromServer() {
		// With no network, the dialog is dismissed and the screen closes at once without sending a
		// request.
		if (!NetUtil.hasNetwork(this)) {
			myDialog.dialogDismiss();
			finish();
			CustomToast.ImageToast(this, "网络异常，请检查网络", 0);
			return;
		}
		RequestParams params = newParams();
		HttpUtils http = newHttp();
		// The goods id is a path segment, e.g. GOODS_DETAIL + "/42"; JsonCallBack is handed the
		// dialog, and onOk and onError are its success and failure hooks.
		http.send(HttpRequest.HttpMethod.GET, HttpConstant.GOODS_DETAIL + "/" + goods_id, params,
				new JsonCallBack(myDialog) {

					@Override
					protected void onOk(JSONObject jsonObj) throws NetRequestException {
						// The data field is parsed and stored first, because setInitData reads
						// every field of goodsDetail.
						goodsDetail = GoodsDetail.parseDetail(jsonObj.getString("data"));
						setInitData();
					}

					@Override
					protected void onError() {
						// A failed load closes the screen instead of leaving empty views.
						finish();
					}
				});
	}

	@Override
	public void onDestroy() {
		// Dismissed before super.onDestroy so the dialog does not outlive its window.
		myDialog.dialogDismiss();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page and session timing go to Umeng analytics, and onPause ends both under the same page
		// name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(mContext);
	}
}
