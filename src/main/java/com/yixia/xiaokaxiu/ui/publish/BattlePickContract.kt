/*
 * View callbacks for battle picking: receiving a battle list along with a loadMore flag, and being
 * told which battle was chosen.
 */
package com.yixia.xiaokaxiu.ui.publish

import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface BattlePickContract :ErrorView{
    fun showBattles(list: List<BattleBean>,loadMore:Boolean)
    fun onBattleSelected(battle:BattleBean?)
}
