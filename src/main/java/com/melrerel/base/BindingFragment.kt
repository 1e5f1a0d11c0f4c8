/*
 * Base fragment that inflates a data-binding layout once and passes the binding to subclasses.
 * onCreateView inflates getLayoutId() into bd only when bd is not yet set, so later view creations
 * reuse the same binding, and then it calls the abstract onCreateView(bd). When enabledEventBus()
 * returns true, the instance registers with the default EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.melrerel.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.melrerel.base.utils.MLog
import org.greenrobot.eventbus.EventBus

/**
 * 封装了dataBinding的fragment，
 * @param T ViewDataBinding  bd
 */
abstract class BindingFragment<T : ViewDataBinding> : BaseFragment(), View.OnClickListener {
    lateinit var bd: T
        protected set

    /**
     * Returns true unconditionally; no state is checked.
     */
    fun checkPrinterState(): Boolean {
        return true
    }

    /**
     * 是否开启eventbus
     */
    open fun enabledEventBus(): Boolean {
        // Read in both onCreate and onDestroy, so an override must return the same value in both,
        // or register and unregister will not pair up.
        return false
    }

    /**
     * 提供Layout的资源id
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Fragment的所有代码均写在此方法
     */
    abstract fun onCreateView(bd: T)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enabledEventBus()) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (enabledEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives the view, so a recreated view returns the same root; attachToRoot
        // is false because the fragment manager adds the returned view to the container.
        if (!::bd.isInitialized) {
            bd = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            MLog.d(mTag, "onCreateView create layout ")
        } else {
            MLog.d(mTag, "onCreateView reuse layout ")
        }
        // Called on both the new and reused paths, so subclass setup runs on every view creation.
        onCreateView(bd)
        return bd.root
    }


}
