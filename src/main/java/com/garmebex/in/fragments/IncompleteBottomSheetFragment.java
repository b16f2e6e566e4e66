/*
 * Shows the home page's incomplete cards in a bottom sheet that cannot be dragged and has its own
 * bottom navigation bar, and keeps the home fragment's card section in step as cards are removed.
 * onCreateView inflates the layout, builds an m6 adapter over the cards list, adds the badge and
 * wallet views to the navigation items, and wires clear-all and navigation selection. onStart then
 * sizes the sheet and, after the next layout pass, turns off dragging. Removing one card through
 * f, or all of them through clear-all, passes each card's i() string to
 * homeFragment.removeIncompleteCard. Any dismissal re-enables the home view-all button and, if
 * cards remain, asks the home fragment to refresh them.
 */
package com.garmebex.in.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.microsoft.clarity.ce.m6;
import com.microsoft.clarity.gf.v2;
import com.microsoft.clarity.nm.m;
import com.microsoft.clarity.vl.a_2;
import com.garmebex.in.activities.DeepLinkingHandler;
import com.garmebex.in.activities.ProfileSettingActivity;
import com.garmebex.in.common.CommonUtility;
import com.garmebex.in.dynamichome.fragment.HomePageFragment;
import com.garmebex.in.mobile.MainApplication;
import com.garmebex.in.mobile.R;
import com.garmebex.in.order.activity.MyOrdersListingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IncompleteBottomSheetFragment extends BottomSheetDialogFragment implements m6.a_2 {
    public m6 adapter;
    public Context context;
    /**
     * The caller's list, held by reference: f removes entries from it in place, so the caller sees
     * the list shrink too.
     */
    public List<a_2.a_3> cards;
    public HomePageFragment homeFragment;
    public TextView rupeesText;
    public float rupeesAmount;
    public BottomNavigationView bottomNav;
    /**
     * Created in addBadges during onCreateView; onResume reads it, which works because
     * onCreateView always runs before onResume.
     */
    public View badgeDot;
    /**
     * Set in onStart; configureBottomSheet reads it from a posted callback, so by then it is
     * already assigned.
     */
    public View bottomSheetView;
    public TextView clearAllText;
    public ArrayList<String> stringItems;

    public IncompleteBottomSheetFragment(Context context, List<a_2.a_3> cards, HomePageFragment homeFragment, ArrayList<String> stringItems){
        this.context = context;
        this.cards = cards;
        this.homeFragment = homeFragment;
        this.stringItems = stringItems;
    }

    /**
     * Hides the home container, header and footer, then removes every card from the home fragment.
     * The local cards list is not emptied, so the dismissal that follows still sees a non-empty
     * list and onDismiss calls refreshIncompleteCards.
     */
    private void onClearAllClicked(View view){
        this.homeFragment.binding.incompleteCardsLayout.cardsContainer.setVisibility(View.GONE);
        this.homeFragment.binding.incompleteCardsLayout.cardsHeader.setVisibility(View.GONE);
        this.homeFragment.binding.incompleteCardsLayout.cardsFooter.setVisibility(View.GONE);

        for(int i = 0; i < cards.size(); i++){
            this.homeFragment.removeIncompleteCard(cards.get(i).i().toString());
        }

        dismissDialog();

    }

    /**
     * outerView is the fragment's root; its parent is the sheet container, whose CoordinatorLayout
     * params carry the BottomSheetBehavior. This only works after layout, which is why onStart
     * posts it. Turning dragging off stops the sheet from being swiped away, and the container's
     * own background is cleared.
     */
    private void configureBottomSheet(View outerView){
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((CoordinatorLayout.LayoutParams)((View)
                outerView.getParent()).getLayoutParams()).getBehavior();
        bottomSheetBehavior.setDraggable(false);
        ((View)bottomSheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }


    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter(RecyclerView recyclerView, Boolean showLoading) {
        Context context = this.context;
        List<a_2.a_3> mCards = this.cards;
        Dialog dialog = getDialog();
        // Throws if no dialog exists yet; a DialogFragment creates its dialog before onCreateView,
        // which is where this is called.
        Objects.requireNonNull(dialog);
        adapter = new m6(this, context, mCards, dialog);
        recyclerView.setAdapter(adapter);
    }


    @SuppressLint("ResourceAsColor")
    public final void init() {
        bottomNav.setOnNavigationItemSelectedListener(this::handleNavItem);
    }

    /**
     * Booking, wallet and profile each log a click, start their screen, highlight menu index 1, 2
     * or 3 and return true so the item becomes selected. Any other item, the home item included,
     * returns false and the selection stays put.
     */
    private boolean handleNavItem(MenuItem item){
        switch (item.getItemId()){
            case R.id.nv_bottom_booking:
                com.microsoft.clarity.ql.a_2.h(context, "HomePage Fragment", "clicked", "Booking Navigation ");
                item.setCheckable(true);
                MainApplication mainApplication = new MainApplication();
                // When isOrdersListingBlocked returns true, no activity is started, but index 1 is
                // still highlighted below.
                if (!mainApplication.isOrdersListingBlocked()) {
                    Intent intent1 = new Intent(context, MyOrdersListingActivity.class);
                        context.startActivity(intent1);
                }
                highlightMenuItem(1);
                return true;
            case R.id.nv_bottom_wallet:
                com.microsoft.clarity.ql.a_2.h(context, "HomePage Fragment", "clicked", "Wallet Navigation");
                item.setCheckable(true);
                // The wallet screen opens through DeepLinkingHandler with a fixed URI, not by
                // naming the activity directly.
                Intent intent2 = new Intent(getContext(), DeepLinkingHandler.class);
                Uri uri2 = Uri.parse("http://m.shortlink.example/ry-wallet?utm=home_navigation");
                intent2.setData(uri2);
                requireContext().startActivity(intent2);
                highlightMenuItem(2);
                return true;
            case R.id.nv_bottom_profile:
                com.microsoft.clarity.ql.a_2.h(context, "HomePage Fragment", "clicked", "Profile Navigation");
                item.setCheckable(true);
                Intent intent3 = new Intent(context, ProfileSettingActivity.class);
                context.startActivity(intent3);
                highlightMenuItem(3);
                return true;
            default:
                return false;
        }
    }

    /**
     * Colors the whole title of the item at index, and an index outside the menu throws. Other
     * items have their coloring cleared.
     */
    public final void highlightMenuItem(int index){
        for(int i = 0; i < bottomNav.getMenu().size(); i++){
            CharSequence title = bottomNav.getMenu().getItem(i).getTitle();
            if(title != null){
                bottomNav.getMenu().getItem(i).setTitle(title.toString());
            }
        }
        SpannableString spanString = new SpannableString(bottomNav.getMenu().getItem(index).getTitle());
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, garmebex.pnr.R.color.dark_blue)), 0, spanString.length(), 0);
        bottomNav.getMenu().getItem(index).setTitle(spanString);
    }

    /**
     * Both casts assume the menu contains the booking and wallet items. rupeesText is created
     * here, and onCreateView and onResume only make it visible when v2.E(context) is positive.
     */
    public final void addBadges(){
        // Add badge
        BottomNavigationItemView itemViewTrip= (BottomNavigationItemView) bottomNav.findViewById(R.id.nv_bottom_booking);
        badgeDot =  LayoutInflater.from(context).inflate(R.layout.view_badge_dot, itemViewTrip, false);
        itemViewTrip.addView(badgeDot);

        BottomNavigationItemView itemViewWallet = (BottomNavigationItemView) bottomNav.findViewById(R.id.nv_bottom_wallet);
        View view1 = LayoutInflater.from(context).inflate(R.layout.wallet_text_icon, itemViewWallet, false);
        rupeesText = (TextView) view1.findViewById(R.id.tv_rupees);
        CommonUtility.setTextColor(rupeesText, "#004F9E");
        itemViewWallet.addView(view1);
    }

    /**
     * Does nothing when there is no dialog. onDismiss also re-enables the view-all button, so the
     * button ends up enabled either way.
     */
    public final void dismissDialog(){
        if(getDialog() != null) {
            getDialog().dismiss();
            homeFragment.binding.incompleteCardsLayout.viewAllButton.setEnabled(true);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void f(int position) {
        if(position == cards.size()){
            return;
        }
        this.homeFragment.removeIncompleteCard(cards.get(position).i().toString());

        cards.remove(position);
        adapter.notifyDataSetChanged();

        if(cards.size() == 0){
            dismissDialog();
            this.homeFragment.binding.incompleteCardsLayout.cardsContainer.setVisibility(View.GONE);
            this.homeFragment.binding.incompleteCardsLayout.cardsHeader.setVisibility(View.GONE);
            this.homeFragment.binding.incompleteCardsLayout.cardsFooter.setVisibility(View.GONE);
        }

        if(cards.size() == 1){
            this.homeFragment.binding.incompleteCardsLayout.viewAllButton.setVisibility(View.GONE);
            this.homeFragment.binding.incompleteCardsLayout.stackedCardsView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is created, so the BottomSheetDialog style applies to it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_incomplete_card_layout, container, false);

        // Initialize views
        RecyclerView recyclerView = view.findViewById(R.id.rv_incomplete_card);
        bottomNav = view.findViewById(R.id.bottom_nav_bottomsheet);
        clearAllText = view.findViewById(R.id.tv_clear_all);

        // Setup adapter
        setupAdapter(recyclerView, false);

        // With exactly two cards, the list is fixed at 650 pixels tall. Any other count keeps the
        // height set in the layout.
        if(cards.size() == 2){
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = 650;
            recyclerView.setLayoutParams(params);
        }

        // Add badges
        addBadges();

        // The float is formatted with %s, so an amount of 150 shows as the rupee_sign string
        // followed by "150.0".
        if(v2.E(context) > 0){
            rupeesAmount = v2.E(context);
            rupeesText.setVisibility(View.VISIBLE);
            rupeesText.setText(String.format("%s%s", context.getResources().getString(R.string.rupee_sign),
                    rupeesAmount));
        }

        // Set click listener
        clearAllText.setOnClickListener(view1 -> onClearAllClicked(view1));

        // Initialize
        init();

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        dialog.dismiss();
        if(cards.size() > 0){
            homeFragment.refreshIncompleteCards();
        }

        homeFragment.binding.incompleteCardsLayout.viewAllButton.setEnabled(true);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onResume() {
        super.onResume();

        try{
            if(bottomNav.getMenu().getItem(0).getItemId() == R.id.nv_bottom_home) {
                bottomNav.getMenu().getItem(0).setCheckable(true);
                bottomNav.getMenu().getItem(0).setChecked(true);
                highlightMenuItem(0);
            }

        } catch(Exception e){

        }

        if(v2.E(context) > 0){
            // The value is shown as is, the same as in onCreateView.
            rupeesAmount = v2.E(context);
            rupeesText.setVisibility(View.VISIBLE);
            rupeesText.setText(String.format("%s%s", context.getResources().getString(R.string.rupee_sign),
                    rupeesAmount));
        }

        if(m.e(requireContext().getApplicationContext()).d() || m.e(requireContext().getApplicationContext()).c()) {
            badgeDot.setVisibility(View.VISIBLE);
        } else {
            badgeDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            bottomSheetView = dialog.findViewById(garmebex.pnr.R.id.design_bottom_sheet);
            ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            View p = getView();
            p.post(() -> configureBottomSheet(p));
        }
    }
}
