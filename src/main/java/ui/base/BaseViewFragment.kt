package ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.t_2
import androidx.fragment.app.y_2

abstract class BaseViewFragment : t_2() {

    protected lateinit var rootView: View

    @LayoutRes
    abstract fun getLayoutRes(): Int

    abstract fun initView(activity: Context)

    abstract fun initData(activity: y_2)

    final override fun C(layoutInflater: LayoutInflater, container: ViewGroup?): View {
        rootView = layoutInflater.inflate(getLayoutRes(), container, false)
        j()?.let { activity ->
            initView(activity)
            initData(activity)
        }
        return rootView
    }

    final override fun H(visible: Boolean) {
    }

    override fun I() {
        v()
        F_3 = true
    }

    override fun J() {
        v()
        F_3 = true
    }

    protected fun findView(@IdRes idRes: Int): View {
        return rootView.findViewById(idRes)
    }
}
