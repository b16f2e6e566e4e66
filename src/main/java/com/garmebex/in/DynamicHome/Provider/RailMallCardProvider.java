/*
 * Renders one dynamic home-page card. The card has three summary tiles, a four-slot menu grid with
 * an optional overflow grid, wallet cash, reward-point and offer counters, a header image and a
 * dismissible reward tooltip. bindView runs a fixed sequence: loadData fills the menu and card
 * lists, initViews finds views and builds both grid adapters and the summary tile holders,
 * bindCards wires the holders to the card items, and bindContent fills text, counters and the
 * header. Icons and images come either from a URL containing "http", loaded as a bitmap, or from a
 * drawable resolved by name. Taps open DeepLinkingHandler with the item's link, while TinyDB holds
 * persisted settings and two static AppState counters limit how often the counters animate.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.garmebex.cards.card.CardData;
import com.garmebex.in.DynamicHome.Entities.HomeCardEntity;
import com.garmebex.in.DynamicHome.Entities.HomeData;
import com.garmebex.in.DynamicHome.Entities.CardItem;
import com.garmebex.in.DynamicHome.Entities.MenuItem2;
import com.garmebex.in.DynamicHome.Entities.CardViewHolder;
import com.garmebex.in.DynamicHome.utils.DrawableResolver;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.common.ImageLoader;
import com.garmebex.in.common.AnalyticsTracker;
import com.garmebex.in.common.AppState;
import com.garmebex.in.common.DeviceInfo;
import com.garmebex.in.customviews.CustomCardView;
import com.garmebex.in.customviews.ExpandableHeightGridView;
import com.garmebex.in.entities.FontTextView;
import com.garmebex.in.entities.MerchandiseCard;
import com.garmebex.in.merchandise.analytics.CardLogger;
import com.garmebex.in.mobile.R;
import com.garmebex.in.retrofitentities.OffersConfiguration;
import com.garmebex.in.retrofitentities.RewardConfig;

import in.garmebex.rylocation.Persistent.TinyDB;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled during bindView. summaryViews is cleared and rebuilt on each bindView call,
 * but menuExpanded is only ever set to true, so once expandGrid runs it stays true for later binds
 * of the same instance.
 */
public class RailMallCardProvider extends BaseCardProvider {
    /**
     * Bound data cast to HomeCardEntity; supplies the title, colors, footer flag, header image,
     * tag and the is_open flag read by bindContent and initViews.
     */
    HomeCardEntity homeCard;
    /**
     * Source of menuItems and cardItems; taken from AppState.homeData when present, otherwise
     * parsed from the bundled asset.
     */
    private HomeData homeData = null;
    private List<CardItem> cardItems;
    private List<MenuItem2> menuItems;
    /**
     * menuGrid shows the first four menu items; cardGrid shows the remaining ones, from index 4
     * on, and stays hidden until expanded.
     */
    private ExpandableHeightGridView menuGrid, cardGrid;
    private BaseAdapter menuAdapter, expandAdapter;

    /**
     * Value of the density_int integer resource: 0 or 1 pick the low-density icon field, 2 medium,
     * 3 high, anything else low.
     */
    private int DENSITY;
    /**
     * Holders for the cash, point and offer tiles, indexed in step with cardItems by bindCards, so
     * it must hold at least cardItems.size() entries before bindCards runs.
     */
    ArrayList<CardViewHolder> summaryViews = new ArrayList<>();
    boolean isFirstShow = true;
    /**
     * Decides whether the overflow grid starts visible and whether the expand menu item shows
     * "Less" with an up arrow or "+N More" with a down arrow.
     */
    boolean menuExpanded = false;
    /**
     * Cached in initLayout; the adapters cast it to Activity to get a LayoutInflater, so the card
     * must be created with an Activity context.
     */
    private Context context;

    private CustomCardView cardContainer;


    private ImageView cancelIcon, backgroundImage;
    private TextView tooltipText1, tooltipText2;
    private RelativeLayout tooltipLayout;
    private LinearLayout pointLayout;
    /**
     * Tooltip title, message and deep link, read from the default TinyDB store in initViews; stays
     * null when nothing is stored or reading throws.
     */
    private RewardConfig rewardConfig = null;

    /**
     * Sets the card's layout resource after the base setup and caches the context the adapters
     * need.
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        setLayout(R.layout.card_rail_mall_new);
        context = getContext();
    }

    /**
     * Order matters: loadData must fill cardItems and menuItems before initViews builds adapters
     * and holders from them, and initViews must fill summaryViews before bindCards indexes it.
     */
    @Override
    public void bindView(View view, CardData data) {
        super.bindView(view, data);
        homeCard = (HomeCardEntity) getData();
        // A "viewed" event tagged with the card's class name is tracked on every bind, not only
        // the first.
        AnalyticsTracker.trackEvent(getContext(), "Home_page_dynamic_card", "viewed", homeCard.getClassName());
        loadData();
        initViews(view);
        bindCards();
        bindContent(view);
    }

    /**
     * Binds each card item to the summary tile at the same index: the tile's click opens the
     * item's deep link, its icon is loaded and optionally tinted, and its title is set. With three
     * card items, indices 0, 1 and 2 reach the cash, point and offer holders built first in
     * initViews.
     */
    public void bindCards() {

        for (int i = 0; i < cardItems.size(); i++) {

            final ImageView imageView = summaryViews.get(i).getImageView();
            // Final copy of the loop index so the click listener reads this tile's item when
            // tapped.
            final int position = i;
            summaryViews.get(i).getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String link = cardItems.get(position).getDeepLink();

                    CardLogger.log("RailMallCard " + cardItems.get(position).getTitle() + "click");
                    DeviceInfo.logEvent(getContext(), "RailMallCard " + cardItems.get(position).getTitle() + "click");

                    AnalyticsTracker.trackEvent(getContext(), "RailMallCard", "clicked", cardItems.get(position).getTitle());

                    // Deep links go through DeepLinkingHandler with src set to home_page; the menu
                    // grids start the same handler without the src extra.
                    Intent deepLinkIntent = new Intent(getContext(), DeepLinkingHandler.class);
                    deepLinkIntent.putExtra("src", "home_page");
                    deepLinkIntent.setData(Uri.parse(link));
                    getContext().startActivity(deepLinkIntent);
                }
            });


            // Any icon string containing "http" counts as a remote URL; anything else is treated
            // as a drawable name for DrawableResolver.
            boolean isUrl = cardItems.get(i).getIcon().toString().contains("http");
            final int index = i;

            if (isUrl) {
                // The bitmap arrives later in onResourceReady, so the tint is applied there, after
                // the drawable is set; index is the captured copy of i.
                ImageLoader.with(getContext()).asBitmap().load(cardItems.get(i).getIcon().toString()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                        // Tint is applied only when the value is non-null, non-empty and not the
                        // literal text "null". It must be a string Color.parseColor accepts, such
                        // as "#RRGGBB". MULTIPLY scales each icon pixel by the color, so white
                        // areas take the tint color and transparent areas stay transparent.
                        if (cardItems.get(index).getTintColor() != null && !cardItems.get(index).getTintColor().equalsIgnoreCase("null") && !cardItems.get(index).getTintColor().equals("")) {
                            imageView.setColorFilter(Color.parseColor(cardItems.get(index).getTintColor().toString()), PorterDuff.Mode.MULTIPLY);
                        }
                    }
                });

            } else {
                // Local icons are set as the view background, while remote ones are set as the
                // image drawable.
                imageView.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), cardItems.get(i).getIcon().toString()));
                if (cardItems.get(i).getTintColor() != null && !cardItems.get(i).getTintColor().equalsIgnoreCase("null") && !cardItems.get(i).getTintColor().equals("")) {
                    imageView.setColorFilter(Color.parseColor(cardItems.get(i).getTintColor().toString()), PorterDuff.Mode.MULTIPLY);
                }
            }
            summaryViews.get(i).getTextView().setText(cardItems.get(i).getTitle());
        }


    }

    /**
     * Fills the card's static content: footer separator, title and subtitle with their colors, the
     * three counters and the header background.
     */
    public void bindContent(View view) {
        final View separator = findView(view, R.id.separator, View.class);

        // The separator is hidden only for the footer value "no_footer", case ignored; an empty or
        // different value leaves it as laid out.
        if (!TextUtils.isEmpty(homeCard.isFooter()) && (homeCard.isFooter().equalsIgnoreCase("no_footer"))) {
            separator.setVisibility(View.GONE);
        }
        FontTextView tvTitle = findView(view, R.id.title, FontTextView.class);
        if (tvTitle != null) {
            tvTitle.setText(homeCard.getTitle());
            // getTitleColor must be a string Color.parseColor accepts; the same holds for the
            // subtitle color below.
            tvTitle.setTextColor(Color.parseColor(homeCard.getTitleColor()));
        }

        FontTextView tvSubTitle = findView(view, R.id.subtitle, FontTextView.class);
        if (tvSubTitle != null) {
            tvSubTitle.setText(homeCard.getSubTitle());
            tvSubTitle.setTextColor(Color.parseColor(homeCard.getSubtitleColor()));
        }

        FontTextView tvCash = findView(view, R.id.cash, FontTextView.class);
        FontTextView tvRewardPoints = findView(view, R.id.reward_points, FontTextView.class);
        FontTextView tvExclusiveOffer = findView(view, R.id.exclusive_offer, FontTextView.class);

        // A wallet cash value of -1 shows the rupee_sign string followed by 0 with no animation;
        // any other value counts up from 0 to it through animateRupeeCount.
        if (DeviceInfo.getWalletCash(getContext()) != -1) {
            animateRupeeCount(0, (int) DeviceInfo.getWalletCash(getContext()), tvCash);
        } else {
            tvCash.setText(getContext().getResources().getString(R.string.rupee_sign) + "0");
        }
        // Reward points count up from 0 to the value from getMerchandiseValue, subject to the
        // animation limit in animateCount.
        animateCount(0, getMerchandiseValue(), tvRewardPoints);

        // The offer count comes from the OFFERS TinyDB store; with no stored configuration the
        // counter reads 0.
        OffersConfiguration offersConfiguration = (OffersConfiguration) new TinyDB(getContext(), TinyDB.PERSISTENT_TYPE.OFFERS).getObject("offer_configuration", OffersConfiguration.class);
        if (offersConfiguration != null) {
            tvExclusiveOffer.setText(offersConfiguration.getCount() + "");
        } else {
            tvExclusiveOffer.setText("0");
        }

        final RelativeLayout header = findView(view, R.id.rl_header, RelativeLayout.class);
        if (header != null) {
            // A header image is used only when set, non-empty and not the literal "null";
            // otherwise the header keeps its layout background.
            if (homeCard.getMainImage() != null && !homeCard.getMainImage().equalsIgnoreCase("null") && !homeCard.getMainImage().equals("")) {
                boolean isImageUrl = homeCard.getMainImage().contains("http");
                if (isImageUrl) {
                    // Only the cab_booking tag gets a placeholder, shown while the remote bitmap
                    // loads; both branches then set the loaded bitmap as the header background.
                    if (homeCard.getTag() != null && homeCard.getTag().equalsIgnoreCase("cab_booking")) {
                        ImageLoader.with(getContext()).asBitmap().load(homeCard.getMainImage().toString()).apply(new RequestOptions().placeholder(R.drawable.icon_outstation_cab)).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                header.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));
                            }
                        });
                    } else {
                        ImageLoader.with(getContext()).asBitmap().load(homeCard.getMainImage().toString()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                header.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), resource));
                            }
                        });
                    }

                } else {
                    // A non-URL header value is resolved as a drawable name.
                    header.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), homeCard.getMainImage().toString()));
                }
            }
        }


    }


    /**
     * Prefers the in-memory AppState.homeData and parses home_data.json with Gson only when that
     * is null. The parsed result is not written back to AppState, so each bind without AppState
     * data reads the asset again.
     */
    public void loadData() {
        Gson gson = new Gson();
        homeData = AppState.homeData;
        if (homeData == null) {
            homeData = gson.fromJson(readHomeDataJson(), HomeData.class);
        }
        menuItems = homeData.getMenuItems();
        cardItems = homeData.getCardItems();

    }


    /**
     * Returns the DeviceInfo reward points. The stored MerchandiseCard, or a new one when none is
     * stored, has its points overwritten with DeviceInfo.getRewardPoints before they are read
     * back, and nothing here stores the updated card.
     */
    private int getMerchandiseValue() {
        TinyDB tinyDb = new TinyDB(getContext(), TinyDB.PERSISTENT_TYPE.HOME);
        MerchandiseCard merchandiseCard = (MerchandiseCard) tinyDb.getObject("merchandise_card_data", MerchandiseCard.class);
        if (merchandiseCard == null) {
            merchandiseCard = new MerchandiseCard();
        }
        merchandiseCard.setRewardPoints(DeviceInfo.getRewardPoints(getContext()));
        return merchandiseCard.getRewardPoints();
    }

    /**
     * Finds the card's views, decides whether the reward tooltip shows, builds the main and
     * overflow menu adapters, rebuilds the summary tile holders and applies the is_open flag. It
     * must run after loadData, since the adapters and the holder loop read menuItems and
     * cardItems.
     */
    private void initViews(View view) {
        LinearLayout cashLayout, offerLayout;
        TextView tvCash, tvPoint, tvOffers;
        ImageView ivCash, ivPoint, ivOffers;
        cardContainer = findView(view, R.id.card_container, CustomCardView.class);
        // findView is asked for a GridView and the result is cast to ExpandableHeightGridView, so
        // both layout ids must use that subclass.
        cardGrid = (ExpandableHeightGridView) findView(view, R.id.gv_card, GridView.class);
        menuGrid = (ExpandableHeightGridView) findView(view, R.id.l_lyt_container, GridView.class);
        backgroundImage = findView(view, R.id.iv_background, ImageView.class);
        tooltipText1 = findView(view, R.id.textView1, TextView.class);
        tooltipText2 = findView(view, R.id.textView2, TextView.class);
        cancelIcon = findView(view, R.id.ivCancel, ImageView.class);
        tooltipLayout = findView(view, R.id.tool_tip_layout, RelativeLayout.class);


        cardGrid.setExpanded(true);

        try {
            // Any exception while reading the stored configuration is printed and leaves
            // rewardConfig null, which hides the tooltip below.
            rewardConfig = (RewardConfig) new TinyDB(getContext()).getObject("reward_points_configuration", RewardConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // The tooltip shows only when the user has at least 300 reward points, a configuration
            // with a non-empty title exists and the reward_points_popup flag is still false. The
            // cancel icon sets that flag, so a dismissed tooltip stays hidden on later binds.
            // Example: 450 points with a title and no flag shows it; 299 points hides it.
            if (DeviceInfo.getRewardPoints(getContext()) >= 300 && rewardConfig != null && rewardConfig.getTooltipTitle() != null && !rewardConfig.getTooltipTitle().equalsIgnoreCase("") && !new TinyDB(getContext()).getBoolean("reward_points_popup")) {
                // From API 24 the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY is used,
                // since the one-argument form is deprecated there; both render the title and
                // message as HTML.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tooltipText1.setText(Html.fromHtml(rewardConfig.getTooltipTitle(), Html.FROM_HTML_MODE_LEGACY));
                    tooltipText2.setText(Html.fromHtml(rewardConfig.getTooltipMessage(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tooltipText1.setText(Html.fromHtml(rewardConfig.getTooltipTitle()));
                    tooltipText2.setText(Html.fromHtml(rewardConfig.getTooltipMessage()));
                }

            } else {
                tooltipLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }

        tooltipText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tooltip texts open the same configured deep link and track the same event;
                // no src extra is added.
                if (rewardConfig.getDeepLink() != null) {
                    Intent deepLinkIntent = new Intent(getContext(), DeepLinkingHandler.class);
                    deepLinkIntent.setData(Uri.parse(rewardConfig.getDeepLink()));
                    getContext().startActivity(deepLinkIntent);
                    AnalyticsTracker.trackEvent(getContext(), "RailMallCard", "clicked", "Travel store point tooltip");
                }
            }
        });

        tooltipText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardConfig.getDeepLink() != null) {
                    Intent deepLinkIntent = new Intent(getContext(), DeepLinkingHandler.class);
                    deepLinkIntent.setData(Uri.parse(rewardConfig.getDeepLink()));
                    getContext().startActivity(deepLinkIntent);
                    AnalyticsTracker.trackEvent(getContext(), "RailMallCard", "clicked", "Travel store point tooltip");
                }
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing animates the tooltip closed and stores the flag that the visibility
                // check above reads on later binds.
                collapseView(tooltipLayout);
                new TinyDB(getContext()).putBoolean(("reward_points_popup"), true);
                AnalyticsTracker.trackEvent(getContext(), "RailMallCard", "clicked", "Travel store point tooltip cross");
            }
        });

        // Read once per bind and used by both adapters when an item has no explicit icon.
        DENSITY = getContext().getResources().getInteger(R.integer.density_int);


        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        // Main menu adapter with a fixed count of four, so menuItems must hold at least four
        // entries. The item whose deep link is empty acts as the toggle for the overflow grid
        // instead of opening a link.
        menuAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View contentView, ViewGroup viewGroup) {

                View view = ((Activity) context).getLayoutInflater().inflate(R.layout.home_page_menu_item_new, null);
                final ImageView icon = (ImageView) view.findViewById(R.id.iv_menu);
                final FontTextView label = (FontTextView) view.findViewById(R.id.tv_menu_type);
                label.setText(menuItems.get(position).getTitle());
                // The expand item's label reports how many items the overflow grid holds. With
                // nine menu items it reads "+5 More" (9 - 4), or "Less" with the up arrow when
                // menuExpanded is already true.
                if (!menuItems.get(position).getType().equalsIgnoreCase("expand")) {

                    label.setText(menuItems.get(position).getTitle());
                } else {
                    if (!menuExpanded) {
                        label.setText("+" + (menuItems.size() - 4) + " More");
                    } else {
                        label.setText("Less");
                        icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
                    }

                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String link = menuItems.get(position).getDeepLink();
                        // An item without a link toggles the extra menu grid
                        if (link.length() < 1) {

                            // Visibility of cardGrid decides whether a tap opens or closes;
                            // menuExpanded only picks the rotation, matching the arrow drawn in
                            // each state. Starting from arrow_down, opening rotates to 180 and
                            // closing back to 0; starting from arrow_up, closing rotates to -180
                            // and reopening back to 0.
                            if (cardGrid.getVisibility() == View.VISIBLE) {
                                if (!menuExpanded) {
                                    icon.animate().rotation(0).start();
                                } else {
                                    icon.animate().rotation(-180).start();
                                }

                                cardGrid.setVisibility(View.GONE);
                                label.setText("+" + (menuItems.size() - 4) + " More");

                            } else {
                                if (!menuExpanded) {
                                    icon.animate().rotation(180).start();
                                } else {
                                    icon.animate().rotation(0).start();
                                }


                                // Alpha is set to 0 before the grid becomes visible so it fades in
                                // over 500 ms. setListener(null) drops any listener left on the
                                // view's reused property animator.
                                cardGrid.setAlpha(0);
                                cardGrid.setVisibility(View.VISIBLE);
                                cardGrid.animate().alpha(1).setDuration(500).setListener(null);
                                label.setText("Less");
                            }

                        } else {
                            // Items with a link log the tap three ways and open it. The DeviceInfo
                            // event name has no space after RailMallCard, unlike the CardLogger
                            // message, so the two names differ.
                            CardLogger.log("RailMallCard " + (menuItems.get(position).getTitle()) + "click");
                            DeviceInfo.logEvent(getContext(), "RailMallCard" + (menuItems.get(position).getTitle()) + "click");
                            AnalyticsTracker.trackEvent(getContext(), "RailMallCard", "clicked", menuItems.get(position).getTitle());
                            Intent deepLinkIntent = new Intent(getContext(), DeepLinkingHandler.class);
                            deepLinkIntent.setData(Uri.parse(link));
                            getContext().startActivity(deepLinkIntent);
                        }
                    }
                });

                // Icon source order: an explicit icon, URL or drawable name, comes first. The
                // expand item with a non-URL icon shows the arrow matching menuExpanded instead of
                // its named drawable. With no icon, the density-specific field is used.
                if (menuItems.get(position).getIcon() != null && !menuItems.get(position).getIcon().equals("")) {
                    boolean isUrl = menuItems.get(position).getIcon().contains("http");
                    if (isUrl) {
                        ImageLoader.with(getContext()).asBitmap().load(menuItems.get(position).getIcon()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                icon.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                                if (menuItems.get(position).getTintColor() != null && !menuItems.get(position).getTintColor().equalsIgnoreCase("null") && !menuItems.get(position).getTintColor().equals("")) {
                                    icon.setColorFilter(Color.parseColor(menuItems.get(position).getTintColor().toString()), PorterDuff.Mode.MULTIPLY);
                                }
                            }
                        });
                    } else {
                        if (menuItems.get(position).getType().equalsIgnoreCase("expand")) {
                            if (!menuExpanded) {
                                icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
                            } else {
                                icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow_up));
                            }

                        } else {
                            icon.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), menuItems.get(position).getIcon()));
                        }

                    }
                } else {
                    // density_int selects which icon size to load
                    String Url = "";
                    switch (DENSITY) {
                        case 0:
                        case 1:
                            Url = menuItems.get(position).getIconLowDensity();
                            break;
                        case 2:
                            Url = menuItems.get(position).getIconMediumDensity();
                            break;
                        case 3:
                            Url = menuItems.get(position).getIconHighDensity();
                            break;
                        default:
                            Url = menuItems.get(position).getIconLowDensity();
                    }
                    // The density-picked value follows the same rule as the icon field: a string
                    // containing "http" is loaded remotely, anything else is resolved as a
                    // drawable name.
                    boolean isUrl = Url.contains("http");
                    if (isUrl) {
                        ImageLoader.with(getContext()).asBitmap().load(Url).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                icon.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                                if (menuItems.get(position).getTintColor() != null && !menuItems.get(position).getTintColor().equalsIgnoreCase("null") && !menuItems.get(position).getTintColor().equals("")) {
                                    icon.setColorFilter(Color.parseColor(menuItems.get(position).getTintColor().toString()), PorterDuff.Mode.MULTIPLY);
                                }
                            }
                        });
                    } else {
                        icon.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), Url));
                    }

                }

                return view;
            }
        };
        menuGrid.setAdapter(menuAdapter);

        // Overflow adapter over menuItems from index 4 onward; its count is menuItems.size() - 4,
        // so nine items give five overflow entries.
        expandAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return menuItems.size() - 4;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View contentView, ViewGroup viewGroup) {

                // The first four menu items are shown by the main grid
                final int menuIndex = position + 4;

                // A fresh view is inflated on each call, as in the main grid, so a recycled view
                // never keeps another item's title, icon or click listener.
                {

                    contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.home_page_menu_item_new, null);


                    final ImageView icon = (ImageView) contentView.findViewById(R.id.iv_menu);
                    TextView label = (TextView) contentView.findViewById(R.id.tv_menu_type);

                    label.setText(menuItems.get(menuIndex).getTitle());

                    // Overflow items always open their deep link, with no empty-link toggle as in
                    // the main grid; the tap is also written to DebugLog with the position,
                    // menuIndex and link.
                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CardLogger.log("RailMallCard " + (menuItems.get(menuIndex).getTitle()) + "click");
                            DeviceInfo.logEvent(getContext(), "RailMallCard" + (menuItems.get(menuIndex).getTitle()) + "click");
                            AnalyticsTracker.trackEvent(getContext(), "RailMallCard", "clicked", menuItems.get(menuIndex).getTitle());
                            String link = menuItems.get(menuIndex).getDeepLink();
                            DebugLog.log("POS", position + "()" + menuIndex + "()" + link);

                            Intent deepLinkIntent = new Intent(getContext(), DeepLinkingHandler.class);
                            deepLinkIntent.setData(Uri.parse(link));
                            getContext().startActivity(deepLinkIntent);
                        }
                    });

                    // Same icon selection as the main grid, except that no item is drawn as the
                    // expand arrow.
                    if (menuItems.get(menuIndex).getIcon() != null && !menuItems.get(menuIndex).getIcon().equals("")) {
                        boolean isUrl = menuItems.get(menuIndex).getIcon().contains("http");
                        if (isUrl) {
                            ImageLoader.with(getContext()).asBitmap().load(menuItems.get(menuIndex).getIcon()).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    icon.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                                    if (menuItems.get(menuIndex).getTintColor() != null && !menuItems.get(menuIndex).getTintColor().equalsIgnoreCase("null") && !menuItems.get(menuIndex).getTintColor().equals("")) {
                                        icon.setColorFilter(Color.parseColor(menuItems.get(menuIndex).getTintColor().toString()), PorterDuff.Mode.MULTIPLY);
                                    }
                                }
                            });
                        } else {
                            icon.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), menuItems.get(menuIndex).getIcon()));
                        }
                    } else {
                        String Url = "";
                        switch (DENSITY) {
                            case 0:
                            case 1:
                                Url = menuItems.get(menuIndex).getIconLowDensity();
                                break;
                            case 2:
                                Url = menuItems.get(menuIndex).getIconMediumDensity();
                                break;
                            case 3:
                                Url = menuItems.get(menuIndex).getIconHighDensity();
                                break;
                            default:
                                Url = menuItems.get(menuIndex).getIconLowDensity();
                        }
                        boolean isUrl = Url.contains("http");
                        if (isUrl) {
                            ImageLoader.with(getContext()).asBitmap().load(Url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    icon.setImageDrawable(new BitmapDrawable(getContext().getResources(), resource));
                                    if (menuItems.get(menuIndex).getTintColor() != null && !menuItems.get(menuIndex).getTintColor().equalsIgnoreCase("null") && !menuItems.get(menuIndex).getTintColor().equals("")) {
                                        icon.setColorFilter(Color.parseColor(menuItems.get(menuIndex).getTintColor().toString()), PorterDuff.Mode.MULTIPLY);
                                    }
                                }
                            });
                        } else {
                            icon.setBackgroundResource(DrawableResolver.getDrawableId(getContext(), Url));
                        }

                    }
                }
                return contentView;
            }


        };
        // The overflow grid stays hidden unless menuExpanded is already true, either from an
        // earlier bind of this instance or from is_open below.
        cardGrid.setAdapter(expandAdapter);
        if (!menuExpanded) {
            cardGrid.setVisibility(View.GONE);
        }

        // Holders are cleared before rebuilding so repeated binds do not append to the previous
        // list.
        summaryViews.clear();
        // With three card items, i = 0 adds cash, point and offer, i = 1 adds point and offer, and
        // i = 2 adds offer, giving six holders whose first three are cash, point and offer. With
        // one card item only those first three are added.
        for (int i = 0; i < cardItems.size(); i++) {
            // Cases fall through, adding holders for this slot and every later one
            switch (i) {
                case 0:
                    cashLayout = findView(view, R.id.llCash, LinearLayout.class);
                    tvCash = findView(view, R.id.tvCash, TextView.class);
                    ivCash = findView(view, R.id.ivCash, ImageView.class);
                    CardViewHolder holderC = new CardViewHolder();
                    holderC.setLayout(cashLayout);
                    holderC.setImageView(ivCash);
                    holderC.setTextView(tvCash);
                    summaryViews.add(holderC);
                case 1:
                    pointLayout = findView(view, R.id.llPoint, LinearLayout.class);
                    tvPoint = findView(view, R.id.tvPoint, TextView.class);
                    ivPoint = findView(view, R.id.ivPoint, ImageView.class);
                    CardViewHolder holderP = new CardViewHolder();
                    holderP.setLayout(pointLayout);
                    holderP.setImageView(ivPoint);
                    holderP.setTextView(tvPoint);
                    summaryViews.add(holderP);
                case 2:
                    offerLayout = findView(view, R.id.llOffer, LinearLayout.class);
                    tvOffers = findView(view, R.id.tvOffer, TextView.class);
                    ivOffers = findView(view, R.id.ivOffer, ImageView.class);
                    CardViewHolder holderO = new CardViewHolder();
                    holderO.setLayout(offerLayout);
                    holderO.setImageView(ivOffers);
                    holderO.setTextView(tvOffers);
                    summaryViews.add(holderO);

            }
        }

        // An is_open value, case ignored, opens the overflow grid at bind time and sets
        // menuExpanded.
        if (!TextUtils.isEmpty(homeCard.getIsOpen()) && (homeCard.getIsOpen().equalsIgnoreCase("is_open"))) {
            expandGrid();
        }
    }

    /**
     * Shows the overflow grid without the fade and marks the menu expanded. The expand item's
     * getView reads menuExpanded, so views it builds afterwards show "Less" and the up arrow.
     */
    public void expandGrid() {
        cardGrid.setVisibility(View.VISIBLE);
        menuExpanded = true;
    }

    /**
     * Reads the whole asset into a buffer sized by available() with a single read and decodes it
     * as UTF-8. On IOException it prints the trace and returns null, which loadData then passes to
     * Gson.
     */
    public String readHomeDataJson() {
        String json = null;
        try {
            InputStream is = getContext().getAssets().open("home_data.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");
            return json;

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the text from start to end over 2000 ms, but only while the static
     * AppState.pointsAnimationCount is below 2; each animated call increments it. Example:
     * starting at 0 with 450 points, the first two calls count 0 to 450 and the third shows 450 at
     * once. If setting up the animator throws, the final value is shown and the counter still
     * increments.
     */
    private void animateCount(int start, final int end, final TextView textview) {
        if (AppState.pointsAnimationCount < 2) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            try {
                valueAnimator.setDuration(2000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        textview.setText("" + animation.getAnimatedValue());
                    }
                });
                valueAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
                textview.setText("" + end);
            }
            AppState.pointsAnimationCount++;
        } else {
            textview.setText("" + end);

        }
    }

    /**
     * Same limit and fallback as animateCount, but using AppState.cashAnimationCount and prefixing
     * every value with the rupee_sign string, so a count to 120 ends showing the sign followed by
     * 120.
     */
    private void animateRupeeCount(int start, final int end, final TextView textview) {
        if (AppState.cashAnimationCount < 2) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
            try {
                valueAnimator.setDuration(2000);

                valueAnimator.addUpdateListener(animation -> textview.setText(getContext().getString(R.string.rupee_sign) + animation.getAnimatedValue()));
                valueAnimator.start();
            } catch (Exception e) {
                e.printStackTrace();
                textview.setText(getContext().getString(R.string.rupee_sign) + end);
            }
            AppState.cashAnimationCount++;
        } else {
            textview.setText(getContext().getString(R.string.rupee_sign) + end);

        }
    }

    /**
     * Static helper that shrinks a view from its measured height to nothing and then hides it. The
     * duration is 4 ms per dp of height: a 300 px view at density 2.0 is 150 dp, giving 600 ms.
     */
    private static void collapseView(final View view) {
        final int initialHeight = view.getMeasuredHeight();
        Animation expandAni = new Animation() {
            protected void applyTransformation(float interpolationTime, Transformation t) {
                // At the final frame the view is set GONE instead of being given height 0, so the
                // layout params keep the last height set before that frame.
                if (interpolationTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with the interpolated time: at 0.5 a 300 px view is
                    // set to 150 px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolationTime);
                    view.requestLayout();
                }
            }

            // Reports that this animation alters the view's bounds.
            public boolean willChangeBounds() {
                return true;
            }
        };
        expandAni.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density) * 4);
        view.startAnimation(expandAni);
    }
}
