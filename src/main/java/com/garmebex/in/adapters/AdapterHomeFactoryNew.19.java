package com.garmebex.in.adapters;

import android.annotation.SuppressLint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.garmebex.in.common.DBAsyncTaskCompleteListner;
import com.garmebex.in.common.NetworkAsyncListener;
import com.garmebex.in.entities.AlertCountFactory;
import com.garmebex.in.entities.DailyCommuter;
import com.garmebex.in.entities.FoodOrderCardEntity;
import com.garmebex.in.entities.ForceVersionUpdate;
import com.garmebex.in.entities.MyNearestStation;
import com.garmebex.in.entities.RecentSearchCard;
import com.garmebex.in.entities.TripSummary;
import com.garmebex.in.homecards.Seasons_Card;
import com.garmebex.in.homecards.Trivandrum_Clearness_Card;
import com.garmebex.in.mobile.R;
import com.garmebex.in.network.RetrofitTaskListener;
import java.util.List;

/**
 * Home-screen adapter in which each card type has its own holder subclass of ViewHolder. One
 * entity field per card decides whether that card's holder looks up its views. Lint "NewApi" is
 * suppressed for the whole class, so API-level checks never flag calls made here.
 */
@SuppressLint("NewApi")
public class AdapterHomeFactoryNew extends
		RecyclerView.Adapter<AdapterHomeFactoryNew.ViewHolder> implements
		DBAsyncTaskCompleteListner<Boolean>, NetworkAsyncListener<Object>,
		RetrofitTaskListener<Object> {

	/**
	 * Each card entity starts null. A holder built while its entity is still null keeps every view
	 * field null, so the entity must be set before the holder for that card is created.
	 */
	MyNearestStation my_Nearest_Station = null;
	private List<String> date;

	AlertCountFactory alertCountFactory = null;
	FoodOrderCardEntity foodOrderCardEntity = null;
	RecentSearchCard recentSearchCard = null;
	ForceVersionUpdate forceVersionUpdate = null;
	DailyCommuter dailyCommuter = null;
	Seasons_Card seasons_Card = null;
	Trivandrum_Clearness_Card trivandrum_Clearness_Card = null;
	TripSummary tripSummary = null;

	/**
	 * The holders are non-static inner classes so their constructors can read the adapter's entity
	 * fields. As a result, every holder keeps a reference to the adapter.
	 */
	public class IHomeMyNearestStationCardHolder extends ViewHolder {

		public LinearLayout linLytArrival;
		public LinearLayout linLytAlert;
		public LinearLayout linLytInfo;
		public LinearLayout linLytTake;
		public ImageView imgVw_manageFavorites;

		public ImageView imageAddFav;

		public TextView txtView_StationName;
		public TextView txtVwDistance;
		public TextView textViewNearStation_title;

		public IHomeMyNearestStationCardHolder(View itemView) {
			super(itemView);
			// This check runs only once, at construction. Setting my_Nearest_Station afterwards
			// does not fill in this holder's views.
			if (my_Nearest_Station != null) {
				// findViewById returns null when the id is missing from the inflated layout. The
				// cast throws ClassCastException when the view there is of another type.
				linLytArrival = (LinearLayout) itemView
						.findViewById(R.id.linLytArrival);
				linLytAlert = (LinearLayout) itemView
						.findViewById(R.id.linLytAlert);
				linLytInfo = (LinearLayout) itemView
						.findViewById(R.id.linLytInfo);
				linLytTake = (LinearLayout) itemView
						.findViewById(R.id.linLytTake);
				txtView_StationName = (TextView) itemView
						.findViewById(R.id.txtView_StationName);
				txtVwDistance = (TextView) itemView
						.findViewById(R.id.txtVwDistance);
				textViewNearStation_title = (TextView) itemView
						.findViewById(R.id.textViewNearStation_title);

				imageAddFav = (ImageView) itemView
						.findViewById(R.id.imageAddFav);
			}
		}

	}

	public class IHomeAlertCountFactoryCardHolder extends ViewHolder {
		public LinearLayout linlytActiveAlerts;
		public TextView txtVw_MyAlerts;
		public TextView txtVw_trainDetails;
		public TextView txtVw_fromStation;
		public TextView txtVw_toStation;
		public TextView txtVw_fromDate;
		public TextView txtVw_toDate;
		public TextView txtVw_year;
		/**
		 * btn_personalise and btn_Search are declared as TextView. The views behind
		 * txv_personalise and txv_Search must therefore be a TextView or a subclass, such as
		 * Button.
		 */
		public TextView btn_personalise;
		public TextView btn_Search;
		public TextView delayed_trains_txt;
		public ImageView icon_ima_ge;
		public ImageView flashON;
		public TextView alertType;
		public TextView to_station;
		public LinearLayout delayed_trains_lyt;

		public IHomeAlertCountFactoryCardHolder(View itemView) {
			super(itemView);
			if (alertCountFactory != null) {
				linlytActiveAlerts = (LinearLayout) itemView
						.findViewById(R.id.linlytActiveAlerts);
				txtVw_MyAlerts = (TextView) itemView
						.findViewById(R.id.txtVw_MyAlerts);
				// Field names and view ids differ throughout this holder, for example alertType
				// and textView_type. Search by id, not by field name, when changing the layout.
				alertType = (TextView) itemView
						.findViewById(R.id.textView_type);
				delayed_trains_lyt = (LinearLayout) itemView
						.findViewById(R.id.delayed_trains_lyt);
				delayed_trains_txt = (TextView) itemView
						.findViewById(R.id.txtVw_delayed_trains);
				txtVw_trainDetails = (TextView) itemView
						.findViewById(R.id.txtVw_trainDetails);
				txtVw_fromStation = (TextView) itemView
						.findViewById(R.id.txtVw_fromStation);
				txtVw_toStation = (TextView) itemView
						.findViewById(R.id.txtVw_toStation);
				txtVw_fromDate = (TextView) itemView
						.findViewById(R.id.txtVw_fromDate);
				txtVw_toDate = (TextView) itemView
						.findViewById(R.id.txtVw_toDate);
				txtVw_year = (TextView) itemView.findViewById(R.id.txtVw_year);
				btn_personalise = (TextView) itemView
						.findViewById(R.id.txv_personalise);
				btn_Search = (TextView) itemView.findViewById(R.id.txv_Search);
				icon_ima_ge = (ImageView) itemView
						.findViewById(R.id.icon_ima_ge);
				flashON = (ImageView) itemView.findViewById(R.id.flashON);

			}
		}

	}

	public class IHomeDailyCommuterCardHolder extends ViewHolder {
		public CardView cvDailyCommuter;
		public TextView boardingAt;
		public TextView trainNo;
		public TextView trainName;
		public TextView fromStationCode;
		public TextView toStationCode;
		public TextView txtView_wishes;
		public TextView date_txw;
		public ImageView image_liveStatus;
		public ImageView image_trainbetween;
		public ImageView iv_arr, iv_arr2;

		public IHomeDailyCommuterCardHolder(View itemView) {
			super(itemView);
			// Until dailyCommuter is set, cvDailyCommuter and every other view field of this
			// holder stay null, so binding code must not touch them before then.
			if (dailyCommuter != null) {

				// The cast needs the support-library CardView. A platform or other CardView class
				// in the layout fails here.
				cvDailyCommuter = (CardView) itemView
						.findViewById(R.id.cvDailyCommuter);
				boardingAt = (TextView) itemView.findViewById(R.id.boarding_at);
				trainNo = (TextView) itemView.findViewById(R.id.trainNo);
				trainName = (TextView) itemView.findViewById(R.id.trainName);
				fromStationCode = (TextView) itemView
						.findViewById(R.id.btn_station_from);
				toStationCode = (TextView) itemView
						.findViewById(R.id.btn_to_station);
				date_txw = (TextView) itemView
						.findViewById(R.id.TextviewForothertrains);
				txtView_wishes = (TextView) itemView
						.findViewById(R.id.txtvw_goodmorning);
				image_liveStatus = (ImageView) itemView
						.findViewById(R.id.image_liveStatus);
				image_trainbetween = (ImageView) itemView
						.findViewById(R.id.image_trainbetween);

			}
		}

	}

	public class IHomeSeasonsCardCardHolder extends ViewHolder {
		public TextView txtVw_SeasonsTitle;
		public TextView textView_Seasons_message;
		public ImageView thumbnailimageforClearness;
		public CardView cvForClearness_card;

		public IHomeSeasonsCardCardHolder(View itemView) {
			super(itemView);
			// The ids and field names here use "clearness" although this is the seasons holder.
			// The lookup follows the id, not the field name.
			if (seasons_Card != null) {
				thumbnailimageforClearness = (ImageView) itemView
						.findViewById(R.id.thumbnailimage_for_clearness);
				cvForClearness_card = (CardView) itemView
						.findViewById(R.id.cvForClearness_card);
				txtVw_SeasonsTitle = (TextView) itemView
						.findViewById(R.id.txtVw_SeasonsTitle);
				textView_Seasons_message = (TextView) itemView
						.findViewById(R.id.textView_Seasons_message);

			}
		}

	}

	public class IHomeTrivandrumClearnessCardHolder extends ViewHolder {
		public ImageView thumbnailimage_for_Trivandram;
		public TextView txtVw_TrivandramTitle;
		public TextView textView_TrivandramMessage;
		public CardView cvImageTrivandaram;

		public IHomeTrivandrumClearnessCardHolder(View itemView) {
			super(itemView);
			if (trivandrum_Clearness_Card != null) {

				cvImageTrivandaram = (CardView) itemView
						.findViewById(R.id.cvImageTrivandaram);
				thumbnailimage_for_Trivandram = (ImageView) itemView
						.findViewById(R.id.thumbnailimage_for_Trivandram);
				txtVw_TrivandramTitle = (TextView) itemView
						.findViewById(R.id.txtVw_TrivandramTitle);
				textView_TrivandramMessage = (TextView) itemView
						.findViewById(R.id.textView_TrivandramMessage);
			}
		}

	}

	public class IHomeTripSummaryCardHolder extends ViewHolder {
		public TextView train_number_name_txt_vw;
		public TextView trip_from_station_code;
		public TextView trip_date_txt_vw, trip_month_txt_vw;
		public TextView trip_time_txt_vw;
		public TextView trip_time_am_pm_txt_vw;
		public TextView trip_to_station_code;
		public TextView trip_train_platform_number;
		public TextView tvNumberOfDaysToGo;
		public LinearLayout trip_book_meal_lyt;
		public LinearLayout loutTrip;
		public TextView first_passenger_txt_vw;
		public TextView second_passenger_txt_vw;
		public TextView third_passenger_txt_vw;
		public TextView more_passenger_txt_vw;
		public CardView cvTripSummaryHomeCard;
		public ImageView upcoming_trip;

		public ImageView ivBookaMeal;
		public TextView tv_statusAsOf;
		public TextView tvGuarantee;
		public TextView tvMealMsg1;

		public IHomeTripSummaryCardHolder(View itemView) {
			super(itemView);

			// Everything in this holder depends on tripSummary being non-null when the holder is
			// created. A trip card built earlier has only null views.
			if (tripSummary != null) {

				train_number_name_txt_vw = (TextView) itemView
						.findViewById(R.id.train_number_name_txt_vw);
				trip_from_station_code = (TextView) itemView
						.findViewById(R.id.trip_from_station_code);
				trip_to_station_code = (TextView) itemView
						.findViewById(R.id.trip_to_station_code);
				trip_train_platform_number = (TextView) itemView
						.findViewById(R.id.trip_train_platform_number);

				trip_book_meal_lyt = (LinearLayout) itemView
						.findViewById(R.id.trip_book_meal_lyt);
				trip_date_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_date_txt_vw);

				// trip_month_txt_vw reads trip_date_txt_vw1, while trip_date_txt_vw reads the id
				// without the suffix. The two ids must stay distinct, or both fields would point
				// at the same view.
				trip_month_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_date_txt_vw1);
				trip_time_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_time_txt_vw);
				trip_time_am_pm_txt_vw = (TextView) itemView
						.findViewById(R.id.trip_time_am_pm_txt_vw);
				cvTripSummaryHomeCard = (CardView) itemView
						.findViewById(R.id.cvTripSummaryHomeCard);
				loutTrip = (LinearLayout) itemView.findViewById(R.id.loutTrip);
				first_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.first_passenger_txt_vw);
				// Lookup order does not matter. Each field depends only on its own id, so third is
				// read before second without effect.
				third_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.third_passenger_txt_vw);
				second_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.second_passenger_txt_vw);
				tvNumberOfDaysToGo = (TextView) itemView
						.findViewById(R.id.tvNumberOfDaysToGo);

				more_passenger_txt_vw = (TextView) itemView
						.findViewById(R.id.more_passenger_txt_vw);
				upcoming_trip = (ImageView) itemView
						.findViewById(R.id.upcoming_trip);
				ivBookaMeal = (ImageView) itemView
						.findViewById(R.id.ivBookaMeal);
				tvMealMsg1 = (TextView) itemView.findViewById(R.id.tvMealMsg1);

				// The field is tvGuarantee but the id it reads is tvGaurantee. Renaming the field
				// does not change the lookup; the id must match the layout exactly.
				tvGuarantee = (TextView) itemView.findViewById(R.id.tvGaurantee);
				tv_statusAsOf = (TextView) itemView
						.findViewById(R.id.tv_statusAsOf);
			}
		}

	}

	public class IHomeRecentSearchCardHolder extends ViewHolder {
		public LinearLayout type_layout;
		public LinearLayout previous_search_lyt;
		public TextView train_number;
		public TextView to_station;
		public TextView date, previous_search;
		public TextView startedTextView;
		public LinearLayout to_stationRecent;
		public LinearLayout seat_class_quota_ll;
		public TextView seat_station, seat_station1, seat_station2, seat_station3,
				seat_station4, search_type;
		public ImageView icon_image;
		public ImageView privousSearchImage;
		public CardView cvSearchCard;

		public IHomeRecentSearchCardHolder(View itemView) {
			super(itemView);
			// Holds only when recentSearchCard is already set. Otherwise all seat_station fields
			// and the other views stay null.
			if (recentSearchCard != null) {
				cvSearchCard = (CardView) itemView
						.findViewById(R.id.cvSearchCard);
				train_number = (TextView) itemView
						.findViewById(R.id.train_number);
				search_type = (TextView) itemView
						.findViewById(R.id.search_type);
				startedTextView = (TextView) itemView
						.findViewById(R.id.startedTextView);
				date = (TextView) itemView.findViewById(R.id.date);
				previous_search = (TextView) itemView
						.findViewById(R.id.previous_search);
				type_layout = (LinearLayout) itemView
						.findViewById(R.id.type_layout);
				previous_search_lyt = (LinearLayout) itemView
						.findViewById(R.id.previous_search_lyt);
				icon_image = (ImageView) itemView
						.findViewById(R.id.icon_image);

				to_station = (TextView) itemView.findViewById(R.id.to_station);
				seat_station = (TextView) itemView
						.findViewById(R.id.seat_station);
				seat_station1 = (TextView) itemView
						.findViewById(R.id.seat_station1);
				seat_station2 = (TextView) itemView
						.findViewById(R.id.seat_station2);
				seat_station3 = (TextView) itemView
						.findViewById(R.id.seat_station3);
				seat_station4 = (TextView) itemView
						.findViewById(R.id.seat_station4);
				seat_class_quota_ll = (LinearLayout) itemView
						.findViewById(R.id.seat_class_quota_ll);
				to_stationRecent = (LinearLayout) itemView
						.findViewById(R.id.to_stationRecent);
				privousSearchImage = (ImageView) itemView
						.findViewById(R.id.privousSearchImage);

			}
		}

	}

	public class IHomeForceVersionUpdateCardHolder extends ViewHolder {
		public ImageView cvimageView;
		public Button buttonViewForceUpdate;

		public IHomeForceVersionUpdateCardHolder(View itemView) {
			super(itemView);
			if (forceVersionUpdate != null) {
				// The cast requires the view under buttonViewForceUpdate to be a Button or one of
				// its subclasses.
				buttonViewForceUpdate = (Button) itemView
						.findViewById(R.id.buttonViewForceUpdate);
				cvimageView = (ImageView) itemView
						.findViewById(R.id.cvimageView);

			}
		}

	}

	public class IHomeFoodOrderCardHolder extends ViewHolder {
		public CardView cvFoodOrder;
		public LinearLayout first_card;
		public TextView yes_call_back_recieved1;
		public TextView no_call_back_recieved1;
		public ImageView order_type_icon1;
		public TextView f_trainName;
		public ImageView delete_card;

		public IHomeFoodOrderCardHolder(View itemView) {
			super(itemView);

			// A null foodOrderCardEntity at creation leaves delete_card and the other views null
			// for the life of this holder.
			if (foodOrderCardEntity != null) {
				cvFoodOrder = (CardView) itemView
						.findViewById(R.id.cvFoodOrder);
				first_card = (LinearLayout) itemView
						.findViewById(R.id.first_card);
				yes_call_back_recieved1 = (TextView) itemView
						.findViewById(R.id.yes_call_back_recieved1);
				no_call_back_recieved1 = (TextView) itemView
						.findViewById(R.id.no_call_back_recieved1);
				order_type_icon1 = (ImageView) itemView
						.findViewById(R.id.order_type_icon1);
				f_trainName = (TextView) itemView
						.findViewById(R.id.f_trainName);
				delete_card = (ImageView) itemView
						.findViewById(R.id.delete_card);
			}
		}

	}

	/**
	 * Static common base, so the adapter's single type parameter covers every card holder. It adds
	 * nothing to RecyclerView.ViewHolder, and binding code must cast to the concrete holder to
	 * reach the view fields.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View v) {
			super(v);
		}

	}
}
