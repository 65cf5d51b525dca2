/*
 * Lists the products saved as favourites in the local database, and opens a product's detail
 * screen when its row is tapped. onCreateView copies the first 18 columns of each favourite row
 * into nested lists for FavoriteListViewAdapter. The adapter fills each row from fixed column
 * positions and looks up the product's variants for prices. Google Analytics and Flurry sessions
 * are opened in onStart and closed in onStop, using keys read from preferences in onCreate.
 */
package com.solberix.apptuse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solberix.apptuse.databases.DatabaseHelper;
import com.solberix.apptuse.helper.PreferenceHelper;
import com.solberix.apptuse.slide.SlidingActivity;
import com.solberix.apptuse.slide.TabsFragment;
import com.solberix.apptuse.staticconstant.FontStyle;
import com.solberix.apptuse.staticconstant.StaticConstant;
import com.solberix.apptuse.utils.Utils;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {

	private ActionBar actionBar;
	Context context;
	LinearLayout rlEmptyFav;
	RelativeLayout rlfilledFav;
	DatabaseHelper databaseHelper;
	TextView tvEmptyfavdetails;
	String[][] fav_products;
	ArrayList<ArrayList<String>> biDemArrList;
	ListView lsFavourite;
	FavoriteListViewAdapter flvAdapter;
	private String appKeyFlurry="";
	private PreferenceHelper preferenceHelper;
	private String appKeyGoogleAnalytics;

	/**
	 * Creates the custom toolbar for the Favourite fragment
	 */
	private void setCustomActionBar() {
		// The fragment must sit in a SlidingActivity, or this cast fails. Both the bar and its
		// custom view are tinted with the configured colour.
		actionBar = ((SlidingActivity) getActivity()).getSupportActionBar();
		actionBar.setCustomView(R.layout.crow_actionbar_fav);
		actionBar
				.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor(StaticConstant.ColorConfig.tintedColor)));

		View crowActionBar = actionBar.getCustomView();

		TextView tvAppHeader = (TextView) crowActionBar
				.findViewById(R.id.tvAppName);
		tvAppHeader.setTypeface(FontStyle.regularFont);

		crowActionBar.setBackgroundColor(Color
				.parseColor(StaticConstant.ColorConfig.tintedColor));
		String favString = getString(R.string.favourite);
		tvAppHeader.setText(favString);
		actionBar.setDefaultDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setCustomView(crowActionBar);
		actionBar.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The analytics keys are read here, before onStart uses them.
		preferenceHelper = new PreferenceHelper(getActivity());
		appKeyGoogleAnalytics = preferenceHelper.getPreference("android_ga_code");
		appKeyFlurry = preferenceHelper.getPreference("android_flurry_code");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Any exception from tracking or Flurry is caught and ignored, so the screen still starts
		// when analytics setup fails.
		try{
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
		Tracker t = ((UIApplication) getActivity().getApplication()).getTracker(
				UIApplication.TrackerName.APP_TRACKER, appKeyGoogleAnalytics); 
		t.setScreenName("favourite Screen");
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.AppViewBuilder().build());
		FlurryAgent.onStartSession(getActivity(), appKeyFlurry);
		FlurryAgent.logEvent("favourite Screen");
		}catch(Exception e){
			
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
		FlurryAgent.onEndSession(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favourite, container,
				false);
		// Must be set before the adapter is built, because the adapter's constructor uses it for
		// the inflater, and getView uses it for the currency and image loading.
		context = getActivity().getApplicationContext();
		rlEmptyFav = (LinearLayout) view
				.findViewById(R.id.rlEmptyFavorite);
		rlfilledFav = (RelativeLayout) view
				.findViewById(R.id.rlFilledFavorite);
		tvEmptyfavdetails = (TextView) view
				.findViewById(R.id.tvEmptyfavdetails);
		tvEmptyfavdetails.setTypeface(FontStyle.thinFont);
		databaseHelper= DatabaseHelper.getInstance(getActivity());
		setCustomActionBar();
		TabsFragment.showTab();
		fav_products=databaseHelper.getFavourite();
		
		if(fav_products.length==0){
			rlEmptyFav.setVisibility(View.VISIBLE);
			rlfilledFav.setVisibility(View.GONE);
		}else{
			rlEmptyFav.setVisibility(View.GONE);
			rlfilledFav.setVisibility(View.VISIBLE);
			/*
			 * change multi-dimension array to biDemArrList,
			 * because fav_products is multi-dimension array
			 * and fav_products will not support by ListView.
			 */
			biDemArrList = new ArrayList<ArrayList<String>>();		
			for(int i=0;i<fav_products.length;i++)
			{
			 ArrayList<String> biDemArrListinner = new ArrayList<String>();
			 // Copies columns 0 to 17, so every favourite row needs at least 18 columns, and later
			 // columns are dropped. The adapter reads column 1 as product id, 2 as name, 4 as
			 // image url and 16 as variant id.
			 for(int j=0;j<18;j++)
			 {
			  biDemArrListinner.add(j, fav_products[i][j]);
			 }
			 biDemArrList.add(i,biDemArrListinner);
			}
		}
		lsFavourite=(ListView)view.findViewById(R.id.lvfavorite);
		flvAdapter=new FavoriteListViewAdapter(biDemArrList);
		// onCreateView runs on the main thread, where runOnUiThread runs the Runnable at once. The
		// adapter is therefore set before the view is returned.
		getActivity().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				lsFavourite.setAdapter(flvAdapter);
			}
		});
		
		return view;
	}
	
	public class FavoriteListViewAdapter extends BaseAdapter{
		/**
		 * holder and variantId are rewritten on every getView call, so they hold no per-row state;
		 * each row keeps its own Holder in its view tag.
		 */
		Holder holder;
		
		private LayoutInflater inflater;
		ArrayList<ArrayList<String>> products;
		private String variantId;
		
		public FavoriteListViewAdapter(ArrayList<ArrayList<String>> biDemArrList){
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			products=biDemArrList;	
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return products == null ? 0 : products.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row data; getView reads products directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View view;
			
			// A new row inflates the layout and caches its views in a Holder tag. A recycled row
			// reuses them, so the values below are written again for each position.
			if (convertView == null) {
				view = inflater.inflate(R.layout.crow_list_favorite_single,parent, false);
				holder = new Holder();
				holder.tvProductName=(TextView) view.findViewById(R.id.tvProductNameSingleListFav);
				holder.tvProductName.setTypeface(FontStyle.lightFont);
				
				holder.ivProductimage=(ImageView) view.findViewById(R.id.ivfavProductImage);
				
				holder.tvPrice=(TextView) view.findViewById(R.id.tvProductPriceFavorite);
				holder.tvPrice.setTypeface(FontStyle.thinFont);
				
				holder.tvSpecial=(TextView) view.findViewById(R.id.tvProductSpecialPriceFavorite);
				holder.tvSpecial.setTypeface(FontStyle.regularFont);
				holder.tvSpecial.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
				
				holder.tvrupeeSymbol=(TextView) view.findViewById(R.id.tvrupeeSymbolfavorite);
				holder.tvrupeeSymbol.setTypeface(FontStyle.thinFont);
				
				holder.tvrupeeSymbolSpl=(TextView) view.findViewById(R.id.tvrupeeSymbolfavorite2);
				holder.tvrupeeSymbolSpl.setTypeface(FontStyle.regularFont);
				holder.tvrupeeSymbolSpl.setTextColor(Color.parseColor(StaticConstant.ColorConfig.tintedColor));
				view.setTag(holder);	
				
			} else {
				holder = (Holder)convertView.getTag();
				view = convertView;
			}
			
			
			// Doubled single quotes are collapsed to one; for example, "Kid''s Tee" shows as
			// "Kid's Tee".
			String productname=products.get(position).get(2).replace("''", "'").trim();
			holder.tvProductName.setText(productname);
			variantId=products.get(position).get(16);
			// Only the first variant row is used: column 2 is the regular price and column 4 the
			// special price.
			String dataVariant[][]=databaseHelper.getVariantForProduct(variantId);
			String symbol=Utils.getCurrency(context);
			// For INR the symbol text from the layout is kept. Any other currency code is written
			// into both symbol views.
			if(!symbol.equalsIgnoreCase("INR")){
				holder.tvrupeeSymbol.setText(symbol);
				holder.tvrupeeSymbolSpl.setText(symbol);
			}
			// With no variant rows the price views are emptied, so a recycled row shows no price of
			// another product.
			if(dataVariant.length!=0){
				// A non-empty special price strikes through the regular price and shows the
				// special one, e.g. 500 struck through beside 450. Otherwise the strike flag is
				// cleared with AND NOT, because a recycled row may still carry it.
				if(dataVariant[0][4].length()!=0){
					holder.tvPrice.setText(dataVariant[0][2]);
					holder.tvPrice .setPaintFlags(holder.tvPrice.getPaintFlags() |Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tvrupeeSymbolSpl.setVisibility(View.VISIBLE);
					holder.tvSpecial .setVisibility(View.VISIBLE);
					holder.tvSpecial.setText(dataVariant[0][4]);
				}else{
					holder.tvPrice.setText(dataVariant[0][2]);
					holder.tvPrice .setPaintFlags(holder.tvPrice.getPaintFlags() &~Paint.STRIKE_THRU_TEXT_FLAG);
					holder.tvSpecial .setVisibility(View.GONE);
					holder.tvrupeeSymbolSpl.setVisibility(View.GONE);
				}
			}else{
				holder.tvPrice.setText("");
				holder.tvSpecial.setText("");
			}
			
			
			String imageUri=products.get(position).get(4);
			
			// An empty or null url loads the placeholder instead, which also replaces any image
			// left from a recycled row.
			if(!TextUtils.isEmpty(imageUri)){
				StaticConstant.getInstance(context)
				.load(imageUri)
				.into(holder.ivProductimage);
			}else{
				StaticConstant.getInstance(context)
				.load(R.drawable.ic_placeholder)
				.into(holder.ivProductimage);
			}
			
			// The listener is set on every bind and captures this row's final position. It sends
			// the product id from column 1 in a bundle to LoadActivity through
			// SlidingActivity.startNew.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle b=new Bundle();
					b.putString("fav", "fav");
					b.putString("product_Id", products.get(position).get(1));
					b.putInt("fragmentToLoad", 3000);
					((SlidingActivity) getActivity()).startNew(new Intent(getActivity(), LoadActivity.class).putExtra("bundle", b));	
				}
			});
			return view;
		}
		
		private class Holder {
			TextView tvProductName;
			TextView tvPrice;
			TextView tvSpecial;
			ImageView ivProductimage;
			TextView tvrupeeSymbol;
			TextView tvrupeeSymbolSpl;
			ProgressBar progressbar;
		}
		
		
	}
	
	
}
