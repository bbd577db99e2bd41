/*
 * Shows a splash screen, plays a chained logo animation, then reads remote history, settings and
 * contract data to decide which screen opens next. onCreate moves the logo before the first draw,
 * and onResume runs init once. The last animation's stop callback calls startConfig. startConfig
 * does the network reads on the IO dispatcher and the checks on the main thread, where it can show
 * blocking dialogs that exit, open the store or continue. On success it stores the contracts in
 * settings and opens the agreement or main screen.
 */
package br.com.dortetia.gltokens.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.app.Application
import br.com.dortetia.gltokens.extensions.asHtml
import br.com.dortetia.gltokens.extensions.json
import br.com.dortetia.gltokens.extensions.nullToEmpty
import br.com.dortetia.gltokens.extensions.openUrl
import br.com.dortetia.gltokens.extensions.str
import br.com.dortetia.gltokens.models.Contracts
import br.com.dortetia.gltokens.models.FirebaseSettings
import br.com.dortetia.gltokens.util.Consts
import com.blankj.utilcode.util.AppUtils
import com.github.florent37.viewanimator.ViewAnimator
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.reflect.TypeToken
import com.hitanshudhawan.spannablestringparser.spannify
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import org.jetbrains.anko.alert
import org.jetbrains.anko.browse
import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {

  lateinit var app: Application
  var context: Activity? = null
  /**
   * onResume runs on every return to the foreground, so this flag keeps the animation and fetch
   * chain from starting twice.
   */
  private var started = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    app = App()
    context = this
    FirebaseMessaging.getInstance().subscribeToTopic(Consts.FCM_TOPIC)

    val inflater = layoutInflater
    val view = inflater.inflate(R.layout.activity_splash, null, false)
    view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        // The listener removes itself on its first call, so the margin is set only once; returning
        // true lets that frame draw.
        view.viewTreeObserver.removeOnPreDrawListener(this)
        val logo = view.findViewById<ImageView>(R.id.splash_logo)
        val layoutParams: ConstraintLayout.LayoutParams =
          logo.layoutParams as ConstraintLayout.LayoutParams
        // The top margin is the screen height minus the measured view height, e.g. 1920 − 1800 =
        // 120 px.
        layoutParams.setMargins(
          0,
          resources.displayMetrics.heightPixels - view.measuredHeight,
          0,
          0)
        logo.layoutParams = layoutParams
        return true
      }
    })
    setContentView(view)
  }

  override fun onResume() {
    super.onResume()
    // Only the first resume starts the animation and the fetch chain.
    if (!started) { started = true; init() }
  }

  private fun init() {
    val splash_version = findViewById<TextView>(R.id.splash_version)
    splash_version?.text = "1.2.03"

    val logo = findViewById<ImageView>(R.id.splash_logo)
    logo?.visibility = View.VISIBLE

    val name = findViewById<TextView>(R.id.splash_name)
    name.text =
      "{`G`<text-color:#ffffff/>}rupo {`L`<text-color:#eeeeee/>}ight".spannify()

    // Stages run in order: a 500 ms fade-in with the background change, then a 3 s scale and move,
    // then a pulse repeated 200 times alongside 700 ms text zooms. The text zoom's stop callback
    // starts the config, so the pulse keeps running during loading.
    ViewAnimator
      .animate(findViewById<ImageView>(R.id.splash_logo)).alpha(0f, 1f).duration(500)
      .andAnimate(findViewById<ConstraintLayout>(R.id.splash_container)).backgroundColor(
        android.graphics.Color.BLACK)
      .onStop {
        ViewAnimator
          .animate(findViewById<ImageView>(R.id.splash_logo)).duration(3000)
          .scale(0.8f, 1.4f, 1f).translationY(-400f, -340f).decelerate().onStop {
            ViewAnimator
              .animate(findViewById<ImageView>(R.id.splash_logo)).duration(2000)
              .pulse().repeatCount(200).start()
            ViewAnimator
              .animate(findViewById<TextView>(R.id.splash_name)).alpha(0f, 1f).zoomIn()
              .duration(700)
              .andAnimate(findViewById<TextView>(R.id.splash_name1)).alpha(0f, 1f)
              .zoomIn().duration(700).onStop { startConfig() }.start()
          }.start()
      }.start()
  }

  /**
   * The three reads run one after another, each awaited before the next starts. They happen before
   * the try block below.
   */
  private fun startConfig() = GlobalScope.launch(Dispatchers.Main) {
    val resHistory = withContext(Dispatchers.IO) {
      app.firebase.ROOT_BASE_HISTORY.openUrl()
    }
    val resSettings = withContext(Dispatchers.IO) {
      app.firebase.ROOT_BASE_SETTINGS.openUrl()
    }
    val resWebContractsVersion = withContext(Dispatchers.IO) {
      app.firebase.ROOT_BASE_CONTRACTS_VERSION.openUrl()
    }

    try {
      // A null or empty result from any read shows a connection error whose only button exits the
      // app.
      if (resHistory.nullToEmpty().length == 0 || resSettings.nullToEmpty().length == 0 || resWebContractsVersion.nullToEmpty().length == 0) {
        alert {
          message = str(R.string.error_connection).asHtml()
          isCancelable = false
          positiveButton(str(R.string.exit)) {
            AppUtils.exitApp()
          }
        }.show()
        return@launch
      }

      val indexesSaved: MutableMap<Int, Boolean> =
        app.gson.fromJson(resHistory, object : TypeToken<MutableMap<Int, Boolean>>() {}.type)

      // An empty history gives 0, which skips both version checks.
      val indexOfLastSaved = indexesSaved.keys.maxOrNull() ?: 0
      if (indexOfLastSaved >= 1203) {
        // The highest saved index is at least 1203 but 1203 itself is missing, so only the store
        // or exit are offered.
        if (!indexesSaved.keys.contains(1203)) {
          alert {
            message = str(R.string.history_message)
            isCancelable = false
            positiveButton(str(R.string.go_to_play)) {
              try {
                browse("market://details?id=${packageName}")
              } catch (e: ActivityNotFoundException) {
                browse("https://play.google.com/store/apps/details?id=${packageName}")
              }
            }
            negativeButton(str(R.string.exit)) {
              AppUtils.exitApp()
            }
          }.show()
          return@launch
        }

        // Collects keys above 1203, walking down until 1203. Keys {1201, 1203, 1205, 1210} give
        // [1210, 1205], so the dialog shows 1210 and 1203. If the highest key is 1203, the list is
        // empty and loading continues.
        val list = ArrayList<Int>()
        for (indexSaved in indexesSaved.keys.sortedDescending()) {
          if (indexSaved == 1203) {
            break
          }
          list.add(indexSaved)
        }

        if (list.size > 0) {
          alert {
            message = str(
              R.string.history_new_version,
              indexOfLastSaved,
              1203
            ).asHtml()
            isCancelable = false
            positiveButton(str(R.string.continue_button)) {
              startMainActivity()
            }
            negativeButton(str(R.string.go_to_play)) {
              try {
                browse("market://details?id=${packageName}")
              } catch (e: ActivityNotFoundException) {
                browse("https://play.google.com/store/apps/details?id=${packageName}")
              }
            }
          }.show()
          return@launch
        }
      }

      // BAIXAR OS CONTRATOS
      val localVersion = resWebContractsVersion.toInt()
      // The version string was converted to an Int just above. A non-numeric value throws there
      // and lands in the outer catch.
      val contracts = withContext(Dispatchers.IO) {
        app.firebase.ROOT_BASE_CONTRACTS.openUrl()
      }

      App().settings.contractList.clear()
      val contractsParsed: Contracts? = if (contracts != "") {
        try {
          json.decodeFromString<Contracts?>(contracts)
        } catch (e: Exception) {
          null
        }
      } else null
      // A blank or unparseable contract payload leaves contractsParsed null, and !! then throws
      // into the outer catch, which ends in exit. The list is cleared first so entries are not
      // duplicated.
      App().settings.contractList.addAll(contractsParsed!!.list)
      App().settings.localContracts = contracts
      App().settings.localContractsVersion = localVersion

      // VERIFICA O ACEITE DO USUÁRIO E AS CONFIGURAÇÕES DO FIREBASE
      if (!App().settings.agree) {
        // Without the user's agreement, the splash closes and the agreement screen opens. The
        // settings parse and published check are skipped on this path.
        finish()
        startActivity<AgreementActivity>()
        return@launch
      }

      val firebaseSettings: FirebaseSettings? = if (resSettings != "") {
        try {
          json.decodeFromString<FirebaseSettings?>(resSettings)
        } catch (e: Exception) {
          null
        }
      } else null
      // Missing or unparseable settings fall back to a default FirebaseSettings before the
      // published check.
      App().settings.fromFirebase = firebaseSettings ?: FirebaseSettings()
      if (!App().settings.fromFirebase.published) {
        alert {
          message = str(R.string.published_message)
          isCancelable = false
          positiveButton(str(R.string.exit)) {
            AppUtils.exitApp()
          }
        }.show()
        return@launch
      }

      startMainActivity()

    } catch (e: Exception) {
      // Failures in the checks and parsing are recorded. The message is shown briefly, and the app
      // exits after 4.5 s.
      App().crashlytics.recordException(e)
      Toast.makeText(this@SplashActivity, str(R.string.error_unexpected) + "\n${e.message}", Toast.LENGTH_SHORT)
        .show()
      Handler().postDelayed({ AppUtils.exitApp() }, 4500)
    }
  }

  private fun startMainActivity() {
    // Finishing after the start keeps the splash off the back stack.
    startActivity<Main2Activity>()
    finish()
  }

}
