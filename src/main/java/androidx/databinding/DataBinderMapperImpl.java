package androidx.databinding;

import android.view.View;

import com.garmebex.in.mobile.R;
import com.garmebex.in.mobile.databinding.BookingDetailsActivityBinding;

/**
 * The app's data binder mapper, which DataBindingUtil loads by this name (the data binding
 * compiler makes it for an app; this build has no such compiler): the binding class of each
 * layout that the code binds.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.booking_details_activity) {
            return new BookingDetailsActivityBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
