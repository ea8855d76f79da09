/*
 * Full-screen image viewer that pages through the URL list and starting position passed in the
 * intent, showing each image in a zoomable PhotoView. initViews builds a row of indicator dots
 * with the starting one active, attaches ImagePagerAdapter, and redraws the dots on every page
 * change. Tapping an image sends a message to finishHandler, which closes the activity.
 */
package com.callatra.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.widget.imagezoom.HackyViewPager;
import com.callatra.widget.imagezoom.PhotoView;
import com.callatra.widget.imagezoom.PhotoAttacher;

import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity {

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	/**
	 * Image URLs from the intent extra "list". It must be present, since its size is read when the
	 * dots are built and by the adapter's getCount.
	 */
	private ArrayList<String> imageList;
	/**
	 * Index of the page shown, taken from the intent extra "position" and updated on every page
	 * change.
	 */
	private int currentPosition = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setLayout() {
		setSwipeBackEnable(false);
		actionBar.hide();

		currentPosition = getIntent().getIntExtra("position", 0);
		imageList = getIntent().getStringArrayListExtra("list");
		setContentView(R.layout.activity_view_pager);
	}

	@Override
	public void initViews() {
		indicatorLayout = (LinearLayout) findViewById(R.id.linearLayout2);
		// With one image there is nothing to page, so the dot row is hidden, though its single dot
		// is still added.
		if (imageList.size() == 1) {
			indicatorLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < imageList.size(); i++) {
			ImageView dot = new ImageView(context);
			if (currentPosition == i) {
				dot.setBackgroundResource(R.drawable.scroll_but_active);
			} else {
				dot.setBackgroundResource(R.drawable.scroll_but);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 5 on each side of every dot.
			lp.setMargins(5, 0, 5, 0);
			indicatorLayout.addView(dot, lp);
		}
		viewPager = (HackyViewPager) findViewById(R.id.view_pager);
		// finishHandler is a field initializer, so it already exists when the adapter is built
		// here.
		viewPager.setAdapter(new ImagePagerAdapter(context, finishHandler));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// All dots are rebuilt on each change, so exactly one dot is active and it matches
				// the selected page.
				currentPosition = position;
				indicatorLayout.removeAllViews();
				for (int i = 0; i < imageList.size(); i++) {
					ImageView dot = new ImageView(context);
					if (position == i) {
						dot.setBackgroundResource(R.drawable.scroll_but_active);
					} else {
						dot.setBackgroundResource(R.drawable.scroll_but);
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(5, 0, 5, 0);
					indicatorLayout.addView(dot, lp);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The starting page is set only after the adapter exists; its dot was already marked
		// active in the loop above.
		viewPager.setCurrentItem(currentPosition);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		Context context;
		Handler handler;

		public ImagePagerAdapter(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The PhotoView itself serves as the page key: destroyItem removes it and
			// isViewFromObject compares by identity.
			return createPhotoView(container, position);
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		public View createPhotoView(final ViewGroup parent, int position) {
			PhotoView photoView = new PhotoView(parent.getContext());
			// 点击图片关闭页面
			photoView.setOnViewTapListener(new PhotoAttacher.ViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					// A tap sends message 1, which finishHandler turns into finish(), so tapping
					// anywhere on an image closes the viewer.
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			});

			// An empty URL, as passed for a missing avatar, shows the default head image instead
			// of loading anything.
			if (imageList.get(position).equals("")) {
				photoView.setImageResource(R.drawable.personal_headimg_icon);
			} else {
				ImageLoader.getInstance().displayImage(
						imageList.get(position), photoView);
			}

			// The page must be added to the container here, because the pager does not add the
			// returned object itself.
			parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}

	Handler finishHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 1 closes the viewer; other messages are ignored.
			if (msg.what == 1) {
				finish();
			}
		};
	};

	@Override
	public void initListeners() {

	}

	@Override
	public void onEventMainThread(String event) {

	}
}
