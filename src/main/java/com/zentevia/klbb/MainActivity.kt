/*
 * Host activity for the fragment stack. onCreate picks the root fragment from the user's business
 * codes and listens for tapped push messages. A back press pops a fragment, or needs a second
 * press within two seconds to exit. Results, new intents and the home button go to the top
 * fragment.
 */
package com.zentevia.klbb

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.velrorio.base.BaseActivity
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.tencent.bugly.beta.Beta
import com.zentevia.klbb.ui.DSMainFragment
import com.zentevia.klbb.ui.MainFragment
import com.zentevia.klbb.ui.MessageFragment
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.util.UserSession
import me.yokeyword.fragmentation.SupportFragment
import app.event.MessageEvent
import com.velrorio.base.util.RxBus
import rx.Subscription

class MainActivity : BaseActivity() {

    /**
     * With more than one entry, the top fragment may refuse the pop. The press is consumed either
     * way, so the exit logic is reached only at the root.
     */
    override fun onBackPressedSupport() {
        with(supportFragmentManager) {
            if (backStackEntryCount > 1) {
                val fragment = topFragment as BaseFragment<*, *>
                if (fragment.canPop())
                    pop()
                return
            }
        }

        // lastBackPressed starts at 0, so the first press always shows the toast. A second press
        // less than 2000 ms later ends the process.
        if (System.currentTimeMillis() - lastBackPressed < 2000) {
            System.exit(0)
        } else {
            ToastHelper.show("再点一次退出")
            lastBackPressed = System.currentTimeMillis()
        }
    }

    private var lastBackPressed: Long = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        (topFragment as SupportFragment).onActivityResult(requestCode, resultCode, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        UserSession.instance.goLogin = false
        // A user with no info, or no business codes, gets MainFragment. A code list containing
        // "DSBX" gets DSMainFragment instead, and return@run leaves the block with Unit, so the
        // fallback after ?: does not run.
        UserSession.instance.userInfoModel?.run {
            if (businessCode?.isNotEmpty() == true) {
                businessCode?.run {
                    // "2.1.9" becomes 219, which is under 300, so the upgrade check runs whenever
                    // there is more than one business code.
                    if (size > 1 && "2.1.9".replace(".", "").toInt() < 300) {
                        Beta.checkUpgrade()
                    }
                }
                if (businessCode!!.contains("DSBX")) {
                    loadRootFragment(R.id.container, DSMainFragment())
                    return@run
                }
            }
            loadRootFragment(R.id.container, MainFragment())
        } ?: loadRootFragment(R.id.container, MainFragment())
        setFragmentAnimator(me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator())
        // A push message the user tapped opens as a new intent does: its page when it names one, else the message centre.
        messages = RxBus.instance.toObservable(MessageEvent::class.java)
            .subscribe { onNewIntent(Intent(this, MainActivity::class.java).putExtras(it.extras())) }
    }

    private var messages: Subscription? = null

    /**
     * Stops the RxBus subscription so later events are not delivered to a destroyed activity.
     */
    override fun onDestroy() {
        messages?.unsubscribe()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stored so that getIntent returns the newest intent. Extras with keyWebUrl open a web
        // page over the top fragment, passing all extras along. Any other intent opens the message
        // centre, and a null intent does nothing.
        setIntent(intent)
        intent?.run {
            if (hasExtra("keyWebUrl")) {
                WebFragment.start((topFragment as SupportFragment), extras!!)
            } else {
                MessageFragment.start((topFragment as SupportFragment), null)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home item goes to the top fragment, and its result is returned.
        return if (item.itemId == android.R.id.home) {
            (topFragment as SupportFragment).onOptionsItemSelected(item)
        } else
            super.onOptionsItemSelected(item)
    }
}
