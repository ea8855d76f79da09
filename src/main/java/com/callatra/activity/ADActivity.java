/*
 * Shows a full-screen image whose address arrives in the "img_url" extra. Tapping the image opens
 * WebViewActivity on the "web_url" extra and closes this screen, while the close icon only closes
 * it. BaseActivity.onCreate calls setLayout, then initViews, then initListeners, so both views are
 * looked up before the shared listener is attached.
 */
package com.callatra.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ADActivity extends BaseActivity {


    private ImageView adImage;
    private ImageView closeButton;

	@Override
	public void setLayout() {
		// BaseActivity builds the action bar before setLayout runs, so hiding it here leaves only
		// the ad layout on screen.
		actionBar.hide();
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_ad);
	}

	@Override
	public void initListeners() {
        adImage.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
	}

	@Override
	public void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad_image);
        closeButton = (ImageView) findViewById(R.id.iv_ad_close);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(null)
                .showImageOnFail(null)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // With null placeholders nothing is drawn while loading, for an empty address or on
        // failure; images are cached in memory and on disc for later displays.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img_url"),adImage,options);

	}


	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_ad_image:
                Intent myIntent = new Intent(context, WebViewActivity.class);
                myIntent.putExtra("url",getIntent().getStringExtra("web_url"));
                myIntent.putExtra("title",getString(R.string.yijiaoyuan));
                ADActivity.this.startActivity(myIntent);
                // finish runs after startActivity, so the web page takes the ad's place and back
                // from it does not return to the ad.
                finish();
				break;
            case R.id.iv_ad_close:
                finish();
                break;
			default:
				break;
			}
		}};

    @Override
    public void onEventMainThread(String str) {

    }
}
