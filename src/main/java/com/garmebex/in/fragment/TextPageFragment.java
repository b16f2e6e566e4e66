/*
 * A fragment that shows one given text: newInstance stores the text and a position in the argument
 * Bundle, and onCreateView inflates the page layout and puts the stored text into its TextView.
 */
package com.garmebex.in.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmebex.in.mobile.R;

/** One page of text of a TextPagerAdapter. */
public class TextPageFragment extends Fragment {

    public static TextPageFragment newInstance(CharSequence text, int position) {
        TextPageFragment fragment = new TextPageFragment();
        Bundle arguments = new Bundle();
        arguments.putCharSequence("text", text);
        arguments.putInt("position", position);
        // Kept in the arguments rather than in fields, so the framework can recreate the fragment
        // with its text after a configuration change.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_page, container, false);
        ((TextView) view.findViewById(R.id.tvPageText)).setText(getArguments().getCharSequence("text"));
        return view;
    }
}
