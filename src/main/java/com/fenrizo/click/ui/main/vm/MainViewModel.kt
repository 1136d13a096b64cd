/*
 * Holds the fixed setup for the main screen's three tabs. The unselected icons, selected icons,
 * labels and fragments are index-aligned lists, so the entry at position i in each list belongs to
 * the same tab.
 */
package com.fenrizo.click.ui.main.vm

import androidx.fragment.app.Fragment
import com.fenrizo.click.R
import com.fenrizo.click.ui.main.fragment.HomeFragment
import com.fenrizo.click.ui.main.fragment.MineFragment
import com.fenrizo.click.ui.main.fragment.TaskFragment

 class MainViewModel {
    val unSelectTabImage: MutableList<Int> =

        mutableListOf(
            R.mipmap.ic_tab_unselect_1,
            R.mipmap.ic_tab_unselect_2,
            R.mipmap.ic_tab_unselect_3,
        )


    val selectTabImage: MutableList<Int> =

        mutableListOf(
            R.mipmap.ic_tab_select_1,
            R.mipmap.ic_tab_select_2,
            R.mipmap.ic_tab_select_3,
        )


    val tabTextList: MutableList<String> = mutableListOf("连点器", "任务", "我的")
    /**
     * Holds one color only, not one per tab.
     */
    var tabTextColor: MutableList<Int> = mutableListOf(R.color.color_4e97e7)
    /**
     * The three fragments are created once, when this object is constructed, and are then reused.
     */
    var fragments: List<Fragment> =
        listOf(
            HomeFragment(),
            TaskFragment(),
            MineFragment()
        )


}
