/*
 * Card provider that only sets the more/less card layout and adds nothing to the base binding;
 * PersonalisedTripCardProvider looks for instances of it to split trip cards into a shown list and
 * an expandable list.
 */
package com.garmebex.in.DynamicHome.Provider;

import android.view.View;

import com.garmebex.cards.card.CardData;
import com.garmebex.in.mobile.R;

public class MoreLessCardProvider extends BaseCardProvider
{
    @Override
    protected void initLayout()
    {
        super.initLayout();
        setLayout(R.layout.more_less_card_layout);
    }

    @Override
    public void bindView(View view, CardData cardData)
    {
        super.bindView(view, cardData);

    }

}
