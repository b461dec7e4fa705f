/*
 * Shows a swipeable set of images passed in through the starting Intent, with a current/total
 * counter that follows the page. initView turns the adver_imgs extra into URLs, creates one
 * ImageView per URL loaded through the shared image loader, and opens at the location extra.
 * initLinstener keeps the counter in step on every page change. Page start and end are reported to
 * MobclickAgent in onResume and onPause.
 */
package com.ZENVETOR.kuailao.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZENVETOR.kuailao.R;
import com.ZENVETOR.kuailao.adapter.BasePagerAdapter;
import com.ZENVETOR.kuailao.base.Base_SwipeBackActivity;
import com.ZENVETOR.kuailao.view.HeaderLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 相册：adver_imgs 中的图片逐张显示，从第 location 张开始，标题为 titles。
 * adver_imgs 是带引号的图片列表文字，如 ["a.jpg","b.jpg"] 或 'a.jpg'。
 */
public class BusinessAlbum_Activity extends Base_SwipeBackActivity {

	private final String mPageName = "BusinessAlbum_Activity";
	HeaderLayout common_actionbar;
	private ViewPager vp_album;
	private TextView tv_album_index;
	/**
	 * One ImageView per URL, in the order the URLs appear. Its size is also the total shown in the
	 * counter.
	 */
	private ArrayList<View> views = new ArrayList<View>();

	@Override
	public void loadLayout() {
		setContentView(R.layout.mactivity_album);
	}

	@Override
	public void initView() {
		common_actionbar = (HeaderLayout) findViewById(R.id.common_actionbar);
		common_actionbar.init(HeaderLayout.HeaderStyle.TITLE_LIFT_IMAGEBUTTON);
		common_actionbar.setTitleAndLeftImageButton(getIntent().getStringExtra("titles"),
				R.drawable.setting_style_topback, new HeaderLayout.onLeftImageButtonClickListener() {

					@Override
					public void onClick() {
						AnimFinsh();
					}
				});
		vp_album = (ViewPager) findViewById(R.id.vp_album);
		tv_album_index = (TextView) findViewById(R.id.tv_album_index);

		// 去掉方括号，按逗号分开，再去掉每张图片两边的引号
		String imgs = getIntent().getStringExtra("adver_imgs");
		imgs = imgs.replace("[", "").replace("]", "").trim();
		// Example: ["a.jpg","b.jpg"] becomes "a.jpg","b.jpg" and splits into two pieces, each
		// still wrapped in quotes.
		String[] urls = imgs.split(",");
		for (int i = 0; i < urls.length; i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// substring(1, length - 1) drops the first and last character of each piece, so each
			// piece must be exactly one quoted URL with no spaces around it; for example 'a.jpg'
			// gives a.jpg.
			mImageLoader.displayImage(urls[i].substring(1, urls[i].length() - 1), image, options);
			views.add(image);
		}
		vp_album.setAdapter(new BasePagerAdapter(views));
		// Zero-based, and defaults to the first image. The counter adds 1, so location 2 with 5
		// images shows 3/5.
		int location = getIntent().getIntExtra("location", 0);
		vp_album.setCurrentItem(location);
		tv_album_index.setText((location + 1) + "/" + views.size());
	}

	@Override
	public void initLinstener() {
		vp_album.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Same zero-based to one-based conversion as in initView.
				tv_album_index.setText((position + 1) + "/" + views.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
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
