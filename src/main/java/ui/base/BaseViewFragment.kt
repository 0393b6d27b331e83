/*
 * Base for content fragments: onCreateView inflates the layout into rootView without attaching it,
 * then calls initView and initData in that order, passing the activity, only while an activity is
 * attached. findView searches rootView, so calling it before onCreateView fails with an
 * uninitialized-property error.
 */
package ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseViewFragment : Fragment() {

    protected lateinit var rootView: View

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initView(activity: Context)

    abstract fun initData(activity: FragmentActivity)

    final override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = layoutInflater.inflate(getLayoutRes(), container, false)
        activity?.let { activity ->
            initView(activity)
            initData(activity)
        }
        return rootView
    }

    final override fun onHiddenChanged(visible: Boolean) {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    protected fun <T : View> findView(@IdRes idRes: Int): T {
        return rootView.findViewById(idRes)
    }
}
