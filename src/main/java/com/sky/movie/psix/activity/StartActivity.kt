/*
 * Entry screen that shows the privacy dialog if needed, then hands off to LauncherActivity and
 * finishes itself.
 */
package com.sky.movie.psix.activity

import com.sky.movie.psix.R
import com.sky.movie.psix.d.ActivityHost
import com.sky.movie.psix.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : ActivityHost() {

    override fun getLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initData() {
        // When showPrivacy returns false, the code goes straight on without waiting for a choice.
        // Otherwise accepting opens LauncherActivity, and declining only finishes this screen.
        if (!PrivacyDialog.showPrivacy(
                this@StartActivity,
                object : PrivacyDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        this@StartActivity.startActivity<LauncherActivity>()
                        finish()
                    }

                    override fun onNegtiveClick() {
                        finish()
                    }
                })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
