package com.garmebex.in.activities;

/**
 * A coach's seat layout picture full screen ("image_url"), titled by the coach type ("text_class").
 */
public class NewFullImageShowActivity extends FullImageShowActivity {

    @Override
    protected String title() {
        return getIntent().getStringExtra("text_class");
    }
}
