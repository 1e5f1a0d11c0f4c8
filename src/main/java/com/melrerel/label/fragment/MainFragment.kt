/*
 * Hosts three template pages (local, cloud and public) in a ViewPager2, with a TabLayout kept in
 * step by TabLayoutMediator. onCreateView calls setLayout, which installs the page adapter before
 * attaching the mediator, since attach needs the pager to already have an adapter. Each tab's
 * title and an analytics event are set when the mediator configures that tab.
 */
package com.melrerel.label.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melrerel.base.BindingFragment
import com.melrerel.label.R
import com.melrerel.label.databinding.FragmentMainBinding
import com.melrerel.template.fragment.PublicTemplateListFragment
import com.umeng.analytics.MobclickAgent

class MainFragment : BindingFragment<FragmentMainBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_main

    inner class FragmentAdapter(fm: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fm, lifecycle) {
        /**
         * The order of this array fixes the page and tab order, so positions 0 to 2 must match the
         * when branches in setLayout.
         */
        private val fragmentList = arrayOf(LocalTemplateFragment::class.java, CloudTemplateFragment::class.java, PublicTemplateListFragment::class.java)
        override fun getItemCount(): Int {
            return fragmentList.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each page is built by reflection, so every class listed needs a public no-argument
            // constructor.
            return fragmentList[position].newInstance() as Fragment
        }
    }

    override fun onClick(v: View?) {}

    override fun onCreateView(bd: FragmentMainBinding) {
        setLayout()
    }

    /**
     * 设置布局
     */
    private fun setLayout() {
        // Pages are children of this fragment and follow its view lifecycle.
        bd.vpFragments.adapter = FragmentAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        TabLayoutMediator(bd.tabLayout, bd.vpFragments, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                // The mediator configures tabs on attach and again whenever the adapter's data
                // changes, so these events are sent then, not when a tab is selected.
                when (position) {
                    0 -> {
                        tab.text = mContext.getString(R.string.fragment_template_local)
                        MobclickAgent.onEvent(mContext, "Jacsinn-001")
                    }
                    1 -> {
                        tab.text = mContext.getString(R.string.fragment_template_net)
                        MobclickAgent.onEvent(mContext, "Jacsinn-002")
                    }
                    2 -> {
                        tab.text = mContext.getString(R.string.fragment_template_pub)
                        MobclickAgent.onEvent(mContext, "Jacsinn-010")
                    }
                }
            }
        }).attach()
    }
}
