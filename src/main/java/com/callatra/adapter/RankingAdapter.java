/*
 * Shows a ranking list drawn from one of three sources chosen by type: 1 reads the CountryBean
 * list, 2 the TargetInstitutionsBean list and 3 the UndergraduateCollegesBean list. Each
 * constructor fills just one list, and the parameter order is what tells the overloads apart. The
 * type given must match the list given, or getCount reads a null list and throws. All three
 * sources render the same way: a head image loaded through ImageLoader, nickname, score with "分",
 * cost time, a rank icon for ranks 1 to 3 or "第N名" otherwise, and a male or female icon.
 */
package com.callatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelio.sifakaoshi.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.callatra.bean.CountryBean;
import com.callatra.bean.TargetInstitutionsBean;
import com.callatra.bean.UndergraduateCollegesBean;
import com.callatra.widget.CircleImageView;

import java.util.List;

public class RankingAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Only the list passed to the chosen constructor is set; the other two stay null.
	 */
	List<CountryBean> countryList;
	List<UndergraduateCollegesBean> collegeList;
	List<TargetInstitutionsBean> institutionList;
	/**
	 * Selects the list that every method reads; values outside 1 to 3 give an empty list.
	 */
	int type=0;
	
	/**
	 * The list comes first; this overload is used with type 1.
	 */
	public RankingAdapter(Context context,List<CountryBean> rankingList,int type) {
		this.context = context;
		this.countryList = rankingList;
		this.type=type;
	}
	/**
	 * Type comes before the list; this overload is used with type 3.
	 */
	public RankingAdapter(Context context,int type,List<UndergraduateCollegesBean> collegeList) {
		this.context = context;
		this.type=type;
		this.collegeList=collegeList;
	}
	/**
	 * The list comes before the context; this overload is used with type 2.
	 */
	public RankingAdapter(List<TargetInstitutionsBean> institutionList,Context context,int type) {
		this.context = context;
		this.type=type;
		this.institutionList=institutionList;
	}
	
	@Override
	public int getCount() {
		// A type other than 1, 2 or 3 reads no list, as getView shows no row for it.
		return type==1?countryList.size():type==2?institutionList.size():type==3?collegeList.size():0;
	}
	@Override
	public Object getItem(int position) {
		// For an unknown type this falls back to countryList, which is null unless the first
		// constructor was used.
		return type==1?countryList.get(position):type==2?institutionList.get(position):type==3?collegeList.get(position):countryList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.staticlist, null);
			holder = new RankViewHolder(convertView);
			// The tag is set only when the view is inflated, so a reused view keeps the position
			// it was created for.
			holder.rankView.setTag(position);
			
			convertView.setTag(holder);
		}else{
			holder = (RankViewHolder) convertView.getTag();
		}
		if(type==1){
			// A null list for the chosen type makes this row return null instead of a view.
			if (null == countryList) {
				return null;
			}
			// Images are cached in memory and on disk, and no placeholder shows while loading, for
			// an empty URI or on failure.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageForEmptyUri(null)
			.showImageOnFail(null)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			//图片
			ImageLoader.getInstance().displayImage(countryList.get(position).getHead_img(),holder.headImage,options);
			//昵称
			holder.nicknameView.setText(countryList.get(position).getNickname());
			//分数
			holder.scoreView.setText(countryList.get(position).getScore()+"分");
			//时间
			holder.timeView.setText(countryList.get(position).getCost_time());
			// Ranks are compared as strings: "1", "2" and "3" hide the rank text and show the jin,
			// yin and tong icons, while "7" shows "第7名". Each branch sets both views' visibility
			// because a recycled row may carry the other state. A null rank throws.
			String rank  = countryList.get(position).getRank();
			if(rank.equals("1")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.jin);
			}else if(rank.equals("2")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.yin);
			}else if(rank.equals("3")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.tong);
			}else{
				holder.rankView.setVisibility(View.VISIBLE);
				holder.rankIconView.setVisibility(View.GONE);
				holder.rankView.setText("第"+countryList.get(position).getRank()+"名");
			}
			 //性别
			String sex = countryList.get(position).getSex();
			// A sex of "1" shows male_icon and any other value shows female_icon; null throws.
			if(sex.equals("1")){
				holder.sexView.setBackgroundResource(R.drawable.male_icon);
			}else{
				holder.sexView.setBackgroundResource(R.drawable.female_icon);
			}
		}else if(type==2){
			if (null == institutionList) {
				return null;
			}
			// Same image options as the type 1 branch; a new builder runs on every bind.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageForEmptyUri(null)
			.showImageOnFail(null)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			//图片
			ImageLoader.getInstance().displayImage(institutionList.get(position).getHead_img(),holder.headImage,options);
			//昵称
			holder.nicknameView.setText(institutionList.get(position).getNickname());
			//分数
			holder.scoreView.setText(institutionList.get(position).getScore()+"分");
			//时间
			holder.timeView.setText(institutionList.get(position).getCost_time());
			
			// Same rank rule as the type 1 branch.
			String rank  = institutionList.get(position).getRank();
			if(rank.equals("1")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.jin);
			}else if(rank.equals("2")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.yin);
			}else if(rank.equals("3")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.tong);
			}else{
				holder.rankView.setVisibility(View.VISIBLE);
				holder.rankIconView.setVisibility(View.GONE);
				holder.rankView.setText("第"+institutionList.get(position).getRank()+"名");
			}
			//性别
			String sex = institutionList.get(position).getSex();
			// Same sex rule as the type 1 branch.
			if(sex.equals("1")){
				holder.sexView.setBackgroundResource(R.drawable.male_icon);
			}else{
				holder.sexView.setBackgroundResource(R.drawable.female_icon);
			}
			
		}else if(type==3){
			if (null == collegeList) {
				return null;
			}
			// Same image options as the other branches.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null)
			.showImageForEmptyUri(null)
			.showImageOnFail(null)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			//图片
			ImageLoader.getInstance().displayImage(collegeList.get(position).getHead_img(),holder.headImage,options);
			//昵称
			holder.nicknameView.setText(collegeList.get(position).getNickname());
			//分数
			holder.scoreView.setText(collegeList.get(position).getScore()+"分");
			//时间
			holder.timeView.setText(collegeList.get(position).getCost_time());
			// Same rank rule as the type 1 branch.
			String rank  = collegeList.get(position).getRank();
			if(rank.equals("1")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.jin);
			}else if(rank.equals("2")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.yin);
			}else if(rank.equals("3")){
				holder.rankView.setVisibility(View.GONE);
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setBackgroundResource(R.drawable.tong);
			}else{
				holder.rankView.setVisibility(View.VISIBLE);
				holder.rankIconView.setVisibility(View.GONE);
				holder.rankView.setText("第"+collegeList.get(position).getRank()+"名");
			}
			 //性别
			String sex = collegeList.get(position).getSex();
			// Same sex rule as the type 1 branch.
			if(sex.equals("1")){
				holder.sexView.setBackgroundResource(R.drawable.male_icon);
			}else{
				holder.sexView.setBackgroundResource(R.drawable.female_icon);
			}
		}else{
			// getCount already reports zero rows for this case.
			return null;
		}
		
		return convertView;
	}
	/**
	 * Holds the seven views of a ranking row, looked up once at inflation.
	 */
	private class RankViewHolder{
		public TextView rankView;
		public TextView nicknameView;
		public TextView scoreView;
		public TextView timeView;
		public CircleImageView headImage;
		 ImageView rankIconView;
		 ImageView sexView;
		public RankViewHolder(View v) {
			this.nicknameView = (TextView) v.findViewById(R.id.tv_username);
			this.scoreView = (TextView) v.findViewById(R.id.tv_scorce);
			this.timeView = (TextView) v.findViewById(R.id.tv_time);
			this.rankView = (TextView) v.findViewById(R.id.tv_paiming);
			this.rankIconView=(ImageView)v.findViewById(R.id.tv_tu);
			this.headImage = (CircleImageView) v.findViewById(R.id.mycenter_icon);
			this.sexView  = (ImageView)v.findViewById(R.id.iv_user_sex);
		}
	}
	

}
