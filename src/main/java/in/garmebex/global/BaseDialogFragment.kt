package `in`.garmebex.global

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Dialog fragment that sets up its views once they exist: initViews() finds them, init() wires
 * them.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun init()

    abstract fun initViews()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        init()
    }

    /**
     * Whether a tap outside the dialog closes it.
     */
    fun setCanceledOnTouchOutside(cancel: Boolean) {
        dialog?.setCanceledOnTouchOutside(cancel)
    }
}
