/*
 * Base fragment that requires its host to be a BaseActivity. It forwards toasts to the host and
 * reports analytics for resume, pause and user-visible changes. isAlive combines its own state
 * with the host's.
 */
package com.melrerel.base

import android.content.Context

import androidx.fragment.app.Fragment

import com.umeng.analytics.MobclickAgent

open class BaseFragment : Fragment() {

    val mTag = this::class.java.simpleName
    lateinit var mContext: BaseActivity
        protected set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not extend BaseActivity.
        mContext = context as BaseActivity
    }

    fun toast(msg: String?) {
        mContext.toast(msg)
    }

    fun toast(msg: Int) {
        mContext.toast(msg)
    }

    fun isAlive(): Boolean {
        // The isInitialized check makes a call before onAttach return false instead of throwing.
        return this::mContext.isInitialized && mContext.isAlive() && !isDetached
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(mContext)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(mContext)
    }

    /**
     * Visible calls onPageStart and hidden calls onPageEnd, both keyed by mTag.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(mTag)
        } else {
            MobclickAgent.onPageEnd(mTag)
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

}
