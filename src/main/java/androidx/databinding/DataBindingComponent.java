package androidx.databinding;

/**
 * The app's binding component, which the data binding runtime names and the data binding compiler
 * makes for an app (this build has no such compiler). The app's layouts use no binding adapters
 * that need an instance, so it declares nothing.
 */
public interface DataBindingComponent {
}
