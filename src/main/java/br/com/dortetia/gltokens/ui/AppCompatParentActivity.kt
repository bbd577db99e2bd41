/*
 * Base activity that screens extend to share window setup, theming, coroutine jobs, ads, runtime
 * permissions and toolbar scroll effects. onCreate makes the window fullscreen, picks the light or
 * dark theme from the app settings, and creates the jobs and Poppins typefaces that subclasses
 * use. Each onResume calls loadAds, which loads the banner and stores a loaded interstitial in
 * interstitialAd for showInterstitial to use. The permission helpers report results to a listener
 * as (granted, permanently denied), and showSettingsDialog and openSettings send the user to this
 * app's system settings page.
 */
package br.com.dortetia.gltokens.ui

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import br.com.dortetia.gltokens.R
import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.str
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import com.tapadoo.alerter.Alerter
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class AppCompatParentActivity: AppCompatActivity(), CoroutineScope, ObservableScrollViewCallbacks {

  lateinit var job: Job
  lateinit var jobCotation: Job
  lateinit var jobToken: Job
  lateinit var jobWallet: Job
  lateinit var jobExchanges: Job
  var jobs: List<Job> = arrayListOf()
  /**
   * Coroutines launched in this scope run on the main thread as children of job, so cancelling job
   * cancels all of them.
   */
  override val coroutineContext: CoroutineContext get() = job + Dispatchers.Main

  lateinit var poppinsRegular: Typeface
  lateinit var poppinsSemiBold: Typeface

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The theme is set after super.onCreate but before any subclass calls setContentView, and
    // requestWindowFeature must also come before the content view is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    )
    if (App().settings.darkMode)
      setTheme(R.style.DarkTheme)
    else
      setTheme(R.style.LightTheme)
    // Each separate job can be cancelled on its own without stopping work that runs under the
    // others.
    job = Job()
    jobCotation = Job()
    jobToken = Job()
    jobWallet = Job()
    jobExchanges = Job()
    poppinsRegular = ResourcesCompat.getFont(this, R.font.poppins_regular)!!
    poppinsSemiBold = ResourcesCompat.getFont(this, R.font.poppins_semi_bold)!!
  }

  override fun onResume() {
    super.onResume()
    loadAds()
  }

  private var interstitialAd: InterstitialAd? = null
  private var isInterstitialAdLoading: Boolean = false

  fun loadAds() {
    val ads = AdRequest.Builder().build()
    // The banner is optional, so screens whose layout has no main_adview skip it without failing.
    val main = findViewById<AdView?>(R.id.main_adview)
    main?.loadAd(ads)

    // Loading is asynchronous, so interstitialAd stays null until onAdLoaded runs, and it is set
    // back to null when loading fails.
    InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", ads, object : InterstitialAdLoadCallback() {
      override fun onAdFailedToLoad(adError : LoadAdError) {
        interstitialAd = null
        isInterstitialAdLoading = false
      }
      override fun onAdLoaded(interstitialAd: InterstitialAd) {
        this@AppCompatParentActivity.interstitialAd = interstitialAd
        isInterstitialAdLoading = false
      }
    })
  }

  // Postpones the next interstitial by 15-30 minutes, or by 2 minutes when none is ready yet.
  fun showInterstitial(listener: () -> Unit = {}) {
    // When the remote ads flag is off, nothing happens, and the listener is not called either.
    if (!App().settings.fromFirebase.ads) return
    // 900000 to 1800000 ms is 15 to 30 minutes. The range is inclusive, and the value is set
    // before the ad is shown.
    App().settings.adsShowAfter = System.currentTimeMillis() + Random.nextInt(900000..1800000)
    interstitialAd?.let { ad ->
      ad.fullScreenContentCallback = object: FullScreenContentCallback() {
        // Dismissing the ad does not call the listener, because onAdShowedFullScreenContent has
        // already called it. The used ad is cleared and a new one is loaded.
        override fun onAdDismissedFullScreenContent() {
          interstitialAd = null
          loadAds()
        }
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
          interstitialAd = null
          listener()
        }
        override fun onAdShowedFullScreenContent() {
          App().settings.adsShowAfter = System.currentTimeMillis() + Random.nextInt(900000..1800000)
          listener()
        }
      }
      interstitialAd?.show(this@AppCompatParentActivity)
    } ?: run {
      // With no ad ready, the caller continues right away, and a new load starts for a later
      // attempt.
      App().settings.adsShowAfter = System.currentTimeMillis() + (120000)
      listener()
      loadAds()
    }
  }

  fun requestPermissions(permissions: List<String>, listener: (Boolean, Boolean) -> Unit) {
    Dexter.withContext(this)
      .withPermissions(permissions)
      .withListener(object : MultiplePermissionsListener {
        // Example: if every permission is granted, the listener gets (true, false). If any
        // permission is permanently denied, it gets (false, false). If some are denied but none
        // permanently, the listener is not called.
        override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
          if (report!!.areAllPermissionsGranted())
            listener(true, false)
          if (report.isAnyPermissionPermanentlyDenied)
            listener(false, false)
        }
        override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>?, token: PermissionToken?) {
          // Continuing the request goes straight to the system prompt, with no rationale screen of
          // the app's own.
          token?.continuePermissionRequest()
        }
      })
      .withErrorListener {
        Toast.makeText(this, R.string.permission_error, Toast.LENGTH_SHORT).show()
      }
      .onSameThread()
      .check()
  }

  fun requestPermission(permission: String, listener: (Boolean, Boolean) -> Unit) {
    Dexter.withContext(this)
      .withPermission(permission)
      .withListener(object : PermissionListener {
        override fun onPermissionGranted(response: PermissionGrantedResponse?) {
          listener(true, false)
        }
        override fun onPermissionDenied(response: PermissionDeniedResponse?) {
          // The second argument tells the caller whether the system will prompt again, or whether
          // the user can only grant the permission in settings.
          listener(false, response!!.isPermanentlyDenied)
        }
        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest?, token: PermissionToken?) {
          token?.continuePermissionRequest()
        }
      }).check()
  }

  /**
   * The alert stays until the user presses a button or swipes it away. "Go to settings" hides it
   * and opens this app's details screen.
   */
  fun showSettingsDialog(msg: String = str(R.string.permission_message)) {
    Alerter.create(this)
      .setTitle(str(R.string.permission))
      .setText(msg)
      .setIcon(R.drawable.ic_warning)
      .enableInfiniteDuration(true)
      .enableIconPulse(true)
      .enableSwipeToDismiss()
      .enableVibration(true)
      .addButton(str(R.string.go_to_settings), onClick = { Alerter.hide(); openSettings() })
      .addButton(str(R.string.cancel), onClick = { Alerter.hide() })
      .show()
  }

  fun openSettings() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    // Request code 101 identifies the return from the settings screen in onActivityResult.
    startActivityForResult(intent, 101)
  }

  fun attrColor(attr: Int): Int {
    val typedValue = TypedValue()
    // The attribute resolves to a style resource in typedValue.data, and that resource is then
    // read for the same attribute. If the attribute is not found, the result is -1.
    theme.resolveAttribute(attr, typedValue,true)
    val arr = obtainStyledAttributes(typedValue.data, intArrayOf(attr))
    val color = arr.getColor(0, -1)
    // The TypedArray is a pooled resource and must be recycled after reading.
    arr.recycle()
    return color
  }

  fun changeTheme(modeNight: Boolean) {
    val mode = if (modeNight) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    // Returning early when the mode is unchanged avoids recreating the activity for no reason.
    if (AppCompatDelegate.getDefaultNightMode() == mode) return
    AppCompatDelegate.setDefaultNightMode(mode)
    // The choice is saved so that onCreate applies the matching theme after recreate().
    App().settings.darkMode = mode == AppCompatDelegate.MODE_NIGHT_YES
    App().settings.themeChanged = true
    recreate()
  }

  var intColorCode: Int = 0

  // Fades the toolbar underlay and shadow in as the content scrolls.
  override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
    // Clamping to 255 bounds the fade. Example: at scrollY 85, alpha is 85*3/255 = 1.0, so the
    // views are fully opaque from about 85 px. At scrollY 255, the computed alpha is 3.
    intColorCode = if (scrollY > 255) 255 else scrollY
    findViewById<View?>(R.id.main_toolbar_underlay)?.apply { alpha = intColorCode.toFloat() * 3 / 255 }
    findViewById<View?>(R.id.main_toolbar_shadow)?.apply { alpha = intColorCode.toFloat() * 3 / 255 }
  }

  /**
   * Touch events have no use here, but the callback interface requires these methods.
   */
  override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) { }
  override fun onDownMotionEvent() { }
}
