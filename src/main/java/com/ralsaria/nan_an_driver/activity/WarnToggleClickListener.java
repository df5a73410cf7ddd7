/*
 * Toggles the "isWarn" preference, which defaults to true, and shows the icon for the new state.
 * When warnings were on, the chosen icon appears and false is stored. When they were off, the
 * normal icon appears and true is stored.
 */
package com.ralsaria.nan_an_driver.activity;

import android.view.View;

import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;

class WarnToggleClickListener implements View.OnClickListener {
    final WarnActivity activity;

    WarnToggleClickListener(WarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 刚开始没点击的时候默认是显示提醒
        boolean isChoice = PreferenceHelper.getInstance().getBoolean("isWarn", true);
        //点击空格切换图标变化 并把"isWarn"的相反值存入SP
        if (isChoice){
            activity.noRemindIcon.setImageResource(R.drawable.icon_chose_bg);
        }else {
            activity.noRemindIcon.setImageResource(R.drawable.icon_normal_bg);
        }
        PreferenceHelper.getInstance().putBoolean("isWarn", !isChoice);
    }
}
