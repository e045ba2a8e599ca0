/*
 * Hosts the sign-in flow in one fragment container and picks the next screen from the cached
 * user's subscription status and onboarding flags. On a fresh start, onCreate reads a start-screen
 * extra and either opens payment-method selection or calls getUserAndSetNecessaryFragment, which
 * opens phone entry when no user is cached and otherwise defers to replaceFragment. Fragments
 * drive the flow through local broadcasts, which the two receivers turn into pushed screens, a
 * delayed recreate or another routing pass. The receivers are registered in onResume and removed
 * in onPause. Each fragment is tagged with its class name, and back handling finds visible screens
 * by that tag.
 */
package com.garvotix.music.auth.ui

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garvotix.music.BuildConfig
import com.garvotix.music.R
import com.garvotix.music.analytics.Analytics
import com.garvotix.music.analytics.event.AnalyticsProperty
import com.garvotix.music.analytics.event.FirebaseAnalyticEvent
import com.garvotix.music.app_entities.subscription.PaymentType
import com.garvotix.music.app_entities.subscription.SubscriptionStatus
import com.garvotix.music.app_entities.user.User
import com.garvotix.music.auth.BundleUserErrorDialogFragment
import com.garvotix.music.core.data.CompanyName
import com.garvotix.music.core.data.FlavorConstants
import com.garvotix.music.core.data.legacy.Auth
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.standalone.fragments.auth.ui.AuthDeniedFragment
import com.garvotix.music.core.standalone.fragments.auth.ui.AuthErrorFragment
import com.garvotix.music.core.standalone.fragments.auth.ui.AuthPhoneFragment
import com.garvotix.music.core.standalone.fragments.auth.ui.CallCodeInfoFragment
import com.garvotix.music.core.standalone.fragments.auth.ui.FragmentAuthNotClient
import com.garvotix.music.core.standalone.fragments.favorites.ui.SelectArtistsFragment
import com.garvotix.music.core.standalone.fragments.favorites.ui.SelectGenresFragment
import com.garvotix.music.core.standalone.fragments.pay.ui.SelectPaymentMethodFragment
import com.garvotix.music.core.standalone.fragments.pay.ui.SelectSubscriptionFragment
import com.garvotix.music.core.standalone.fragments.pay.ui.SubscribeSuccessfulFragment
import com.garvotix.music.core.standalone.utils.enums.AuthType
import com.garvotix.music.core.standalone.utils.enums.FavoritesFlowRoutes
import com.garvotix.music.core.standalone.utils.enums.PaymentMethodRoutes
import com.garvotix.music.core.standalone.utils.enums.StartScreenAuth
import com.garvotix.music.core.ui.ActivityMain
import com.garvotix.music.core.ui.BindingActivityAppCompat
import com.garvotix.music.core.ui.FragmentWebView
import com.garvotix.music.core.util.RemoteConfig
import com.garvotix.music.core.util.ElteBexInitializationData
import com.garvotix.music.databinding.ActivityAuthBinding
import com.garvotix.music.logging.manager.ILoggerManager
import com.garvotix.music.onboarding.OnBoardingActivity
import com.garvotix.music.payment.PaymentFragment
import kotlin.reflect.KClass
import org.koin.android.ext.android.inject
import ru.eltebex.chat_gui.chat.EltebexChatScreen

class AuthActivity : BindingActivityAppCompat<ActivityAuthBinding>(ActivityAuthBinding::inflate) {
	
	private val prefs by inject<Prefs>()
	private val bm by inject<LocalBroadcastManager>()
	/**
	 * Resolved from prefs once, when the instance is built and before onCreate, so a theme change
	 * takes effect only after recreate builds a new instance.
	 */
	private val theme = if (prefs.isDarkTheme) R.style.AppTheme_Dark else R.style.AppTheme_Light
	private val iLoggerManager by inject<ILoggerManager>()
	
	private var dialogRenewal: AlertDialog? = null
	/**
	 * When set, a back step out of the web view re-shows dialogRenewal; the flag is cleared after
	 * every such back step.
	 */
	private var wasRenewalDialogShowing = false
	
	companion object {
		/**
		 * Local broadcast action that makes this activity run user routing again.
		 */
		const val ACTION_NAVIGATE_AUTH_FURTHER = "ACTION_NAVIGATE_AUTH_FURTHER"
	}
	
	/**
	 * Pushes the service rules page or the support chat over the current screen; adding to the
	 * back stack lets back return to the previous screen. Actions without a branch return before
	 * any transaction.
	 */
	private val navigationReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			intent.action?.let { action ->
				val fragment: Fragment = when (action) {
					"ACTION_SHOW_SERVICE_RULES" -> {
						FragmentWebView.newInstance(FlavorConstants.serviceRulesLink, getString(R.string.subscription_terms))
					}
					"ACTION_SHOW_FEEDBACK" -> {
						iLoggerManager.sendLogs()
						EltebexChatScreen.newInstance(ElteBexInitializationData.getChatConfig(this@AuthActivity))
					}
					else -> return
				}
				
				supportFragmentManager.beginTransaction()
					.replace(R.id.fragment_container, fragment, fragment.javaClass.name)
					.addToBackStack(null)
					.commitAllowingStateLoss()
			}
		}
	}
	
	private val specificNavigationReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			intent.action?.let { action ->
				
				when (action) {
					"ACTION_THEME_OR_LANGUAGE_CHANGED" -> {
						// Recreate slightly later so the new theme or language is applied
						Handler().postDelayed({ recreate() }, 100)
					}
					// Routes against whatever user Auth holds at this moment, so it may replace
					// the current screen or finish the activity.
					ACTION_NAVIGATE_AUTH_FURTHER -> {
						getUserAndSetNecessaryFragment()
					}
				}
			}
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		setTheme(theme)
		super.onCreate(savedInstanceState)
		// Only on a fresh start: after recreation the fragment manager restores the last screen,
		// and routing here again would replace it.
		if (savedInstanceState == null) {
			val extras = intent.extras
			// No extra or AUTH_ON_BOARDING routes by user, AUTH_ON_PAY goes straight to
			// payment-method selection, and any other value leaves the container empty.
			val serializable = extras?.getSerializable("ACTION_STANDALONE_AUTH")
			if (serializable != null) {
				if (serializable == StartScreenAuth.AUTH_ON_BOARDING) {
					getUserAndSetNecessaryFragment()
				} else if (serializable == StartScreenAuth.AUTH_ON_PAY) {
					setFragment(SelectPaymentMethodFragment.getInstance(PaymentMethodRoutes.ROUTE_TO_CATALOG_WITH_BACK_TO_SETTINGS), false)
				}
			} else {
				getUserAndSetNecessaryFragment()
			}
		}
	}
	
	private fun getUserAndSetNecessaryFragment() {
		// A cached user is routed by subscription; with none, the phone login screen opens without
		// animation.
		Auth.getUser()?.let { replaceFragment(it) }
			?: setFragment(AuthPhoneFragment.getInstance(AuthType.AUTH_VIA_PHONE, null), false)
	}
	
	private fun replaceFragment(user: User) {
		// Example: ACTIVE_SUBSCRIPTION with subscriptionActivateMeltetra false and
		// isFavFlowCompleted true starts the main activity and finishes this one, while the same
		// user with the favourites flow incomplete first gets genre selection routed to the main
		// screen. Statuses not listed reach the empty branch and change nothing.
		when (user.userSubscription.status) {
			SubscriptionStatus.ACTIVE_SUBSCRIPTION -> {
				if (user.userInfo.subscriptionActivateMeltetra) {
					if (user.userInfo.isFavFlowCompleted) {
						setFragment(PaymentFragment())
					} else {
						setFragment(SelectGenresFragment.getInstance(FavoritesFlowRoutes.ROUTE_TO_SELECTION_SUBSCRIPTION))
					}
				} else {
					if (user.userInfo.isFavFlowCompleted) {
						startActivity(Intent(this, ActivityMain::class.java))
						finish()
					} else {
						setFragment(SelectGenresFragment.getInstance(FavoritesFlowRoutes.ROUTE_TO_MAIN_SCREEN))
					}
				}
			}
			SubscriptionStatus.NO_SUBSCRIPTION,
			SubscriptionStatus.STOPPED_SUBSCRIPTION,
			SubscriptionStatus.SUSPENDED_NO_MONEY -> {
				// Either check may already have shown its own screen and cleared the user, so
				// returning keeps the payment or genre screen from replacing it. The bundle check
				// runs first, so a user failing both sees only the bundle dialog.
				if (isNeedToShowBundleDialog(user)
					|| isRestrictAccessForNotBeelineUser(user)
				) {
					return
				}
				if (user.userInfo.isFavFlowCompleted) {
					setFragment(PaymentFragment.getInstance())
				} else {
					setFragment(SelectGenresFragment.getInstance(FavoritesFlowRoutes.ROUTE_TO_SELECTION_SUBSCRIPTION))
				}
			}
			else -> {}
		}
	}
	
	/**
	 * For a bundle-only subscription, logs the unpaid-tariff event to Firebase, shows the error
	 * dialog, clears the cached user, pops one back stack entry and returns true; otherwise it has
	 * no side effects and returns false.
	 */
	private fun isNeedToShowBundleDialog(user: User): Boolean {
		return if (user.isOnlyBundleSubscription()) {
			Analytics.logEventToFirebase(
				FirebaseAnalyticEvent.AUTH_TARIFF_NOT_PAID,
				bundleOf(AnalyticsProperty.SUBSCRIPTION_TYPE.type to user.userSubscription.alias.valueString)
			)
			BundleUserErrorDialogFragment().show(supportFragmentManager, BundleUserErrorDialogFragment::class.java.name)
			Auth.setUser(null, false)
			supportFragmentManager.popBackStack()
			true
		} else false
	}
	
	private fun isRestrictAccessForNotBeelineUser(user: User): Boolean {
		// Access is refused only when all three hold: the build's COMPANY equals that constant,
		// the remote config flag restricts the app, and the user's payment types lack
		// PAYMENT_BY_BEELINE. A build with another COMPANY lets the same user through.
		return if (BuildConfig.COMPANY == CompanyName.BEELINE
			&& RemoteConfig.isAppOnlyForBeeline
			&& !user.userSubscription.availablePaymentTypes.contains(PaymentType.PAYMENT_BY_BEELINE)
		) {
			Analytics.logEventToFirebase(
				FirebaseAnalyticEvent.AUTH_PHONE_DECLINED,
				bundleOf(
					AnalyticsProperty.PROPERTY_PHONE_NUMBER.type to user.userInfo.phone
				)
			)
			// The not-client screen replaces the container before the back stack pop and the
			// clearing of the user.
			setFragment(FragmentAuthNotClient.newInstance(), false)
			supportFragmentManager.popBackStack()
			Auth.setUser(null, false)
			true
		} else false
	}
	
	override fun onBackPressed() {
		val webViewFragment = supportFragmentManager.findFragmentByTag(FragmentWebView::class.java.name)
			as FragmentWebView?
		if (webViewFragment != null && webViewFragment.isVisible) {
			// False means the web view had no page to go back to, so the activity's own back
			// handling pops the entry added when the web view was pushed.
			if (!webViewFragment.wentBack()) {
				super.onBackPressed()
				if (wasRenewalDialogShowing) {
					dialogRenewal?.show()
				}
				wasRenewalDialogShowing = false
			}
		} else when {
			// From the denied screen, back leaves the auth flow for onboarding instead of
			// returning to an earlier step.
			isFragmentVisible(AuthDeniedFragment::class) -> {
				startActivity(Intent(applicationContext, OnBoardingActivity::class.java))
				finish()
			}
			// Back navigation is ignored on these screens
			isFragmentVisible(SelectGenresFragment::class)
				|| isFragmentVisible(SubscribeSuccessfulFragment::class)
				|| isFragmentVisible(AuthErrorFragment::class)
				|| isFragmentVisible(CallCodeInfoFragment::class)
				|| isFragmentVisible(SelectArtistsFragment::class)
				|| isFragmentVisible(SelectSubscriptionFragment::class) -> return
			else -> super.onBackPressed()
		}
	}
	
	private fun isFragmentVisible(fragmentClass: KClass<*>): Boolean {
		// Matches by tag, so it finds only fragments tagged with their class name, as setFragment
		// and navigationReceiver do; a missing fragment counts as not visible.
		return supportFragmentManager.findFragmentByTag(fragmentClass.java.name)?.isVisible == true
	}
	
	/**
	 * Replaces the container without a back stack entry, so back does not return to earlier auth
	 * steps. The four animations cover enter and exit for this change and for a later pop.
	 * commitAllowingStateLoss lets the change commit after state is saved, but then it may be lost
	 * if the activity is restored.
	 */
	private fun setFragment(fragment: Fragment, setAnimation: Boolean = false) {
		val transaction = supportFragmentManager.beginTransaction()
		if (setAnimation) {
			transaction.setCustomAnimations(
				R.anim.slide_enter_from_right,
				R.anim.slide_exit_to_left,
				R.anim.slide_enter_from_left,
				R.anim.slide_exit_to_right
			)
		}
		transaction.replace(R.id.fragment_container, fragment, fragment.javaClass.name)
			.commitAllowingStateLoss()
	}
	
	override fun onResume() {
		super.onResume()
		// Paired with unsubscribe in onPause, so broadcasts sent while the activity is paused are
		// not delivered here.
		subscribe()
	}
	
	override fun onPause() {
		super.onPause()
		unsubscribe()
	}
	
	override fun onDestroy() {
		super.onDestroy()
		bm.unregisterReceiver(specificNavigationReceiver)
	}
	
	private fun subscribe() {
		// Of these actions, navigationReceiver opens a screen only for feedback and service rules;
		// the language action returns before any transaction.
		val intentFilter = IntentFilter()
		intentFilter.addAction("ACTION_SHOW_FEEDBACK")
		intentFilter.addAction("ACTION_SHOW_SERVICE_RULES")
		intentFilter.addAction("ACTION_SHOW_SELECT_LANGUAGE")
		bm.registerReceiver(navigationReceiver, intentFilter)
		
		val intentSpecific = IntentFilter()
		intentSpecific.addAction("ACTION_THEME_OR_LANGUAGE_CHANGED")
		intentSpecific.addAction(ACTION_NAVIGATE_AUTH_FURTHER)
		bm.registerReceiver(specificNavigationReceiver, intentSpecific)
	}
	
	private fun unsubscribe() {
		bm.unregisterReceiver(navigationReceiver)
		bm.unregisterReceiver(specificNavigationReceiver)
	}
}
