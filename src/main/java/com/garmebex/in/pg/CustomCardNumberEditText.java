/*
 * Card-number input that groups digits in fours, detects the card type as the user types, and
 * adapts its length cap and brand icon to that type. All three constructors store the context and
 * call init. init installs the shared watcher and a default cap of 19 characters. On each change,
 * onTextChanged strips spaces, classifies the digits and sets an error, a per-type cap and icon,
 * or the placeholder icon. afterTextChanged then rewrites ungrouped text into groups of four.
 * getCVVLength and getCardScheme read the same digits with all non-digits removed.
 */
package com.garmebex.in.pg;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.citrus.card.CardType;
import com.citrus.sdk.payment.CardOption;
import com.citrus.widgets.FilterLength;
import com.garmebex.in.common.DeBug;
import com.garmebex.in.common.FilterableStateListDrawable;
import com.garmebex.in.mobile.R;

import java.util.regex.Pattern;

public class CustomCardNumberEditText extends EditText {

	/**
	 * The cap counts the displayed characters, spaces included, so 16 digits in four groups use
	 * exactly 19.
	 */
	private final int DEFAULT_CARD_NUMBER_LENGTH = 19;

	/**
	 * Each constructor stores this, and the watcher uses it to look up brand drawables by name.
	 */
	public Context context;

	public CustomCardNumberEditText(final Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		addTextChangedListener(customTextWatcher);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(DEFAULT_CARD_NUMBER_LENGTH);
		setFilters(FilterArray);

	}

	public CustomCardNumberEditText(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CustomCardNumberEditText(final Context context,
			final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Field initialisers run after super() but before the constructor body, so this watcher exists
	 * when init registers it.
	 */
	private TextWatcher customTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				final int count) {

			// Removes the grouping spaces, so the card type is judged on digits alone.
			String cardNumber = s.toString().contains(" ") ? s.toString().replace(" ", "") : s.toString();
			
			try {
				// Any exception in this block, from classification, length lookup or drawable
				// lookup, falls to the catch, which shows the placeholder icon only.
				String cardType = CardType.typeOf(cardNumber).toString();
				
				DeBug.showLog("CARD TYPE", cardType);
				
				// MTRO and DINERS get an error but keep the previous length filter and icon.
				if (cardType.equals(CardType.MTRO.toString())|| cardType.equals(CardType.DINERS.toString())) {
					setError("We currently support only VISA, Master, RuPay & AMEX cards.");
				}
				else{
					// Looks up the length under the same enum name; a non-numeric string makes
					// Integer.valueOf throw into the catch.
					String cardLengthString = FilterLength.valueOf(cardType).getLength();
					
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(Integer.valueOf(cardLengthString));
					setFilters(FilterArray);
					
					// card brand icon is looked up by the lower-case card type name
					int identifier = context.getResources().getIdentifier(cardType.toLowerCase(), "drawable", context.getPackageName());
					// The getDrawable overload that takes a theme exists only from API 21, so
					// older devices use the one-argument form.
					if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_credit_card_white_24dp), null, getResources().getDrawable(identifier,null), null);
					} else { setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_credit_card_white_24dp), null, getResources().getDrawable(identifier), null); }
					
					// Clears any error left by an earlier unsupported type.
					setError(null);
				}
				
			} catch (Exception exception) {
				//set color for default placeholder drawable dynamically
					setError(null);
					setCompoundDrawablesWithIntrinsicBounds(getSelectorDarawable(R.drawable.ic_credit_card_white_24dp), null, null, null);
			}
			
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
				final int count, final int after) {

		}

		@Override
		public void afterTextChanged(final Editable s) {

			// Text is rewritten only when it breaks the grouped pattern, e.g. "41111" does not
			// match and becomes "4111 1", while "4111 1" matches and is left alone.
			if (s.length() > 0 && !CODE_PATTERN.matcher(s).matches()) {
				String input = s.toString();
				final String numbersOnly = keepNumbersOnly(input);
				final String code = formatNumbersAsCode(numbersOnly);
				// Removing this watcher around setText keeps both callbacks from running on the
				// rewritten text, which avoids re-entry.
				removeTextChangedListener(this);
				setText(code);
				// You could also remember the previous position of the cursor
				setSelection(code.length());
				addTextChangedListener(this);
			}

		}

	};

	/**
	 * Keeps only the ASCII digits 0 to 9, so spaces and any pasted separators are dropped.
	 */
	private String keepNumbersOnly(final CharSequence s) {
		return s.toString().replaceAll("[^0-9]", "");
	}

	/**
	 * Adds a space after every fourth digit, then trims a trailing one, e.g. "12345678" gives
	 * "1234 5678" and "123456789" gives "1234 5678 9". Empty input makes charAt(-1) throw, and the
	 * catch returns "".
	 */
	private String formatNumbersAsCode(final CharSequence s) {
		int groupDigits = 0;
		String tmp = "";
		for (int i = 0; i < s.length(); ++i) {
			tmp += s.charAt(i);
			++groupDigits;
			if (groupDigits == 4) {
				tmp += " ";
				groupDigits = 0;
			}
		}
		try {
			if (tmp.charAt(tmp.length() - 1) == ' ') {
				tmp = tmp.substring(0, tmp.length() - 1);
			}
		} catch (Exception ex) {
			tmp = "";
		}

		return tmp;
	}
	
	/**
	 * Matches up to four digits, or full groups of four each followed by a space, or groups of
	 * four, a space and up to four more digits.
	 */
	public final static Pattern CODE_PATTERN = Pattern
			.compile("([0-9]{0,4})|([0-9]{4} )+|([0-9]{4} [0-9]{0,4})+");
	
	/**
	 * Matches a month from 01 to 12, then the literal "//", then 2009 or a year from 2010 to 2029.
	 */
	public final static Pattern EXP_PATTERN = Pattern.compile("^((0[1-9])|(1[0-2]))//((2009)|(20[1-2][0-9]))$");
	
	/**
	 * Returns CVV length of the entered card number
	 * @return CVV_LENGTH
	 */
	public int getCVVLength(){
		// Works on digits only, so the grouping spaces do not affect the result.
		return CardOption.CardScheme.getCVVLength(keepNumbersOnly(this.getText()));
    }
	
	/**
	 * Returns the card scheme of the entered card number
	 * @return CardScheme
	 */
	public CardOption.CardScheme getCardScheme(){
		return CardOption.CardScheme.getCardSchemeUsingNumber(keepNumbersOnly(this.getText()));
	}

	/**
	 * StateListDrawable picks the first matching state, so the focused blue entry must come before
	 * the empty catch-all grey one.
	 */
	public Drawable getSelectorDarawable(int drawableId) {
		Drawable drawableNormal = getResources().getDrawable(drawableId).getConstantState().newDrawable();

		FilterableStateListDrawable drawable = new FilterableStateListDrawable();
		drawable.addState(new int[]{ android.R.attr.state_focused}, drawableNormal, new PorterDuffColorFilter(getResources().getColor(R.color.blue_midtone),PorterDuff.Mode.MULTIPLY));
		drawable.addState(new int[]{ }, drawableNormal, new PorterDuffColorFilter(getResources().getColor(R.color.grey_after_alpha), PorterDuff.Mode.MULTIPLY));

		return drawable;
	}

}
