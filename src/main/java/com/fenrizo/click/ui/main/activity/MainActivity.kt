/*
 * Hosts the main tabbed screen: a ViewPager2 whose swiping is disabled, so the bottom tab bar
 * drives it. Every fragment is created up front. A tap goes through switchToTab, which updates the
 * tab, the pager and lastSelectedTabIndex and then shows a transition ad. While the ad runs, tab
 * clicks are blocked until its callback runs or it fails to show. The page callback keeps the
 * status bar style and tab highlight in step with the pager.
 */
package com.fenrizo.click.ui.main.activity

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.click.R
import com.fenrizo.click.databinding.ActivityMainBinding
import com.fenrizo.click.ui.main.base.BaseActivity
import com.fenrizo.click.ui.main.vm.MainViewModel

class MainActivity : BaseActivity() {
    private lateinit var binding: ActivityMainBinding

    private val TAG = "MainActivity"
    /**
     * Supplies the fragment list, whose size sets the page count, and the tab images and labels.
     */
    private val mViewModel = MainViewModel()

    /**
     * Compared in switchToTab to skip reselecting the same tab and to restore the highlight while
     * an ad blocks switching.
     */
    private var lastSelectedTabIndex: Int = HOME_TAB_INDEX
    /**
     * True from the ad request until its callback runs, or until it reports that nothing was
     * shown.
     */
    private var tabSwitchAdInProgress = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    private fun initView() {
        // Runs before the adapter exists, using currentItem (0 at first), so the home tab starts
        // with light status bar text.
        applyStatusBarStyle(binding.viewPager.currentItem)
        val adapter = MainFragmentStateAdapter(this)
        binding.viewPager.adapter = adapter
        //预加载页面数等于页面总数，所有页面一次创建好
        binding.viewPager.offscreenPageLimit = mViewModel.fragments.size
        // Swiping is off, so pages change only through setCurrentItem in switchToTab.
        binding.viewPager.isUserInputEnabled = false
        // 设置选中和未选中的文本颜色
        binding.bottomTab.setSelectedTextColor(ContextCompat.getColor(this, R.color.black))
        binding.bottomTab.setNormalTextColor(ContextCompat.getColor(this, R.color.text_secondary))
        // 设置tabs
        binding.bottomTab.setTabs(
            mViewModel.unSelectTabImage,
            mViewModel.selectTabImage,
            mViewModel.tabTextList
        )
        lastSelectedTabIndex = binding.viewPager.currentItem
        binding.bottomTab.setOnTabSelected { position ->
            switchToTab(position)
        }
        // Also fires for setCurrentItem calls from code, so styling and tab highlight stay in sync
        // whatever changed the page.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                applyStatusBarStyle(position)
                lastSelectedTabIndex = position
                binding.bottomTab.selectTab(position)
            }
        })
    }

    /**
     * Indexes outside the fragment list are ignored; a blocked switch highlights the previous tab
     * again.
     */
    fun switchToTab(index: Int) {
        if (index !in mViewModel.fragments.indices) {
            return
        }
        if (index == lastSelectedTabIndex) {
            binding.bottomTab.selectTab(index)
            return
        }
        if (tabSwitchAdInProgress) {
            binding.bottomTab.selectTab(lastSelectedTabIndex)
            return
        }

        // 先更新 tab 和 viewpager 状态
        binding.bottomTab.selectTab(index)
        binding.viewPager.setCurrentItem(index)
        lastSelectedTabIndex = index

        // The page has already changed when the ad starts, so the ad covers the move to the new
        // tab.
        showTabSwitchAd(index)
    }

    /**
     * 展示 tab 切换过渡广告。
     *
     * 广告期间禁止继续切换 tab，广告结束或未展示时恢复 tab 点击。
     */
    private fun showTabSwitchAd(targetIndex: Int) {
        tabSwitchAdInProgress = true
        binding.bottomTab.setTabClickEnabled(false)

        // Example: target 2 gives placement "main_fragment_switch_2"; the callback unlocks tab
        // clicks.
        val shown = showTransitionAd(TAB_SWITCH_PLACEMENT_PREFIX + targetIndex) {
            tabSwitchAdInProgress = false
            binding.bottomTab.setTabClickEnabled(true)
        }

        // When no ad was shown, the callback is not waited for, so tabs are unlocked at once.
        if (!shown) {
            tabSwitchAdInProgress = false
            binding.bottomTab.setTabClickEnabled(true)
        }
    }

    /**
     * Status bar text is dark on every tab except HOME_TAB_INDEX.
     */
    private fun applyStatusBarStyle(position: Int) {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(position != HOME_TAB_INDEX)
            .navigationBarColor(R.color.white)
            .init()
    }

    private fun initData() {}

    override fun shouldShowAd() = true

    override fun shouldShowReturnAd() = true

    inner class MainFragmentStateAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount() = mViewModel.fragments.size

        /**
         * Returns the view model's existing fragment at this position rather than creating a new
         * one.
         */
        override fun createFragment(position: Int): Fragment {
            return mViewModel.fragments[position]
        }

    }

    companion object {
        /**
         * Starting tab and the only tab that uses light status bar text.
         */
        private const val HOME_TAB_INDEX = 0
        private const val TAB_SWITCH_PLACEMENT_PREFIX = "main_fragment_switch_"
    }
}
